/*
 * Holds what many screens share: endpoint URLs built on one base, mutable device fields written at
 * startup and read when the device is registered, and the last known location. It also provides
 * static helpers for the status bar, connectivity, standard dialogs, the keyboard, notifications,
 * email checks and formatting. The date helpers all parse the server's timestamp layout through
 * parseDate, which returns null on bad input. Each caller therefore treats an unparseable date as
 * neither past nor future.
 */
package com.solvotix.urb.Utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solvotix.urb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Globals {

    // The URB server; stubs/server answers here on this machine
    public static final String BASE_URL = "http://localhost:8765/api/";
    /**
     * Every endpoint appends its path to BASE_URL, so changing the base redirects all requests at
     * once.
     */
    public static final String HOMEDATA = BASE_URL + "home_data";
    public static final String ITEM_DETAILS = BASE_URL + "outlet_details";
    public static final String GET_COUPON_CODE = BASE_URL + "get_coupon_code";
    public static final String SAVE_DEVICE = BASE_URL + "save_device";
    public static final String FORGOT_PASSWORD = BASE_URL + "forgot_password";
    public static final String GET_MESSAGES = BASE_URL + "messages";

    // DEVICE_ID and APP_VERSION are set by UrbApplication, DEVICE_TOKEN by MyFirebaseInstanceIDService
    public static String DEVICE_ID = "", DEVICE_TOKEN = "", APP_VERSION = "";
    public static String DEVICE_NAME = Build.MANUFACTURER + " " + Build.MODEL, DEVICE_TYPE = "android";
    /**
     * Shared, mutable last known position; it starts null, and tests set or clear it to control
     * when a fix is available.
     */
    public static Location lastLocation;

    /**
     * parseDate needs the full pattern, so a date-only string such as 2020-01-01 fails to parse.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static void changeTopBarColour(Activity activity) {
        // This flag lets the window paint the status-bar background, without which
        // setStatusBarColor has no visible effect; callers check for Lollipop first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields null, which counts as offline just like a network that exists
        // but is not connected.
        return info != null && info.isConnected();
    }

    public static void showDialog(Context context) {
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("No Internet")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showNoOfferDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Too far away")
                .setMessage("You need to be within 1 mile of the outlet to use this offer.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to pass, so the keyboard is left alone.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void cancelNotificationbyID(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    public static boolean isValidEmailId(String email) {
        // matches() requires the whole string to fit Android's built-in address pattern, not just
        // a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // true when the date has passed
    public static boolean afterDates(String date) {
        // Strictly after the parsed instant; an unparseable date gives false.
        Date d = parseDate(date);
        return d != null && new Date().after(d);
    }

    // true when the date has not come yet
    public static boolean beforeDates(String date) {
        // Strictly before the parsed instant; an unparseable date gives false, so a bad date is
        // never both upcoming and past.
        Date d = parseDate(date);
        return d != null && new Date().before(d);
    }

    public static String KmtoMiles(String km) {
        // Multiplies kilometres by 0.621371 and formats two decimals in the US locale so the
        // separator is always a dot: "0.58" gives 0.3604, shown as "0.36"; a non-numeric input
        // throws.
        return String.format(Locale.US, "%.2f", Double.parseDouble(km) * 0.621371);
    }

    // time left until the date, in its largest whole unit
    public static String diffDate(String date) {
        Date d = parseDate(date);
        // Integer division truncates to whole minutes, and the result is clamped at zero, so a
        // past or unparseable date reads "0 mins".
        long minutes = d == null ? 0 : Math.max(0, (d.getTime() - System.currentTimeMillis()) / 60000);
        // 2 days and 5 minutes is 2885 minutes, at least 1440, so 2885 / 1440 gives "2 days"; 305
        // minutes falls through to 305 / 60, giving "5 hrs".
        if (minutes >= 24 * 60) {
            return minutes / (24 * 60) + " days";
        } else if (minutes >= 60) {
            return minutes / 60 + " hrs";
        }
        return minutes + " mins";
    }

    private static Date parseDate(String date) {
        try {
            // A new formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe, between callers of these static helpers.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            // null is how every caller learns that the text did not match the layout.
            return null;
        }
    }
}
