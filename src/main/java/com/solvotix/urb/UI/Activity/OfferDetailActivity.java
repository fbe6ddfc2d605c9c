/*
 * This screen shows one offer, passed in as the serializable HomeDataBean extra "DataBean". On
 * creation it fetches the outlet details by out_id. The response fills the contact number, address
 * and opening hours, plus the description and image of the outlet offer whose offer_id matches the
 * bean. Distance, time left and names come straight from the bean. The use button requests a
 * coupon only when the bean's distance is at most 1.0 and a network is available; the coupon is
 * then passed to UseOfferActivity. Tapping the contact number places a phone call, and the
 * location icon opens MapsActivity. Both network calls share one progress dialog, shown before
 * each request and hidden in each callback.
 */
package com.solvotix.urb.UI.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.solvotix.urb.Beans.HomeDataBean;
import com.solvotix.urb.CustomViews.CustomTextView;
import com.solvotix.urb.R;
import com.solvotix.urb.Utils.Globals;
import com.solvotix.urb.Utils.UserSharedPrefernceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferDetailActivity extends AppCompatActivity {

    ImageView offerImage,nav_icon,urb_icon,btn_use_txt,location_nav;
    CustomTextView TV_distance,TV_timeLeft,TV_offerTitle,TV_address,TV_contactNumber,TV_openingHours,Tv_detail;

    CustomTextView tv_fix_urb;
    /**
     * This field is set only by getInstance.
     */
    private static OfferDetailActivity instance;
    HomeDataBean mainDataBean;
    private UserSharedPrefernceManager manager;

    ProgressDialog mProgressDialog;
    /**
     * This is the request code passed with the CALL_PHONE permission request in call.
     */
    int MY_PERMISSIONS_REQUEST_CALL_PHONE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_offer_details);

        // The networking library is initialised with this context before either request on this
        // screen runs.
        AndroidNetworking.initialize(OfferDetailActivity.this);
        manager = new UserSharedPrefernceManager(OfferDetailActivity.this);


        offerImage = findViewById(R.id.offer_image);
        nav_icon = findViewById(R.id.nav_icon);
        location_nav = findViewById(R.id.location_nav);
        urb_icon = findViewById(R.id.urb_icon);
        urb_icon.setVisibility(View.GONE);
        location_nav.setVisibility(View.VISIBLE);
        nav_icon.setImageResource(R.drawable.ic_back);
        nav_icon.setContentDescription("Back");
        tv_fix_urb = findViewById(R.id.tv_fix_urb);
        // The padding values are raw pixels: 130 on the left and 120 on the right.
        tv_fix_urb.setPadding(130, 0, 120, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Globals.changeTopBarColour(OfferDetailActivity.this);
        }
        TV_distance = findViewById(R.id.tv_distance);
        TV_timeLeft = findViewById(R.id.tv_timeleft);
        TV_contactNumber = findViewById(R.id.tv_contact);
        TV_offerTitle = findViewById(R.id.tv_offer_name);
        TV_address = findViewById(R.id.tv_address);
        Tv_detail = findViewById(R.id.tv_detail);
        TV_openingHours = findViewById(R.id.tv_openinghours);
        btn_use_txt = findViewById(R.id.btn_use_txt);


        btn_use_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The distance string is parsed as a double. For example, "1.0" or "0.8" proceeds
                // to the coupon request, while "1.2" shows the no-offer dialog. The bean must be
                // present and its distance numeric; otherwise this line throws.
                if (Double.parseDouble(mainDataBean.getDistance_km()) <= 1.0) {
                    if (Globals.isNetworkAvailable(OfferDetailActivity.this)) {
                        showProgressDialog();
                        getCouponCode(mainDataBean.getOut_id(),mainDataBean.getOutlet_offer_id(),mainDataBean.getOffer_id());
                    } else {
                        Globals.showDialog(OfferDetailActivity.this);
                    }
                } else {
                    Globals.showNoOfferDialog(OfferDetailActivity.this);
                }
            }
        });

        // The bean is assigned after the listener above is attached, but before any click can run
        // that listener.
        mainDataBean = (HomeDataBean) getIntent().getSerializableExtra("DataBean");

        // Without a bean, no details are fetched and the detail views keep their layout defaults.
        if (mainDataBean != null) {

            if (Globals.isNetworkAvailable(OfferDetailActivity.this)) {
                showProgressDialog();
                getItemDetails(mainDataBean.getOut_id());
                    } else {
                        Globals.showDialog(OfferDetailActivity.this);
                    }
        }

        TV_contactNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until getItemDetails fills the contact number, this check sees whatever text the
                // layout holds.
                if (!TV_contactNumber.getText().toString().equalsIgnoreCase("")){
                    call(TV_contactNumber.getText().toString());
                } else {
                    Toast.makeText(OfferDetailActivity.this, "Invalid Contact No.", Toast.LENGTH_LONG).show();
                }

            }
        });

        nav_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        location_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OfferDetailActivity.this, MapsActivity.class);
                i.putExtra("lati", mainDataBean.getOut_loc_latitude());
                i.putExtra("longi", mainDataBean.getOut_loc_longitude());
                i.putExtra("title", mainDataBean.getOutlet_name());
                i.putExtra("title_sub", mainDataBean.getMerchant_name());
                startActivity(i);
            }
        });
    }
    private void call(String cont_no){
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL with a "tel:" URI dials the number directly, which is why the CALL_PHONE
            // permission check below is needed.
            callIntent.setData(Uri.parse("tel:" + cont_no));

            System.out.println("====before startActivity====");

            // On API 23 and above, a tap without the permission only asks for it, and this method
            // does not place the call. A later tap, once the permission is granted, starts the
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);

                } else {
                    startActivity(callIntent);
                }
            } else {
                startActivity(callIntent);
            }



        } catch (ActivityNotFoundException ex) {
            Toast.makeText(OfferDetailActivity.this, "Application Not Found", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The cached object is created with new, not launched by the system, and is kept in the static
     * field for all later calls.
     */
    public static OfferDetailActivity getInstance() {
        if (instance == null) {
            instance = new OfferDetailActivity();
        }
        return instance;
    }
    private void showProgressDialog() {
        // The dialog is built once and reused because hideProgressDialog uses hide rather than
        // dismiss.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }
    public void getItemDetails(String mOut_id) {
        // out_id is appended to the query string exactly as given, without encoding.
        AndroidNetworking.get(Globals.ITEM_DETAILS+"?out_id="+mOut_id)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgressDialog();
                        System.out.println("===="+response);

                        try {
                            // This endpoint reports "success" inside a nested "status" object, not
                            // at the top level of the response.
                            if (response.getJSONObject("status").getString("success").equalsIgnoreCase("1")) {

                                TV_contactNumber.setText(response.getJSONObject("data").getString("out_contact_phone"));
                                TV_address.setText(response.getJSONObject("data").getString("address"));
                                // The two times are joined with " To ", so an opening time of
                                // "09:00" and a closing time of "21:00" show as "09:00 To 21:00".
                                TV_openingHours.setText(response.getJSONObject("data").getString("out_opening_time")+" To "+response.getJSONObject("data").getString("out_closing_time"));
                                // The bean's distance is shown with " Ml" appended, so "0.5"
                                // displays as "0.5 Ml".
                                TV_distance.setText(mainDataBean.getDistance_km() + " Ml");
                                TV_timeLeft.setText(mainDataBean.getTimeLeft() + " left");

                                TV_offerTitle.setText(mainDataBean.getOffer_name());
                                tv_fix_urb.setText(mainDataBean.getOutlet_name());

                                // This loop searches outlet_offers linearly for the first entry
                                // whose offer_id matches the bean's, ignoring case. If nothing
                                // matches, the description and image keep their current contents.
                                for (int i=0;i<response.getJSONObject("data").getJSONArray("outlet_offers").length();i++){
                                    if (response.getJSONObject("data").getJSONArray("outlet_offers").getJSONObject(i).optString("offer_id","").equalsIgnoreCase(mainDataBean.getOffer_id())){
                                        Tv_detail.setText(response.getJSONObject("data").getJSONArray("outlet_offers").getJSONObject(i).optString("offer_desc",""));
                                        // A Glide failure is caught here, so the break below still
                                        // runs and the search ends at the first match.
                                        try{
                                            Glide.with(OfferDetailActivity.this)
                                                    .load(response.getJSONObject("data").getJSONArray("outlet_offers").getJSONObject(i).optString("offer_image",""))
                                                    .into(offerImage);
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        hideProgressDialog();
                    }
                });
    }
    public void getCouponCode(String mOut_id,String mOutlet_offer_id,String mOffer_id) {
        // The fields comment, post_image and google_out_name are always sent with the fixed values
        // "", "0" and "" respectively.
        AndroidNetworking.post(Globals.GET_COUPON_CODE)
                .addBodyParameter("customer_id", manager.getUserId())
                .addBodyParameter("out_id", mOut_id)
                .addBodyParameter("outlet_offer_id", mOutlet_offer_id)
                .addBodyParameter("offer_id", mOffer_id)
                .addBodyParameter("login_via", manager.getLoginType())
                .addBodyParameter("comment", "")
                .addBodyParameter("post_image", "0")
                .addBodyParameter("google_out_name", "")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgressDialog();
                        System.out.println("===="+response);

                        try {
                            // As in getItemDetails, "success" is read from the nested "status"
                            // object. Any value other than "1" leaves the user on this screen.
                            if (response.getJSONObject("status").getString("success").equalsIgnoreCase("1")) {

                                Intent intent =new Intent(OfferDetailActivity.this , UseOfferActivity.class);
                                intent.putExtra("offer", mainDataBean.getOffer_name());
                                intent.putExtra("offer_name", mainDataBean.getMerchant_name());
                                // The "offer" extra carries the offer name and the "offer_name"
                                // extra carries the merchant name. optString substitutes the fixed
                                // fallback literal when data has no "coupon_code".
                                intent.putExtra("offer_coupon", response.getJSONObject("data").optString("coupon_code","GPKSHYEKD"));
                                startActivity(intent);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On a failed request the dialog is hidden and nothing else is shown.
                        hideProgressDialog();
                    }
                });
    }
}
