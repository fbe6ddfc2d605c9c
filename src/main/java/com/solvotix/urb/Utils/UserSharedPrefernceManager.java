/*
 * Wraps the app's private "URB" shared-preferences file with typed getters and setters for the
 * user's profile, the device token, the notification switch and a notification count. Every
 * instance opens the same named file, so values written through one are seen by the others.
 * Missing keys fall back to an empty string, notifications on, or a count of 0.
 */
package com.solvotix.urb.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSharedPrefernceManager {
    /**
     * Public so tests can seed profile values in the same file before an activity starts.
     */
    public static final String PREF_NAME = "URB";

    private SharedPreferences preferences;

    public UserSharedPrefernceManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    public String getFirstName() {
        return preferences.getString("first_name", "");
    }

    public String getEmailId() {
        return preferences.getString("email_id", "");
    }

    public String getImageUrl() {
        return preferences.getString("image_url", "");
    }

    public String getLoginType() {
        return preferences.getString("login_type", "");
    }

    public void setDeviceToken(String token) {
        // apply() writes to disk asynchronously, but the new value is visible at once to readers
        // of the same file in this process.
        preferences.edit().putString("device_token", token).apply();
    }

    public boolean getNotification() {
        // Defaults to true, so notifications count as enabled until the user turns them off.
        return preferences.getBoolean("notification", true);
    }

    public void setNotification(boolean notification) {
        preferences.edit().putBoolean("notification", notification).apply();
    }

    public int getNotif_Count() {
        return preferences.getInt("notif_count", 0);
    }

    public void setNotif_Count(int count) {
        preferences.edit().putInt("notif_count", count).apply();
    }
}
