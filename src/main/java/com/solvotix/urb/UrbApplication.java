/*
 * At process start, fills two of the device fields in Globals that the settings screen posts to
 * the server: the Android ID and the app's version name.
 */
package com.solvotix.urb;

import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.solvotix.urb.Utils.Globals;

public class UrbApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // the device fields that the app posts with its device
        Globals.DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // If the package lookup fails, APP_VERSION keeps its empty default and the trace is
            // printed.
            Globals.APP_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
