/*
 * Robolectric tests of the offer details screen: opening it from the home list, using an offer
 * near and far, calling the outlet, and the outlet maps. Activities are built inside each test,
 * either through homeAfterLocationFix, which gives a fix at Times Square, or through the detail
 * helper. That helper fills a HomeDataBean with one of two fixed offers, chosen by offer id. Maps
 * are read back through the map helper, which returns the GoogleMap that records the markers and
 * camera an activity set.
 */
package com.solvotix.urb;

import static com.solvotix.urb.TestSupport.dialogMessage;
import static com.solvotix.urb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solvotix.urb.Beans.HomeDataBean;
import com.solvotix.urb.UI.Activity.AllOutLetsMapsActivity;
import com.solvotix.urb.UI.Activity.HomeActivity;
import com.solvotix.urb.UI.Activity.MapsActivity;
import com.solvotix.urb.UI.Activity.OfferDetailActivity;
import com.solvotix.urb.UI.Activity.UseOfferActivity;
import com.solvotix.urb.stubserver.UrbServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Only the server is started here.
        UrbServer.start();
    }

    @Test
    public void tappingAnOfferOpensItsDetailsAndAllOutletsMapMarksEachOffer() throws Exception {
        ActivityController<HomeActivity> controller = TestSupport.homeAfterLocationFix();
        HomeActivity home = controller.get();
        TestSupport.shownList(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        OfferDetailActivity detail = Robolectric.buildActivity(OfferDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The outlet's contact, address and hours are filled in after the activity starts, so the
        // test waits for the contact before reading them.
        waitFor(() -> text(detail, R.id.tv_contact).length() > 0);
        assertEquals("+12125550101", text(detail, R.id.tv_contact));
        assertEquals("1560 Broadway, New York", text(detail, R.id.tv_address));
        assertEquals("08:00 AM To 10:00 PM", text(detail, R.id.tv_openinghours));
        assertEquals("Any vitamin pack, 20% off at the till.", text(detail, R.id.tv_detail));
        assertEquals("Corner Pharmacy", text(detail, R.id.tv_fix_urb));
        // 0.36 matches the straight-line distance from the Times Square fix, 40.7580,-73.9855, to
        // the pharmacy at 40.7620,-73.9810: about 0.45 km north and 0.38 km east, so about 0.58
        // km, or 0.36 miles.
        assertEquals("0.36 Ml", text(detail, R.id.tv_distance));

        home.findViewById(R.id.location_nav).performClick();
        GoogleMap map = map(Robolectric.buildActivity(AllOutLetsMapsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get());
        assertEquals(2, map.getMarkers().size());
        assertEquals("Bean There Cafe", map.getMarkers().get(1).getTitle());
        assertEquals(40.7850, map.getMarkers().get(1).getPosition().latitude, 1e-9);
        controller.destroy();
    }

    @Test
    public void useOfferWithinOneMileShowsANewCouponAndFartherShowsTheNoOfferDialog() throws Exception {
        // 0.36 is under the 1 mile limit; the far offer below uses 2.03, the distance from Times
        // Square to the cafe at 40.7850,-73.9700 (about 3.27 km).
        OfferDetailActivity near = detail("1", "11", "101", "0.36");
        near.findViewById(R.id.btn_use_txt).performClick();
        // The coupon is issued through the server, so the test waits until an activity has been
        // started before taking its intent.
        waitFor(() -> shadowOf(near).peekNextStartedActivity() != null);
        Intent used = shadowOf(near).getNextStartedActivity();
        assertEquals(UseOfferActivity.class.getName(), used.getComponent().getClassName());
        String code = used.getStringExtra("offer_coupon");
        // The server keys each issued code to outlet id, offer id and a trailing slash: outlet 1
        // and offer 11 give 1/11/.
        assertEquals("1/11/", UrbServer.coupons.get(code));

        UseOfferActivity useOffer = Robolectric.buildActivity(UseOfferActivity.class, used).setup().get();
        assertEquals("20% off vitamins", text(useOffer, R.id.tv_offer));
        assertEquals("HealthPlus", text(useOffer, R.id.tv_merchant));
        assertEquals(code, text(useOffer, R.id.tv_coupon));

        // Counts the issued coupons so the far offer can be shown to issue none.
        int issued = UrbServer.coupons.size();
        OfferDetailActivity far = detail("2", "21", "201", "2.03");
        far.findViewById(R.id.btn_use_txt).performClick();
        assertEquals("You need to be within 1 mile of the outlet to use this offer.", dialogMessage());
        // The pause and idle give any request the click might have sent time to answer before
        // checking that nothing was started.
        Thread.sleep(300);
        shadowOf(far.getMainLooper()).idle();
        assertNull(shadowOf(far).getNextStartedActivity());
        assertEquals(issued, UrbServer.coupons.size());
    }

    @Test
    public void tappingThePhoneAsksCallPhoneThenDialsAndWithoutANumberToasts() throws Exception {
        final OfferDetailActivity detail = detail("1", "11", "101", "0.36");
        waitFor(() -> text(detail, R.id.tv_contact).length() > 0);
        detail.findViewById(R.id.tv_contact).performClick();
        // Without CALL_PHONE granted, the first tap only asks for it.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_contact).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Once granted, the same tap starts the call with the outlet's number as a tel: URI.
        assertEquals("tel:+12125550101", call.getDataString());

        OfferDetailActivity noPhone = detail("2", "21", "201", "2.03");
        // The cafe outlet has no phone, so its contact text stays empty; waiting on the address
        // shows the details have loaded before the tap.
        waitFor(() -> text(noPhone, R.id.tv_address).length() > 0);
        noPhone.findViewById(R.id.tv_contact).performClick();
        assertEquals("Invalid Contact No.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outletMapShowsOneMarkerWithTheCameraOnIt() {
        OfferDetailActivity detail = detail("1", "11", "101", "0.36");
        detail.findViewById(R.id.location_nav).performClick();
        GoogleMap map = map(Robolectric.buildActivity(MapsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get());
        MarkerOptions marker = map.getMarkers().get(0);
        assertEquals(1, map.getMarkers().size());
        assertEquals("Corner Pharmacy", marker.getTitle());
        assertEquals("HealthPlus", marker.getSnippet());
        assertEquals(40.7620, marker.getPosition().latitude, 1e-9);
        // The camera is moved onto the outlet: its target longitude equals the marker's -73.9810.
        assertEquals(-73.9810, map.getCamera().target.longitude, 1e-9);
    }

    /**
     * Builds OfferDetailActivity straight from a HomeDataBean extra, skipping the home list. Offer
     * id "11" picks the pharmacy's names and coordinates, and any other id picks the cafe's. The
     * ids and the distance are passed as given, so callers keep them consistent.
     */
    private static OfferDetailActivity detail(String outId, String offerId, String outletOfferId, String miles) {
        HomeDataBean bean = new HomeDataBean();
        bean.setOut_id(outId);
        bean.setOffer_id(offerId);
        bean.setOutlet_offer_id(outletOfferId);
        bean.setDistance_km(miles);
        bean.setOffer_name(offerId.equals("11") ? "20% off vitamins" : "Free coffee with any pastry");
        bean.setMerchant_name(offerId.equals("11") ? "HealthPlus" : "Bean There");
        bean.setOutlet_name(offerId.equals("11") ? "Corner Pharmacy" : "Bean There Cafe");
        bean.setOut_loc_latitude(offerId.equals("11") ? "40.7620" : "40.7850");
        bean.setOut_loc_longitude(offerId.equals("11") ? "-73.9810" : "-73.9700");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class).putExtra("DataBean", bean);
        return Robolectric.buildActivity(OfferDetailActivity.class, intent).setup().get();
    }

    /**
     * The fragment under R.id.map is the SupportMapFragment stub, whose getMap returns the same
     * GoogleMap it handed to getMapAsync, with every marker and camera move kept.
     */
    private static GoogleMap map(android.support.v4.app.FragmentActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
