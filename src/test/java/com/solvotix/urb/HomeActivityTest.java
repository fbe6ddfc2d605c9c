/*
 * Drives HomeActivity under Robolectric against UrbServer. It covers offers loading after a
 * location fix, the loading dialog closing on a failed answer, location-permission denial and
 * grant, the no-network and location-off dialogs, and drawer navigation with the exit prompt.
 * Before each test, the server is started, the shared last location is cleared and location access
 * is allowed. tearDown destroys whichever controller the test stored in home.
 */
package com.solvotix.urb;

import static com.solvotix.urb.TestSupport.dialogMessage;
import static com.solvotix.urb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvotix.urb.UI.Activity.HomeActivity;
import com.solvotix.urb.UI.Fragments.MessageFragment;
import com.solvotix.urb.UI.Fragments.SettingsFragment;
import com.solvotix.urb.Utils.Globals;
import com.solvotix.urb.Utils.UserSharedPrefernceManager;
import com.solvotix.urb.stubserver.UrbServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Every test has to assign this, since tearDown destroys it without a null check.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        UrbServer.start();
        // Globals is static and survives between tests, so the location is cleared to keep one
        // test's fix from leaking into the next.
        Globals.lastLocation = null;
        TestSupport.allowLocation();
    }

    @After
    public void tearDown() {
        home.destroy();
    }

    private HomeActivity startHome() {
        // setup() takes the activity through create, start and resume, so its startup checks have
        // all run when this returns.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    @Test
    public void locationFixShowsActiveInDateOffersWithMilesAndTimeLeft() throws Exception {
        home = TestSupport.homeAfterLocationFix();
        RecyclerView list = TestSupport.shownList(home.get());
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("20% off vitamins", ((TextView) row.findViewById(R.id.offer_title)).getText().toString());
        assertEquals("HealthPlus", ((TextView) row.findViewById(R.id.pharmacy_name)).getText().toString());
        assertEquals("0.36 Ml", ((TextView) row.findViewById(R.id.distance)).getText().toString());
        // Time left is matched by pattern rather than a fixed string because diffDate depends on
        // the current clock.
        assertTrue(((TextView) row.findViewById(R.id.time)).getText().toString().matches("\\(\\d+ days left\\)"));
    }

    @Test
    public void aFailedAnswerHidesTheLoadingDialog() throws Exception {
        // Reflection reads UrbServer's static data field so the outlets key can be taken out for
        // this test only.
        Field field = UrbServer.class.getDeclaredField("data");
        field.setAccessible(true);
        JSONObject data = (JSONObject) field.get(null);
        Object outlets = data.remove("outlets");
        try {
            home = TestSupport.homeAfterLocationFix();
            // The loading dialog must be up right after the fix and must close once the answer
            // without outlets has been handled.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored in finally so later tests, which share the same static data, see the full
            // answer even if an assertion fails.
            data.put("outlets", outlets);
        }
    }

    @Test
    public void deniedLocationIsNotAskedForAgainAndAGrantLoadsTheOffers() throws Exception {
        String[] location = TestSupport.LOCATION_PERMISSIONS;
        // With every location permission denied, starting the activity makes it request them; that
        // request is captured as asked.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        HomeActivity activity = startHome();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        // Request code 1 with three denials; the last request staying the same object shows that
        // the activity did not ask again.
        activity.onRequestPermissionsResult(1, location, new int[]{denied, denied, denied});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // Allowing access again and supplying a fix lets the grant path load offers, seen as the
        // loading dialog opening and then closing.
        TestSupport.allowLocation();
        Globals.lastLocation = TestSupport.timesSquare();
        activity.onRequestPermissionsResult(1, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkShowsTheNoNetworkDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is exactly what isNetworkAvailable treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        startHome();
        assertEquals("Please check your internet connection and try again.",
                dialogMessage());
    }

    @Test
    public void locationOffShowsTheSettingsDialog() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers are switched off, so no location source is enabled.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeActivity activity = startHome();
        assertEquals(activity.getString(R.string.gps_network_not_enabled),
                dialogMessage());
    }

    @Test
    public void drawerShowsTheProfileSwitchesScreensAndBackAsksToExit() {
        // commit() writes synchronously, so the values are in place before the activity reads them
        // on start.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserSharedPrefernceManager.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("first_name", "asha").putString("email_id", "asha@example.com").commit();
        HomeActivity activity = startHome();
        assertEquals("asha", text(activity, R.id.nav_profile_name));
        assertEquals("asha@example.com", text(activity, R.id.nav_email));
        // The expected initial "A" comes from "asha", and with no image URL stored the photo view
        // is expected to be gone.
        assertEquals("A", text(activity, R.id.nav_profilename_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.nav_profile_image).getVisibility());

        activity.findViewById(R.id.nav_settings).performClick();
        // Fragment transactions are posted to the main looper, so it is idled before checking
        // which fragment is shown.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Settings", text(activity, R.id.tv_fix_urb));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SettingsFragment);
        activity.findViewById(R.id.nav_messages).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Notifications", text(activity, R.id.tv_fix_urb));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MessageFragment);
        activity.findViewById(R.id.nav_offers).performClick();
        assertEquals("URB", text(activity, R.id.tv_fix_urb));

        // Back from the offers screen is expected to show the exit confirmation.
        activity.onBackPressed();
        assertEquals("Are you sure to exit URB?", dialogMessage());
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
