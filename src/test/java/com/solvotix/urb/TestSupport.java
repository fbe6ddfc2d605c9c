package com.solvotix.urb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvotix.urb.UI.Activity.HomeActivity;
import com.solvotix.urb.Utils.Globals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** What the tests share: the stub server, a location fix, and waiting for answers that come back on the main thread. */
public class TestSupport {

    /**
     * All three are granted together before HomeActivity is built.
     */
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    public static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION_PERMISSIONS);
    }

    /** A fix at Times Square, as Play services delivers it. */
    public static Location timesSquare() {
        Location location = new Location("fused");
        location.setLatitude(40.7580);
        location.setLongitude(-73.9855);
        return location;
    }

    /** HomeActivity with location allowed, after a fix at Times Square as Play services delivers it. */
    public static ActivityController<HomeActivity> homeAfterLocationFix() {
        // lastLocation is static, so a fix from an earlier test is cleared first.
        Globals.lastLocation = null;
        allowLocation();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The fix is handed straight to the activity's listener after setup.
        home.get().onLocationChanged(timesSquare());
        return home;
    }

    /** Waits for the server's answer to fill the list, then lays it out so that its rows are bound. */
    public static RecyclerView shownList(Activity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView binds rows only in layout; without it findViewHolderForAdapterPosition
        // gives null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    public static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 s. Each round idles the main looper so that answers
        // posted from request threads run before the check.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting");
    }
}
