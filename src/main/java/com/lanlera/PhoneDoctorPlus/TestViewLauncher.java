/*
 * Click listener that turns the clicked view's id into one test screen activity, starts that
 * screen with custom enter and leave animations, and finishes the current activity. The view id is
 * the only input and is matched in a single switch. Each known id maps to exactly one TestView
 * class, and every other id falls back to the CPU test screen. The fragment supplies the context
 * for the Intent and for the calls that start and close activities.
 */
package com.lanlera.PhoneDoctorPlus;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.TestView.TestView_Approach;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Bluetooth;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_CPU;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Call;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Camera;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Cellular;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Compass;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_DeadPixal;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_DeadZone;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Direction;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Earphone;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Flash;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_GPS;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Gyro;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_HDD;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_HomeBtn;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Humidity;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Light;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Memory;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Multitouch;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_PhoneJack;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_PowerBtn;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Pressure;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Receiver;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_SPEC;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Speaker;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_StepCounter;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Temperature;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_Vibrator;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_VolBtn;
import com.lanlera.PhoneDoctorPlus.TestView.TestView_WiFi;

/**
 * Holds nothing but the final fragment reference, so one instance can serve every test button of
 * that fragment.
 */
class TestViewLauncher implements View.OnClickListener {


    /**
     * Must be attached to an activity when a click arrives, because every branch and both closing
     * steps call methods on getActivity().
     */
    final OngoingFragment fragment;


    TestViewLauncher(final OngoingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {

        //launch test view
        Intent newIntent = new Intent();
        // Only the view's integer id is used, not its type, tag or position. For example, id
        // 100011 opens TestView_HDD and 100012 opens TestView_Memory.
        switch (v.getId()) {
            // Ids 100000 through 100015 are consecutive, one test per id, from TestView_Multitouch
            // to TestView_Camera.
            case 100000:
                newIntent.setClass(fragment.getActivity(), TestView_Multitouch.class);
                break;
            case 100001:
                newIntent.setClass(fragment.getActivity(), TestView_DeadZone.class);
                break;
            case 100002:
                newIntent.setClass(fragment.getActivity(), TestView_DeadPixal.class);
                break;
            case 100003:
                newIntent.setClass(fragment.getActivity(), TestView_Earphone.class);
                break;
            case 100004:
                newIntent.setClass(fragment.getActivity(), TestView_Speaker.class);
                break;
            case 100005:
                newIntent.setClass(fragment.getActivity(), TestView_Call.class);
                break;
            case 100006:
                newIntent.setClass(fragment.getActivity(), TestView_PhoneJack.class);
                break;
            case 100007:
                newIntent.setClass(fragment.getActivity(), TestView_Direction.class);
                break;
            case 100008:
                newIntent.setClass(fragment.getActivity(), TestView_Gyro.class);
                break;
            case 100009:
                newIntent.setClass(fragment.getActivity(), TestView_Approach.class);
                break;
            case 100010:
                newIntent.setClass(fragment.getActivity(), TestView_Compass.class);
                break;
            case 100011:
                newIntent.setClass(fragment.getActivity(), TestView_HDD.class);
                break;
            case 100012:
                newIntent.setClass(fragment.getActivity(), TestView_Memory.class);
                break;
            case 100013:
                newIntent.setClass(fragment.getActivity(), TestView_SPEC.class);
                break;
            case 100014:
                newIntent.setClass(fragment.getActivity(), TestView_CPU.class);
                break;
            case 100015:
                newIntent.setClass(fragment.getActivity(), TestView_Camera.class);
                break;
            // There is no case for 100016, nor for 100021, 100023, 100025, 100026 or 100028; those
            // ids reach the default below.
            case 100017:
                newIntent.setClass(fragment.getActivity(), TestView_Vibrator.class);
                break;
            case 100018:
                newIntent.setClass(fragment.getActivity(), TestView_Flash.class);
                break;
            case 100019:
                newIntent.setClass(fragment.getActivity(), TestView_GPS.class);
                break;
            case 100020:
                newIntent.setClass(fragment.getActivity(), TestView_Cellular.class);
                break;
            case 100022:
                newIntent.setClass(fragment.getActivity(), TestView_WiFi.class);
                break;
            case 100024:
                newIntent.setClass(fragment.getActivity(), TestView_Bluetooth.class);
                break;
            case 100027:
                newIntent.setClass(fragment.getActivity(), TestView_HomeBtn.class);
                break;
            case 100029:
                newIntent.setClass(fragment.getActivity(), TestView_VolBtn.class);
                break;
            case 100030:
                newIntent.setClass(fragment.getActivity(), TestView_PowerBtn.class);
                break;
            case 100031:
                newIntent.setClass(fragment.getActivity(), TestView_Receiver.class);
                break;
            case 100032:
                newIntent.setClass(fragment.getActivity(), TestView_Temperature.class);
                break;
            case 100033:
                newIntent.setClass(fragment.getActivity(), TestView_Humidity.class);
                break;
            case 100034:
                newIntent.setClass(fragment.getActivity(), TestView_Pressure.class);
                break;
            case 100035:
                newIntent.setClass(fragment.getActivity(), TestView_StepCounter.class);
                break;
            case 100036:
                newIntent.setClass(fragment.getActivity(), TestView_Light.class);
                break;
            // Any unmatched id opens TestView_CPU, the same screen as 100014. This includes
            // View.NO_ID (-1) for a view without an id.
            default:
                newIntent.setClass(fragment.getActivity(), TestView_CPU.class);
                break;
        }

        // The order of start, transition, then finish matters, because the transition override
        // applies to the activity switch just requested.
        fragment.startActivity(newIntent);
        // Must come directly after startActivity, so Android uses animation_enter for the incoming
        // test screen and animation_leave for the outgoing one instead of the defaults.
        fragment.getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        // Finishing removes this activity from the back stack, so pressing back on the test screen
        // does not return here.
        fragment.getActivity().finish();
    }
}
