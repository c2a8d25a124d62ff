/*
 * Keeps the wifi, mobile and bluetooth toggle images of a BatteryFragment, and its matching
 * availability flags, in step with system broadcasts. The intent action is compared against four
 * system actions: wifi state, connectivity, location providers and bluetooth state. Each handled
 * branch decodes an on or off bitmap, sets it on the button and records the boolean on the
 * fragment; location provider changes are matched but change nothing. A null intent is ignored.
 */
package com.lanlera.PhoneDoctorPlus;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Every update goes to this fragment; the receiver keeps no state of its own.
     */
    final BatteryFragment fragment;

    ConnectivityReceiver(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bitmap switchImage;
            Log.e("onReceive", "intent Action:" + intent.getAction());
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra reads as WIFI_STATE_UNKNOWN, which falls to the default case and
                // leaves both the button and the flag unchanged.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                switch (wifiState) {
                // Transitional states are grouped with their end state, so disabling already shows
                // wifi as off and enabling already shows it as on.
                case WifiManager.WIFI_STATE_DISABLED:
                case WifiManager.WIFI_STATE_DISABLING:
                    switchImage = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_wifi_off);
                    fragment.wifiButton.setImageBitmap(switchImage);
                    fragment.wifiAvailable = false;
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                case WifiManager.WIFI_STATE_ENABLING:
                    switchImage = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_wifi_on);
                    fragment.wifiButton.setImageBitmap(switchImage);
                    fragment.wifiAvailable = true;
                    break;
                default:
                    break;
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The current mobile network state is read directly, whichever network changed.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager, or no mobile NetworkInfo, counts as disconnected
                // and shows the off image.
                NetworkInfo mobileInfo = connectivityManager == null ? null : connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileInfo != null && mobileInfo.isConnected()) {
                    switchImage = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_mobile_on);
                    fragment.mobileAvailable = true;
                } else {
                    switchImage = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_mobile_off);
                    fragment.mobileAvailable = false;
                }
                // The button is set once, after either branch has picked its bitmap.
                fragment.mobileButton.setImageBitmap(switchImage);
            } else if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                // Location provider changes update nothing here
            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Without the extra the state defaults to STATE_OFF; turning off is treated as
                // off, and every other state, including turning on, is treated as on.
                int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if ((btState == BluetoothAdapter.STATE_TURNING_OFF) || (btState == BluetoothAdapter.STATE_OFF)) {
                    switchImage = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_bluetooth_off);
                    fragment.bluetoothAvailable = false;
                } else {
                    switchImage = DeviceUtil.decodeRawBitmap(fragment.getActivity(), R.drawable.battery_bluetooth_on);
                    fragment.bluetoothAvailable = true;
                }
                fragment.bluetoothButton.setImageBitmap(switchImage);
            }
        }
    }

}
