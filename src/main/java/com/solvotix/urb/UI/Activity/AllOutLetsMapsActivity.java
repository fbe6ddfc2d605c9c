/*
 * Keeps MapsActivity's layout and asynchronous map setup but replaces what happens once the map is
 * ready. It drops one marker per offer in the serialized "data" list, titled with the outlet name
 * and offer name.
 */
package com.solvotix.urb.UI.Activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solvotix.urb.Beans.HomeDataBean;

import java.util.ArrayList;

/**
 * every outlet of the offer list on the map
 */
public class AllOutLetsMapsActivity extends MapsActivity {

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The launching intent must put an ArrayList of HomeDataBean under "data" for this cast
        // and the loop to work.
        ArrayList<HomeDataBean> offers = (ArrayList<HomeDataBean>) getIntent().getSerializableExtra("data");
        for (HomeDataBean offer : offers) {
            // Coordinates arrive as strings and are parsed here; a non-numeric value makes
            // parseDouble throw NumberFormatException.
            LatLng outlet = new LatLng(Double.parseDouble(offer.getOut_loc_latitude()), Double.parseDouble(offer.getOut_loc_longitude()));
            googleMap.addMarker(new MarkerOptions().position(outlet).title(offer.getOutlet_name()).snippet(offer.getOffer_name()));
            // The camera moves on every pass, so it ends centred on the last offer, at zoom 12,
            // which is wider than the single-outlet view.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(outlet, 12));
        }
    }
}
