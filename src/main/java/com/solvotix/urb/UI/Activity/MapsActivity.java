/*
 * Shows a map fragment and puts a single marker on the coordinates passed in the launching intent.
 * onCreate only requests the map asynchronously. onMapReady runs later, reads the position and
 * labels from the intent's extras and zooms the camera in on that point.
 */
package com.solvotix.urb.UI.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solvotix.urb.R;

/**
 * one outlet on the map
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to contain a SupportMapFragment with id map for the cast and getMapAsync
        // call below to succeed.
        setContentView(R.layout.activity_maps);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // lati and longi are decimal strings; a missing extra or a non-numeric value makes
        // parseDouble throw.
        LatLng outlet = new LatLng(Double.parseDouble(getIntent().getStringExtra("lati")), Double.parseDouble(getIntent().getStringExtra("longi")));
        // title and title_sub become the marker's info-window title and snippet.
        googleMap.addMarker(new MarkerOptions().position(outlet).title(getIntent().getStringExtra("title")).snippet(getIntent().getStringExtra("title_sub")));
        // Zoom 15 is tighter than the 12 used for the all-outlets map.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(outlet, 15));
    }
}
