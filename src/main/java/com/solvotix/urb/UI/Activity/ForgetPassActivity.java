/*
 * This screen collects an email address and posts it to the forgot-password endpoint. A tap on the
 * button runs three checks in order: the trimmed text is non-empty, Globals.isValidEmailId accepts
 * it, and a network is available. Only after all three pass does it show the progress dialog and
 * call getPass. A failed check puts an error on the field or shows the no-network dialog instead.
 * The request callback hides the dialog, clears the field on success and shows a toast. The back
 * arrow hides the keyboard and closes the screen.
 */
package com.solvotix.urb.UI.Activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.solvotix.urb.CustomViews.CustomEditText;
import com.solvotix.urb.CustomViews.CustomTextView;
import com.solvotix.urb.R;
import com.solvotix.urb.Utils.Globals;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity extends AppCompatActivity{

    CustomEditText ET_Email;
    CustomTextView loginBtn;
    /**
     * The dialog is created lazily by showProgressDialog and reused for every later request on
     * this screen.
     */
    private ProgressDialog mProgressDialog;

    private ImageView nav_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_pass);

        nav_back = findViewById(R.id.nav_back);
        ET_Email = findViewById(R.id.input_email);
        loginBtn = findViewById(R.id.btn_login);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Globals.changeTopBarColour(ForgetPassActivity.this);
        }

        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.hideSoftKeyboard(ForgetPassActivity.this);
                finish();
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.hideSoftKeyboard(ForgetPassActivity.this);
                // The empty check uses the trimmed text. The validity check on the next line
                // receives the untrimmed text, while the request itself sends the trimmed value.
                if (!ET_Email.getText().toString().trim().equalsIgnoreCase("")) {
                    if (Globals.isValidEmailId(ET_Email.getText().toString())) {
                        if (Globals.isNetworkAvailable(ForgetPassActivity.this)) {
                            // The dialog is shown before the request starts. Both onResponse and
                            // onError in getPass hide it again.
                            showProgressDialog();
                            getPass(ET_Email.getText().toString().trim());
                        } else {
                            Globals.showDialog(ForgetPassActivity.this);
                        }
                    } else
                        ET_Email.setError("Please enter a valid email id.");
                } else
                    ET_Email.setError("Please enter email id.");
            }
        });
        // The cursor moves to position 0 on every focus change, whether focus is gained or lost.
        ET_Email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                ET_Email.setSelection(0);
            }
        });
    }

    private void showProgressDialog() {
        // The dialog is built only once. hideProgressDialog calls hide rather than dismiss, so
        // this same instance can be shown again on the next request.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // The null and isShowing checks let this run when no request has created the dialog yet,
        // or when it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

private void getPass(String mEmail){
    AndroidNetworking.post(Globals.FORGOT_PASSWORD)
                            .addBodyParameter("email", mEmail)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    hideProgressDialog();
                                    try {
                                        // A success value of "1" clears the field, but the server
                                        // message is toasted for any success value. If "success"
                                        // or "message" is missing, the exception is printed and no
                                        // toast appears.
                                        if (response.getString("success").equalsIgnoreCase("1")) {

                                            ET_Email.setText("");
                                        }
                                        Toast.makeText(ForgetPassActivity.this,response.getString("message"),Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    hideProgressDialog();
                                    // Every request error, whatever its cause, shows this same
                                    // fixed text.
                                    Toast.makeText(ForgetPassActivity.this,"This email id already registered with us.",Toast.LENGTH_SHORT).show();
                                }
                            });
}

}
