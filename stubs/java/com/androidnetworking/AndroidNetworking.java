/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry here serves:
 * only the calls URB makes. Requests are real HTTP, see ANRequest.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /**
     * Empty here; the library sets up its client.
     */
    public static void initialize(Context context) {
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }
}
