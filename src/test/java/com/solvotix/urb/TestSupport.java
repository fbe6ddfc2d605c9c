package com.solvotix.urb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.solvotix.urb.stubserver.UrbServer;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** What the tests share: the stub server, a location fix, and waiting for answers that come back on the main thread. */
public class TestSupport {

    public static void startServer() throws Exception {
        UrbServer.start();
    }

    /** Times Square: outlet 1 lies about 0.4 mile from it, outlet 2 about 1.9 miles. */
    public static Location timesSquare() {
        Location location = new Location("fused");
        location.setLatitude(40.7580);
        location.setLongitude(-73.9855);
        return location;
    }

    public static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting");
    }
}
