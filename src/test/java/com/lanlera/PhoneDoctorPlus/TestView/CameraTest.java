/*
 * Robolectric tests for the camera check on tile 15, run through the app from its main screen with
 * a fake camera. PhotoCamera replaces Camera.takePicture: it builds a small one-grey JPEG with
 * exposure and ISO tags chosen by the flash mode, then calls the three picture callbacks in turn.
 * run() starts the check and, for each photo, waits on the looper for the shutter button. It then
 * gives the preview its surface, notes the open camera id, shoots and answers yes or no. It
 * returns the intent of the result screen. Each test first registers the cameras it wants with
 * addCamera.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.FailedView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.PhotoCamera.class)
public class CameraTest {
    /**
     * The device's camera: its pictures are JPEGs of one grey with an exposure time and ISO in their EXIF, those of
     * shot [0] when the flash mode is "on", else those of shot [1].
     */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Index 0 belongs to the flash-on shot and index 1 to the other shot. These are static and
         * shared by every PhotoCamera, and FlashTest.run reassigns grey before its shots.
         */
        static int[] grey = { 230, 40 };
        static String[] exposure = { "0.01", "0.5" }, iso = { "100", "400" };

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // For example, flash mode "on" gives shot 0: grey 230, exposure "0.01" and ISO "100";
            // any other mode, or none, gives shot 1: grey 40, "0.5" and "400".
            int shot = "on".equals(getParameters().getFlashMode()) ? 0 : 1;
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(grey[shot], grey[shot], grey[shot]));
            byte[] data;
            try {
                // ExifInterface writes its tags into a file, so the JPEG goes to a temp file
                // first, then gets its tags, then is read back as the picture bytes. An
                // IOException anywhere here fails the call unchecked.
                File file = File.createTempFile("shot", ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    b.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                ExifInterface exif = new ExifInterface(file.getPath());
                exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposure[shot]);
                exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, iso[shot]);
                exif.saveAttributes();
                data = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The three callbacks are called at once, before takePicture returns, so none may be
            // null. The raw callback gets no data.
            shutter.onShutter();
            raw.onPictureTaken(null, null);
            jpeg.onPictureTaken(data, null);
        }
    }

    /**
     * The device reports a camera with this id facing this way; a test with no addCamera call has
     * no camera.
     */
    static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Lets the looper clock and the app's own threads run until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The wait ends once the condition holds or 30 s of real time have passed. Each pass moves
        // the main looper 100 ms ahead, then sleeps 10 ms so the app's background threads can run.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // A timeout fails the test here instead of letting it go on with the condition unmet.
        assertTrue(done.getAsBoolean());
    }

    /** The window shows the newest preview surface: the device creates it and sizes it. */
    static void showSurface(ViewGroup root) {
        // The last SurfaceView child wins, so a preview added again for a later shot is the one
        // used.
        SurfaceView view = null;
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof SurfaceView)
                view = (SurfaceView) root.getChildAt(i);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        // The callbacks are walked over a copied array, so a callback that adds or removes
        // callbacks does not disturb the loop.
        for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0]))
            c.surfaceCreated(holder);
        // The surface is reported with format 0 and size 1080 x 1920.
        holder.emitSurfaceChanged(0, 1080, 1920);
    }

    /** The id of the camera open for each photo that run() takes. */
    private final List<Integer> opened = new ArrayList<Integer>();

    /** Runs the test from its tile, answering each photo shown with yes (good) or no. */
    private Intent run(boolean... goodPhotos) throws Exception {
        // Item 15 is the camera check's tile.
        TestView_Camera test = AppDriver.startTest(AppDriver.start(), 15, TestView_Camera.class);
        test.playButton.performClick();
        for (boolean good : goodPhotos) {
            // The shutter button is tapped only once it is both visible and clickable, that is,
            // once the screen is ready for this photo.
            await(() -> test.cameraButton.getVisibility() == View.VISIBLE && test.cameraButton.isClickable());
            showSurface(test.findViewById(R.id.totalLayout));
            // The id is read before the shot, so `opened` shows which camera each photo came from,
            // in order.
            opened.add(ShadowCamera.getLastOpenedCameraId());
            test.cameraButton.performClick();
            // PhotoCamera calls back at once, so the yes/no buttons must show straight after the
            // tap.
            assertEquals(View.VISIBLE, test.yesButton.getVisibility());
            (good ? test.yesButton : test.noButton).performClick();
        }
        // After the last answer the screen must reach step 2 and show play again; that tap opens
        // the result screen.
        await(() -> test.testStep == 2 && test.playButton.getVisibility() == View.VISIBLE);
        test.playButton.performClick();
        return AppDriver.nextStarted();
    }

    /**
     * Missing extras read as -1, so a missing ITEM_ID or SCORE fails the equality checks.
     */
    private static void assertResult(Intent result, Class<?> screen, int score) {
        assertEquals(screen.getName(), result.getComponent().getClassName());
        assertEquals(15, result.getIntExtra("ITEM_ID", -1));
        assertEquals(score, result.getIntExtra("SCORE", -1));
    }

    @Test
    public void bothPhotosGoodPasses() throws Exception {
        // Both cameras are present, so two photos are taken, and both answered good give
        // SuccessView with 100.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        assertResult(run(true, true), SuccessView.class, 100);
    }

    @Test
    public void badFrontPhotoFails() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // The first photo comes from the front camera (see the next test, where the opened ids run
        // 0 then 1 with front as 0). Answering it no fails the whole check with 0, even with a
        // good back photo.
        assertResult(run(false, true), FailedView.class, 0);
    }

    @Test
    public void eachPhotoComesFromTheCameraFacingItsWay() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
        assertResult(run(true, true), SuccessView.class, 100);
        // With front as 0 and back as 1, the order [0, 1] shows the front photo comes first,
        // whatever the ids.
        assertEquals(Arrays.asList(0, 1), opened);
    }

    @Test
    public void missingFrontCameraCountsAsOk() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // With only a back camera, one photo is taken; answered good, the check still passes with
        // 100.
        assertResult(run(true), SuccessView.class, 100);
    }

    @Test
    public void noCameraReturnsToMain() throws Exception {
        // No camera is registered, so starting the check goes straight back to the main screen.
        AppDriver.startTest(AppDriver.start(), 15, TestView_Camera.class);
        Intent back = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(15, back.getIntExtra("ITEM_ID", -1));
        // The screen keeps its tile id but gives no score.
        assertFalse(back.hasExtra("SCORE"));
    }
}
