/*
 * Hosts the main screen: a left drawer swaps the content area between offers, messages, invite and
 * settings fragments, while a location flow supplies the offers list. On creation it checks the
 * network, then checkGPS makes sure a location provider is on, startLocationService checks runtime
 * permissions and connects a Google Play services client, and onConnected starts fused updates
 * that store each fix in Globals.lastLocation. getHomeData posts the coordinates, filters the
 * featured outlets into beanArrayList, and cleardata clears Glide's caches before handing that
 * list to the shared HomeOfferFragment instance. isApiCalled stops location updates from fetching
 * again once a response list has been parsed. Choosing Offers, back presses that pop the stack and
 * any activity result all rerun checkGPS.
 */
package com.solvotix.urb.UI.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.solvotix.urb.Beans.HomeDataBean;
import com.solvotix.urb.R;
import com.solvotix.urb.UI.Fragments.HomeOfferFragment;
import com.solvotix.urb.UI.Fragments.InviteFrindsFragment;
import com.solvotix.urb.UI.Fragments.MessageFragment;
import com.solvotix.urb.UI.Fragments.SettingsFragment;
import com.solvotix.urb.Utils.Globals;
import com.solvotix.urb.Utils.UserSharedPrefernceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click handler, fused-location listener and Google API client callback target,
 * so all of these callbacks land on this one instance.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Interval values are in milliseconds: 10,000 ms for normal updates and 5,000 ms (the next
     * line) as the fastest rate, both applied in createLocationRequest.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    private static final String TAG = "LocationService";

    ImageView location_nav;
    /**
     * Set true when checkGPS finds both providers off, and reset to false at the end of
     * startLocationService.
     */
    Boolean isLocationStuck = false;
    private UserSharedPrefernceManager manager;
    TextView tv_fix_urb, nav_profile_name, nav_profilename_txt, nav_email, tv1_Offers, tv2_Messages, tv3_InviteFriends, tv4_Settings;
    ImageView urb_icon;
    /**
     * Request code 11 keeps the contacts permission result apart from the location request, which
     * uses code 1 in onRequestPermissionsResult.
     */
    private static final int READCONTACT = 11;
    private DrawerLayout mDrawerLayout;
    RelativeLayout drawerView;
    LinearLayout mainView;
    private ProgressDialog mProgressDialog;
    /**
     * Replaced by a new list on each successful parse and sent to the map screen as an intent
     * extra, so its items must be serializable at runtime.
     */
    private ArrayList<HomeDataBean> beanArrayList = new ArrayList<>();

    private Typeface typeface1, typeface2;
    /**
     * Becomes true once a response with a featured_outlets array has been parsed; after that
     * onLocationChanged no longer fetches.
     */
    private boolean isApiCalled = false;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    /**
     * Written on every location update.
     */
    Location mCurrentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Networking must be initialised before getHomeData issues its first request.
        AndroidNetworking.initialize(this);
        manager = new UserSharedPrefernceManager(this);
        AssetManager am = getApplicationContext().getAssets();
        // typeface1 is used for the Offers title and typeface2 for every other title in setTitle.
        typeface1 = Typeface.createFromAsset(am,
                String.format(Locale.US, "fonts/%s", "Arvo-Regular.ttf"));
        typeface2 = Typeface.createFromAsset(am,
                String.format(Locale.US, "fonts/%s", "Avenir-Heavy.ttf"));

        //set the initial fragment over main activity
        if (savedInstanceState == null) {

            // Runs only on a fresh start, because after recreation the fragment manager restores
            // the previous fragment itself and a second replace would discard that state.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment, HomeOfferFragment.getInstance());
            ft.commit();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Globals.changeTopBarColour(this);
        }

        //navigation view
        initNavDrawer();
        // Must follow initNavDrawer, because setSelector does nothing while the drawer text views
        // are still null.
        setSelector(0);
        // With no network, the location and data flow never starts; only Globals.showDialog is
        // shown.
        if (Globals.isNetworkAvailable(this)) {
            checkGPS();

        } else {
            Globals.showDialog(this);
        }
    }


    private void initNavDrawer() {

        drawerView = findViewById(R.id.drawerView);
        mainView = findViewById(R.id.mainView);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is built with no toolbar and only serves as the drawer listener, invalidating
        // the options menu when the drawer settles.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.app_name, R.string.app_name) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // Moves the main content alongside the drawer. For example, a 300 px drawer at
                // slideOffset 0.5 shifts mainView by 150 px.
                mainView.setTranslationX(drawerView.getWidth() * slideOffset);
                // Keeps the drawer drawn above the shifted main view, and the layout request
                // applies the new child order.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();

            }

        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        ImageView imageButton = findViewById(R.id.nav_icon);

        imageButton.setOnClickListener(this);


        tv_fix_urb = findViewById(R.id.tv_fix_urb);
        urb_icon = findViewById(R.id.urb_icon);
        nav_profile_name = findViewById(R.id.nav_profile_name);
        nav_profilename_txt = findViewById(R.id.nav_profilename_txt);
        nav_email = findViewById(R.id.nav_email);
        tv1_Offers = findViewById(R.id.nav_offers);
        tv2_Messages = findViewById(R.id.nav_messages);
        tv3_InviteFriends = findViewById(R.id.nav_invite);
        tv4_Settings = findViewById(R.id.nav_settings);
        tv1_Offers.setOnClickListener(this);
        tv2_Messages.setOnClickListener(this);
        tv3_InviteFriends.setOnClickListener(this);
        tv4_Settings.setOnClickListener(this);
        nav_profile_name.setText(manager.getFirstName());
        nav_email.setText(manager.getEmailId());
        final CircleImageView iv = findViewById(R.id.nav_profile_image);
        String imgurl = manager.getImageUrl();
        // A null, empty or literal "null" image URL falls back to showing the first letter of the
        // first name instead of the photo.
        if (imgurl != null)
            if (!imgurl.equalsIgnoreCase("") && !imgurl.equalsIgnoreCase("null")) {
                iv.setVisibility(View.VISIBLE);
                nav_profilename_txt.setVisibility(View.GONE);
                Glide
                        .with(getApplicationContext())
                        .asBitmap()
                        .load(manager.getImageUrl())
                        .into(new BitmapImageViewTarget(iv) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                iv.setImageDrawable(circularBitmapDrawable);

                            }
                        });

            } else {
                nav_profilename_txt.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                // The empty check guarantees substring(0, 1) has a character to take. For example,
                // "abc" shows "A".
                if (!manager.getFirstName().equalsIgnoreCase(""))
                    nav_profilename_txt.setText(manager.getFirstName().substring(0, 1).toUpperCase());
            }
        else {
            nav_profilename_txt.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            if (!manager.getFirstName().equalsIgnoreCase(""))
                nav_profilename_txt.setText(manager.getFirstName().substring(0, 1).toUpperCase());
        }


        location_nav = findViewById(R.id.location_nav);

        // The map screen gets whatever list is current; before any successful fetch it is the
        // empty list created at field initialisation.
        location_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, AllOutLetsMapsActivity.class);
                intent.putExtra("data", beanArrayList);
                startActivity(intent);
            }
        });
    }

    private void startLocationService() {
        // Below Android M, permissions are granted at install, so that branch skips the runtime
        // checks and runs the same steps directly.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCheck2 = ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            int permissionCheck3 = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_PHONE_STATE);
            // All three permissions must be granted, including phone state, before the client is
            // built; otherwise they are requested together under code 1.
            if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED && permissionCheck3 == PackageManager.PERMISSION_GRANTED) {

                // The client is built once and reused, but connect is called on every pass;
                // without Play services no updates are requested.
                if (isGooglePlayServicesAvailable()) {
                    // Create the location request to start receiving updates
                    createLocationRequest();

                    // Create an instance of GoogleAPIClient.
                    if (mGoogleApiClient == null)
                    mGoogleApiClient = new GoogleApiClient.Builder(HomeActivity.this)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(HomeActivity.this)
                            .addOnConnectionFailedListener(HomeActivity.this)
                            .build();

                    mGoogleApiClient.connect();
                }
                // A stored fix from an earlier update triggers a fetch at once, whatever the value
                // of isApiCalled, so each pass through here with a known location reloads the
                // offers.
                if (Globals.lastLocation != null) {
                    showProgressDialog();
                    getHomeData(String.valueOf(Globals.lastLocation.getLatitude()), String.valueOf(Globals.lastLocation.getLongitude()));

                }


                isLocationStuck = false;
            } else {
                // The result arrives in onRequestPermissionsResult case 1, which reruns checkGPS
                // only when all three permissions are granted.
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 1);
            }
        }
        else
        {
            if (isGooglePlayServicesAvailable()) {
                // Create the location request to start receiving updates
                createLocationRequest();

                // Create an instance of GoogleAPIClient.
                if (mGoogleApiClient == null)
                mGoogleApiClient = new GoogleApiClient.Builder(HomeActivity.this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(HomeActivity.this)
                        .addOnConnectionFailedListener(HomeActivity.this)
                        .build();

                mGoogleApiClient.connect();
            }
            if (Globals.lastLocation != null) {
                showProgressDialog();
                getHomeData(String.valueOf(Globals.lastLocation.getLatitude()), String.valueOf(Globals.lastLocation.getLongitude()));

            }


            isLocationStuck = false;
        }
    }


    /**
     * Gets its result by probing both the GPS and network providers; at least one being on is
     * enough to continue into startLocationService.
     */
    public void checkGPS() {
        final LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // A provider whose check throws is treated as disabled, because the flag keeps its false
        // default.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // With both providers off, the user can open the location settings (request code 200,
        // which brings control back through onActivityResult and another checkGPS) or cancel,
        // which finishes this activity.
        if (!gps_enabled && !network_enabled) {
            isLocationStuck = true;
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getResources().getString(R.string.gps_network_not_enabled));
            dialog.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(myIntent, 200);

                }
            });
            dialog.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    HomeActivity.this.finish();

                }
            });
            dialog.show();
        } else {

            startLocationService();
        }


    }

    /**
     * Shows the logo and a fixed label in typeface1 only for "offers", matched ignoring case; any
     * other title hides the logo and uses typeface2.
     */
    private void setTitle(String title) {
        urb_icon.setVisibility(View.GONE);
        if (title.equalsIgnoreCase("offers")) {
            urb_icon.setVisibility(View.VISIBLE);
            tv_fix_urb.setText("URB");
            tv_fix_urb.setTypeface(typeface1);
        } else {
            tv_fix_urb.setText(title);
            tv_fix_urb.setTypeface(typeface2);
        }
    }

    /**
     * The Cancel button has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(HomeActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onClick(View view) {

        FragmentManager fm = getSupportFragmentManager();

        // Any click pops one back-stack entry first, including the drawer icon click.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
        Fragment fragment = null;


        // The drawer icon only toggles the drawer and hides the keyboard, then returns before any
        // fragment swap.
        if (view.getId() == R.id.nav_icon) {


            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.openDrawer(Gravity.LEFT);

            }
            Globals.hideSoftKeyboard(this);
            return;
        }


        // Choosing Offers also reruns checkGPS, which fetches fresh data when a last location is
        // already known.
        if (view.getId() == R.id.nav_offers) {
            fragment = HomeOfferFragment.getInstance();
            location_nav.setVisibility(View.VISIBLE);
            setSelector(0);
            checkGPS();
        } else if (view.getId() == R.id.nav_messages) {
            location_nav.setVisibility(View.GONE);
            fragment = MessageFragment.getInstance();
            setSelector(1);

        } else if (view.getId() == R.id.nav_invite) {
            location_nav.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without contact permission, no fragment is shown now. When no rationale is due,
                // an explanation dialog whose OK requests the permission is shown first; otherwise
                // the request goes out directly. Either way the result is handled by LoadScreen.
                int hasContactPermission = checkSelfPermission(Manifest.permission.READ_CONTACTS);
                if (hasContactPermission != PackageManager.PERMISSION_GRANTED) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        showMessageOKCancel("You need to allow access to Read Contact",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // requestPermissions is an API 23 method, so the call
                                            // stays inside a version check.
                                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                                    READCONTACT);
                                        }

                                    }
                                });
                        return;
                    }
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                            READCONTACT);
                    return;
                } else {

                    // With permission already held, a new invite fragment is created on each
                    // visit, unlike the other entries, which use getInstance.
                    fragment = new InviteFrindsFragment();
                    setSelector(2);
                }
            } else {

                fragment = new InviteFrindsFragment();
                setSelector(2);
            }


        } else if (view.getId() == R.id.nav_settings) {

            location_nav.setVisibility(View.GONE);
            fragment = SettingsFragment.getInstance();
            setSelector(3);
        }

        // fragment stays null for unmatched ids or a pending permission, in which case there is no
        // transaction and the drawer stays as it is.
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment, fragment);
            ft.commit();
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }

    }

    /**
     * Opens the detail screen for one offer, passing the bean under the "DataBean" extra key.
     */
    public void openFragmentDetail(HomeDataBean mainDataBean) {

        Intent intent = new Intent(HomeActivity.this, OfferDetailActivity.class);
        intent.putExtra("DataBean", mainDataBean);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();

        // With a back stack, back pops one entry and reruns the location check; with an empty
        // stack it asks before leaving the app.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            checkGPS();
        } else {

            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Exit URB")
                    .setMessage("Are you sure to exit URB?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Confirming moves the task to the background and then ends this app's
                            // process outright.
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }

    }


    /**
     * Highlights one entry in colorPrimary, greys the other three and sets the matching title for
     * pos 0 to 3; any other value changes nothing. The null guard covers calls made before
     * initNavDrawer has bound the views.
     */
    private void setSelector(int pos) {
        if (tv1_Offers == null || tv2_Messages == null || tv3_InviteFriends == null || tv4_Settings == null) {
            return;
        }
        if (pos == 0) {
            tv1_Offers.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            tv2_Messages.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            tv3_InviteFriends.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            tv4_Settings.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            setTitle("Offers");
        } else if (pos == 1) {
            tv1_Offers.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            tv2_Messages.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            tv3_InviteFriends.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            tv4_Settings.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            // The Messages entry uses the title "Notifications".
            setTitle("Notifications");
        } else if (pos == 2) {
            tv1_Offers.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            tv2_Messages.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            tv3_InviteFriends.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            tv4_Settings.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            setTitle("Invite Friends");

        } else if (pos == 3) {
            tv1_Offers.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            tv2_Messages.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            tv3_InviteFriends.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Gray));
            tv4_Settings.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            setTitle("Settings");

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            // The grant results follow the request order in startLocationService (fine, coarse,
            // phone state); any denial leaves location updates unstarted.
            case 1: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 1) {
                            if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                                if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                                    checkGPS();
                                }
                            }
                        }
                    }
                }
                return;
            }
            // The contacts result is passed to LoadScreen, which shows the invite screen only when
            // the permission is granted.
            case READCONTACT:
                LoadScreen(grantResults);
                break;
        }

    }

    /**
     * Closes the drawer whatever the result, then checks only the first grant result, because only
     * READ_CONTACTS was requested.
     */
    private void LoadScreen(int[] grantResults) {

        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);

        }


        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Fragment fragment = new InviteFrindsFragment();
            setSelector(2);

            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment, fragment);
                // commitAllowingStateLoss lets the commit go ahead even after the activity state
                // has been saved, where a plain commit would throw.
                ft.commitAllowingStateLoss();
            }

        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removing updates needs a connected client, so that step runs only when connected;
        // disconnect runs in either case.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, reruns checkGPS; this is how returning from the
        // location settings screen (code 200) retries the provider check.
        checkGPS();

    }

    private void showProgressDialog() {
        // The dialog is created lazily once and reused for every later fetch.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // hide keeps the dialog instance, so the next showProgressDialog call shows the same
            // object again.
            mProgressDialog.hide();
        }
    }


    /**
     * Sends the coordinates as form body parameters named "lattitude" and "longitude", and on
     * success rebuilds beanArrayList and passes it on through cleardata. Every failure path only
     * hides the progress dialog and leaves the existing list in place.
     */
    public void getHomeData(String mLattitude, String mLongitude) {
        System.out.println("===mLattitude===" + mLattitude);
        System.out.println("===mLongitude===" + mLongitude);
        AndroidNetworking.post(Globals.HOMEDATA)
                .addBodyParameter("lattitude", mLattitude)
                .addBodyParameter("longitude", mLongitude)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // A missing "status" object throws JSONException, which the catch
                            // below handles; any success value other than "1" only hides the
                            // dialog.
                            String sucessResponse = response.getJSONObject("status").getString("success");

                            if (sucessResponse.equalsIgnoreCase("1")) {
                                // optJSONArray returns null when "featured_outlets" is absent, in
                                // which case the list and isApiCalled stay unchanged but cleardata
                                // still runs and reloads the previous list.
                                JSONArray jsonArray = response.getJSONObject("data").optJSONArray("featured_outlets");
                                if (jsonArray != null) {
                                    // A new list instance is created rather than clearing the old
                                    // one, so a list already handed out elsewhere is not changed
                                    // afterward.
                                    beanArrayList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        // An outlet is kept only if is_active equals "1" and both
                                        // Globals date checks pass on its start and end dates;
                                        // missing fields default to "".
                                        if (jsonObject.optString("is_active", "").equalsIgnoreCase("1") && Globals.afterDates(jsonObject.optString("offer_start_date", ""))
                                                && Globals.beforeDates(jsonObject.optString("offer_end_date", ""))) {
                                            HomeDataBean homeDataBean = new HomeDataBean();
                                            // The distance string is passed through
                                            // Globals.KmtoMiles before it is stored.
                                            homeDataBean.setDistance_km(Globals.KmtoMiles(jsonObject.optString("distance_km", "")));
                                            homeDataBean.setMerchant_name(jsonObject.optString("merchant_name", ""));
                                            homeDataBean.setOffer_end_date(jsonObject.optString("offer_end_date", ""));
                                            homeDataBean.setOffer_id(jsonObject.optString("offer_id", ""));
                                            homeDataBean.setOffer_image(jsonObject.optString("offer_image", ""));
                                            homeDataBean.setOffer_name(jsonObject.optString("offer_name", ""));
                                            homeDataBean.setOffer_start_date(jsonObject.optString("offer_start_date", ""));
                                            homeDataBean.setOut_id(jsonObject.optString("out_id", ""));
                                            homeDataBean.setOut_image_path(jsonObject.optString("out_image_path", ""));
                                            homeDataBean.setOut_loc_latitude(jsonObject.optString("out_loc_latitude", ""));
                                            homeDataBean.setOut_loc_longitude(jsonObject.optString("out_loc_longitude", ""));
                                            homeDataBean.setOutlet_logo_path(jsonObject.optString("outlet_logo_path", ""));
                                            homeDataBean.setOutlet_name(jsonObject.optString("outlet_name", ""));
                                            homeDataBean.setOutlet_offer_id(jsonObject.optString("outlet_offer_id", ""));
                                            // Time left is derived from the stored end date, so
                                            // this must come after setOffer_end_date.
                                            homeDataBean.setTimeLeft(Globals.diffDate(homeDataBean.getOffer_end_date()));

                                            beanArrayList.add(homeDataBean);

                                        }
                                    }
                                    // Set even when no outlet passes the filter, so an empty
                                    // result still stops further fetches from location updates.
                                    isApiCalled = true;
                                }


                                cleardata();
                            } else {
                                hideProgressDialog();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        hideProgressDialog();
                    }
                });


    }

    /**
     * Clears Glide's disk cache on a worker thread, then clears its memory cache and reloads the
     * offers list through a Handler.
     */
    private void cleardata() {
        // The Handler binds to the looper of the thread that creates it, so handleMessage runs
        // there once the worker thread posts.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                hideProgressDialog();
                Glide.get(HomeActivity.this).clearMemory();
                Glide.get(HomeActivity.this).getRegistry();
                // Both calls go to the same shared fragment instance: first an empty list, then
                // the parsed one.
                HomeOfferFragment.getInstance().loadData(new ArrayList<HomeDataBean>());
                HomeOfferFragment.getInstance().loadData(beanArrayList);

            }
        };
        // Disk cache must be cleared off the main thread; the handler then refreshes the UI
        Thread thread = new Thread() {
            public void run() {
                Glide.get(HomeActivity.this).clearDiskCache();
                // The message is sent only after clearDiskCache returns, so the memory clear and
                // list reload always follow the disk clear.
                handler.sendEmptyMessage(0);
            }
        };

        thread.start();
    }


    /**
     * A suspended connection is ignored; updates resume only if the client reconnects and
     * onConnected fires again.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failure is only logged; the offers can still load from an earlier Globals.lastLocation
        // through startLocationService.
        Log.d(TAG, "Connection failed: " + connectionResult.toString());
    }


    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        // Each fix overwrites the shared last location. With isApiCalled still false, every update
        // (about every 10 s) starts another fetch until one parse succeeds.
        Globals.lastLocation = location;
        if (Globals.lastLocation != null && !isApiCalled) {
            showProgressDialog();
            getHomeData(String.valueOf(Globals.lastLocation.getLatitude()), String.valueOf(Globals.lastLocation.getLongitude()));

        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {


        Log.d(TAG, "onCon" + mGoogleApiClient.isConnected());
        // Updates are requested only after the client reports connected, since the fused API needs
        // a connected client.
        startLocationUpdates();
    }

    protected void startLocationUpdates() {

        // Request location updates
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            Log.d(TAG, "Location update started ..............: ");
        }
    }

    protected void createLocationRequest() {
        // Asks for high-accuracy fixes every 10 s and accepts them no faster than every 5 s.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private boolean isGooglePlayServicesAvailable() {
        // Check that Google Play services is available
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS makes the caller skip client setup, but its lastLocation
        // fetch still runs.
        return status == ConnectionResult.SUCCESS;
    }

}
