/*
 * Displays an offer's text, merchant name and coupon code, read from the intent extras "offer",
 * "offer_name" and "offer_coupon". The back button closes the screen.
 */
package com.solvotix.urb.UI.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solvotix.urb.CustomViews.CustomTextView;
import com.solvotix.urb.R;
import com.solvotix.urb.Utils.Globals;

/**
 * the coupon code of an offer the user takes
 */
public class UseOfferActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_offer);

        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Globals.changeTopBarColour(UseOfferActivity.this);
        }
        ((CustomTextView) findViewById(R.id.tv_offer)).setText(getIntent().getStringExtra("offer"));
        ((CustomTextView) findViewById(R.id.tv_merchant)).setText(getIntent().getStringExtra("offer_name"));
        ((CustomTextView) findViewById(R.id.tv_coupon)).setText(getIntent().getStringExtra("offer_coupon"));

        // finish() returns the user to whichever screen launched this one.
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
