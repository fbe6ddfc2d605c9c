package com.solvotix.urb;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvotix.urb.UI.Activity.HomeActivity;
import com.solvotix.urb.stubserver.UrbServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts URB as its host would (README: "Start the app"): the launcher activity under Robolectric, against the
 * stub server, then a location fix as Play services delivers it; prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UrbStart {

    /**
     * Prints instead of asserting; it fails only if the list never fills within waitFor's 10 s.
     */
    @Test
    public void start() throws Exception {
        UrbServer.start();
        HomeActivity activity = TestSupport.homeAfterLocationFix().get();
        RecyclerView list = TestSupport.shownList(activity);

        // The coordinates are those of timesSquare().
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
