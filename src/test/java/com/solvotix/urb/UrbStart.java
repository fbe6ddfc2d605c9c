package com.solvotix.urb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvotix.urb.UI.Activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts URB as its host would (README: "Start the app"): the launcher activity under Robolectric, against the
 * stub server, then a location fix as Play services delivers it; prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UrbStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        activity.onLocationChanged(TestSupport.timesSquare());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        System.out.println("== " + ((TextView) activity.findViewById(R.id.tv_fix_urb)).getText() + ": offers near 40.7580,-73.9855 ==");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            System.out.println(text(row, R.id.offer_title) + " | " + text(row, R.id.pharmacy_name) + " | "
                    + text(row, R.id.distance) + " " + text(row, R.id.time));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
