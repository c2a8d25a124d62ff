/*
 * Runs the earphone, speaker and receiver test screens against Robolectric's audio shadows and
 * checks which result screen, digit string and score each returns. `hear` loads one recording per
 * step and installs a microphone source. The source ties each new `AudioRecord` to the next
 * recording in the order the recorders first read. `run` taps play, advances the main looper, and
 * fires the player's completion once a step's recording has been read through, which moves the
 * screen to its next tone. It taps play again after the fourth step to get the result intent. The
 * last test covers headset gating of the play button and back navigation.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.AppDriver;
import com.lanlera.PhoneDoctorPlus.MainActivity;
import com.lanlera.PhoneDoctorPlus.R;
import com.lanlera.PhoneDoctorPlus.ResultView.NotgoodView;
import com.lanlera.PhoneDoctorPlus.ResultView.SuccessView;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Earphone, Speaker and Receiver: four tones played, each heard (or not) through the microphone. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Raw tone resources in step order; a test passes `-1` in place of one to make that step
     * silent.
     */
    private static final int[] TONES = { R.raw.soundtest_300hz, R.raw.soundtest_2000hz, R.raw.soundtest_8000hz, R.raw.soundtest_12000hz };

    /**
     * Indexed by step; the n-th recorder the app reads from gets entry n.
     */
    private final List<short[]> recordings = new ArrayList<>();
    /** Each recorder the app opened: which recording it hears (one a step) and how far it got. */
    private final Map<AudioRecord, int[]> recorders = Collections.synchronizedMap(new IdentityHashMap<>());

    @Before
    public void device() {
        // Declares a microphone so the screens find one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // a tone plays until the microphone has heard all of its recording; run() then ends it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @After
    public void quiet() {
        // The source provider is static; clearing it keeps later tests' recorders off these
        // recordings.
        ShadowAudioRecord.clearSource();
    }

    /** The microphone hears these raw 16-bit mono wav tones, one a step; -1 is a second of silence. */
    private void hear(int... raws) throws Exception {
        for (int raw : raws) {
            if (raw < 0) {
                recordings.add(new short[44100]);
                continue;
            }
            try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(raw)) {
                byte[] wav = in.readAllBytes();
                // Skips the 44-byte WAV header, at two bytes per sample: an 88244-byte file gives
                // 44100 samples.
                short[] pcm = new short[(wav.length - 44) / 2];
                // WAV samples are little-endian.
                ByteBuffer.wrap(wav, 44, wav.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
                recordings.add(pcm);
            }
        }
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // A recorder's first read registers it with the count of recorders seen so far as
                // its step, and position 0; the third recorder opened therefore hears recording 2.
                int[] at = recorders.computeIfAbsent(record, r -> new int[] { recorders.size(), 0 });
                short[] pcm = recordings.get(at[0]);
                for (int i = 0; i < size; i++)
                    data[offset + i] = pcm[(at[1] + i) % pcm.length];
                // The position counts samples delivered and can pass the length, which is why
                // `heardAll` compares with `>=`.
                at[1] += size;
                // as on a phone, the main thread takes in each published buffer before the next read ends
                try {
                    // Waits at most about 200 ms for the main queue to empty.
                    for (int i = 0; i < 200 && !Looper.getMainLooper().getQueue().isIdle(); i++)
                        Thread.sleep(1);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the app's reading loop can still see it.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /**
     * True once any recorder tied to this step has delivered at least its whole recording.
     */
    private boolean heardAll(int step) {
        synchronized (recorders) {
            for (int[] at : recorders.values())
                if (at[0] == step && at[1] >= recordings.get(step).length)
                    return true;
        }
        return false;
    }

    /**
     * Taps play; ends each step's tone once its recording has been heard; when the four steps are
     * over, taps play again for the result.
     */
    private Intent run(View play, Supplier<MediaPlayer> player, IntSupplier step) throws Exception {
        play.performClick();
        // Up to 6000 rounds of 100 ms looper time until the screen's step counter reaches 4;
        // `heard` counts the tones ended so far and stops at 4.
        for (int heard = 0, i = 0; step.getAsInt() < 4 && i < 6000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
            if (heard < 4 && heardAll(heard)) {
                // Ends the current tone as if it had played out, which moves the screen on to its
                // next step.
                shadowOf(player.get()).invokeCompletionListener();
                heard++;
            }
        }
        // Two seconds of looper time let the last step settle before the second tap asks for the
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        play.performClick();
        return AppDriver.nextStarted();
    }

    private static void assertResult(Intent result, Class<?> view, String digits, int score) {
        // The digits are the failure message, so a wrong result screen shows which steps failed.
        assertEquals(result.getStringExtra("RESULT"), view.getName(), result.getComponent().getClassName());
        assertEquals(digits, result.getStringExtra("RESULT"));
        assertEquals(score, result.getIntExtra("SCORE", -1));
    }

    @Test
    public void earphoneHearsAllFourTones() throws Exception {
        // Sticky, so the screen sees the plugged headset when it registers its receiver.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(headset(1));
        TestView_Earphone screen = AppDriver.startTest(AppDriver.start(), 3, TestView_Earphone.class);
        hear(TONES);
        assertResult(run(screen.playButton, () -> screen.player, () -> screen.currentTest), SuccessView.class, "1111", 100);
    }

    @Test
    public void earphoneMissingTheThirdToneIsNotGood() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(headset(1));
        TestView_Earphone screen = AppDriver.startTest(AppDriver.start(), 3, TestView_Earphone.class);
        hear(TONES[0], TONES[1], -1, TONES[3]);
        // The digits list the steps last first, so the silent third step is the second digit:
        // "1011", scored 60.
        assertResult(run(screen.playButton, () -> screen.player, () -> screen.currentTest), NotgoodView.class, "1011", 60);
    }

    @Test
    public void speakerHearsAllFourTones() throws Exception {
        TestView_Speaker screen = AppDriver.startTest(AppDriver.start(), 4, TestView_Speaker.class);
        hear(TONES);
        assertResult(run(screen.playButton, () -> screen.mediaPlayer, () -> screen.currentTest), SuccessView.class, "1111", 100);
    }

    @Test
    public void speakerMissingTheFirstToneIsNotGood() throws Exception {
        TestView_Speaker screen = AppDriver.startTest(AppDriver.start(), 4, TestView_Speaker.class);
        hear(-1, TONES[1], TONES[2], TONES[3]);
        // The silent first step shows as the last digit: "1110".
        assertResult(run(screen.playButton, () -> screen.mediaPlayer, () -> screen.currentTest), NotgoodView.class, "1110", 60);
    }

    @Test
    public void receiverHearsAllFourTones() throws Exception {
        TestView_Receiver screen = AppDriver.startTest(AppDriver.start(), 31, TestView_Receiver.class);
        hear(TONES);
        assertResult(run(screen.playButton, () -> screen.mediaPlayer, () -> screen.currentTest), SuccessView.class, "1111", 100);
    }

    @Test
    public void receiverMissingTheLastToneIsNotGood() throws Exception {
        TestView_Receiver screen = AppDriver.startTest(AppDriver.start(), 31, TestView_Receiver.class);
        hear(TONES[0], TONES[1], TONES[2], -1);
        // The silent fourth step shows as the first digit: "0111".
        assertResult(run(screen.playButton, () -> screen.mediaPlayer, () -> screen.currentTest), NotgoodView.class, "0111", 60);
    }

    static Intent headset(int state) {
        // State 1 means plugged in and 0 unplugged; the broadcast is sent sticky so screens
        // started later get the last state.
        return new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state);
    }

    /** Taps the screen's back button and checks that it returns to the main screen with the item only. */
    static MainActivity back(Activity screen, int itemId) throws Exception {
        // The back tap must return to the main screen with the item id but no score, so no result
        // is recorded.
        screen.findViewById(R.id.backBtn).performClick();
        Intent intent = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(itemId, intent.getIntExtra("ITEM_ID", -1));
        assertFalse(intent.hasExtra("SCORE"));
        // The returned main screen is what the next `startTest` launches from.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void headsetGatesPlayAndBackReturnsToMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(headset(0));
        TestView_Earphone earphone = AppDriver.startTest(AppDriver.start(), 3, TestView_Earphone.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The earphone screen keeps play disabled and shows its warning until a headset is plugged
        // in.
        assertFalse(earphone.playButton.isEnabled());
        assertEquals(View.VISIBLE, earphone.warnText.getVisibility());
        app.sendStickyBroadcast(headset(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(earphone.playButton.isEnabled());

        // The sticky plugged state still stands, so the speaker screen starts with play disabled
        // and its warning shown.
        TestView_Speaker speaker = AppDriver.startTest(back(earphone, 3), 4, TestView_Speaker.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(speaker.playButton.isEnabled());
        assertEquals(View.VISIBLE, speaker.warnText.getVisibility());

        TestView_Receiver receiver = AppDriver.startTest(back(speaker, 4), 31, TestView_Receiver.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(receiver.playButton.isEnabled());
        // The receiver screen is the reverse: unplugging enables play and hides its warning.
        app.sendStickyBroadcast(headset(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(receiver.playButton.isEnabled());
        assertEquals(View.GONE, receiver.warningText.getVisibility());
        back(receiver, 31);
    }
}
