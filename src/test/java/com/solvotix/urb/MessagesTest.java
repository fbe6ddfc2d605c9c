/*
 * Robolectric tests for messages: the in-app messages list, push messages turned into
 * notifications, and the device record the server gets when the token refreshes or the
 * notification switch changes. Before each test, setUp starts the stub server and empties its
 * saved devices. It then sets an ANDROID_ID and user id "7", and builds HomeActivity; tearDown
 * destroys it. Server answers come from a background thread and reach the main thread later, so
 * the tests poll with waitFor, or sleep and idle the main looper, before asserting.
 */
package com.solvotix.urb;

import static com.solvotix.urb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.solvotix.urb.FireBaseMessages.MyFirebaseInstanceIDService;
import com.solvotix.urb.FireBaseMessages.MyFirebaseMessagingService;
import com.solvotix.urb.UI.Activity.HomeActivity;
import com.solvotix.urb.UI.Activity.MessageDetailsActivity;
import com.solvotix.urb.Utils.Globals;
import com.solvotix.urb.Utils.UserSharedPrefernceManager;
import com.solvotix.urb.stubserver.UrbServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The application Robolectric created for this test; setUp changes its secure settings and
     * preferences before any activity exists.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        UrbServer.start();
        // The token and switch tests wait until a device under Globals.DEVICE_ID appears, so a
        // device left by an earlier test would end that wait before this test's request was saved.
        UrbServer.devices.clear();
        // a device has its ANDROID_ID before the app starts; Robolectric's has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Robolectric already ran the application's onCreate before setUp, so it is run again
        // here, now that ANDROID_ID exists.
        app.onCreate();
        // commit writes synchronously, so the user id is in the preferences before HomeActivity is
        // built on the next line.
        app.getSharedPreferences(UserSharedPrefernceManager.PREF_NAME, Context.MODE_PRIVATE).edit().putString("user_id", "7").commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void tearDown() {
        home.destroy();
    }

    @Test
    public void notificationsListShowsTheUsersMessagesAndTappingOneOpensItsDetails() throws Exception {
        home.get().findViewById(R.id.nav_messages).performClick();
        // Runs the work the click posted to the main looper, so the messages screen is in place
        // before shownList looks up its list.
        shadowOf(home.get().getMainLooper()).idle();
        RecyclerView list = TestSupport.shownList(home.get());
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Weekend deals near you", ((TextView) row.findViewById(R.id.message_desc_txt)).getText().toString());
        // The row shows the time as month-day (hour:minute); the details screen below shows the
        // same moment as Nov-28-2026 09:30:00.
        assertEquals("Nov-28 (09:30)", ((TextView) row.findViewById(R.id.message_time_txt)).getText().toString());

        row.findViewById(R.id.main_ll).performClick();
        // Robolectric records the intent the row click started instead of launching it, so the
        // test builds MessageDetailsActivity from that intent itself.
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        assertEquals("Two new offers opened at Corner Pharmacy.", ((TextView) details.findViewById(R.id.msg_desc_txt)).getText().toString());
        assertEquals("Nov-28-2026 09:30:00", ((TextView) details.findViewById(R.id.msg_time_txt)).getText().toString());
    }

    @Test
    public void pushMessagePostsANotificationWhoseTapShowsItAndLowersTheCount() {
        // The payload is one entry, data, whose value is JSON text that uses plus signs for
        // spaces.
        Map<String, String> data = Collections.singletonMap("data", "{\"title\":\"Happy+hour\",\"message\":\"Coffee+at+half+price\"}");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("urb", data));
        UserSharedPrefernceManager manager = new UserSharedPrefernceManager(app);
        assertEquals(1, manager.getNotif_Count());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Happy+hour", shadowOf(notification).getContentTitle().toString());
        assertEquals("Coffee+at+half+price", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent carries tag "1", the same number as the notification id read above.
        assertEquals("1", tap.getStringExtra("tag"));
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, tap).setup().get();
        // The notification kept the plus signs, while the details screen shows the title with
        // spaces: Happy+hour becomes Happy hour.
        assertEquals("Happy hour", ((TextView) details.findViewById(R.id.msg_title_txt)).getText().toString());
        assertEquals(0, manager.getNotif_Count());
        // Opening the details brought the count from 1 back to 0 and removed notification 1.
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void tokenRefreshKeepsTheTokenAndSavesTheDevice() throws Exception {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // The FirebaseInstanceId stub hands out a single instance, so this is the same token the
        // service received.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, Globals.DEVICE_TOKEN);
        // The device is saved by an HTTP request answered on a background thread, so the test
        // polls until the server holds it.
        waitFor(() -> UrbServer.devices.containsKey(Globals.DEVICE_ID));
        Map<String, String> device = UrbServer.devices.get(Globals.DEVICE_ID);
        assertEquals(token, device.get("device_token"));
        // With the notification preference untouched, the device is saved with is_notify Y; the
        // next test turns it off first and expects N.
        assertEquals("Y", device.get("is_notify"));
        assertEquals("1.0", device.get("app_version"));
        assertFalse(Globals.DEVICE_ID.isEmpty() || device.get("device_name").trim().isEmpty());
    }

    @Test
    public void tokenRefreshKeepsNotificationsOffWhenTheUserTurnedThemOff() throws Exception {
        UserSharedPrefernceManager manager = new UserSharedPrefernceManager(app);
        manager.setNotification(false);
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        waitFor(() -> UrbServer.devices.containsKey(Globals.DEVICE_ID));
        assertEquals("N", UrbServer.devices.get(Globals.DEVICE_ID).get("is_notify"));
        Thread.sleep(300); // the server's answer reaches the main thread just after it saved the device
        // Runs that answer's callback, so the last assertion shows the answer did not turn the
        // preference back on.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.getNotification());
    }

    @Test
    public void settingsSwitchTurnsNotificationsOffAndSavesTheDevice() throws Exception {
        home.get().findViewById(R.id.nav_settings).performClick();
        shadowOf(home.get().getMainLooper()).idle();
        home.get().findViewById(R.id.notification_switch).performClick();
        // The preference changes on the click itself, before the server answers, so it is checked
        // before waiting.
        assertFalse(new UserSharedPrefernceManager(app).getNotification());
        waitFor(() -> UrbServer.devices.containsKey(Globals.DEVICE_ID));
        assertEquals("N", UrbServer.devices.get(Globals.DEVICE_ID).get("is_notify"));
    }
}
