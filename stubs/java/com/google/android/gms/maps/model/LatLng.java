/* Stand-in for Google Maps' position on the earth. */
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
