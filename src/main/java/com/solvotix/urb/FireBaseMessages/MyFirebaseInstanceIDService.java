/*
 * When the Firebase registration token is refreshed, the new token is stored in
 * Globals.DEVICE_TOKEN and in the user preferences. The device details are then posted to the
 * save-device endpoint with a "Y"/"N" notification flag taken from the stored preference. If the
 * server replies with success "1", the preference is written back to match the flag that was sent.
 */
package com.solvotix.urb.FireBaseMessages;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.solvotix.urb.Utils.Globals;
import com.solvotix.urb.Utils.UserSharedPrefernceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    UserSharedPrefernceManager userSharedPrefernceManager;
    @Override
    public void onTokenRefresh() {

        userSharedPrefernceManager = new UserSharedPrefernceManager(getApplicationContext());
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // The flag is "Y" unless the stored notification preference is false, in which case it
        // becomes "N".
        String isNotify = "Y";
        if (!userSharedPrefernceManager.getNotification()) {
            isNotify = "N";
        }


        //Displaying token on logcat
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        // getSaveDevise sends Globals.DEVICE_TOKEN rather than taking the token as a parameter, so
        // this assignment has to happen before the call below.
        Globals.DEVICE_TOKEN = refreshedToken;
        userSharedPrefernceManager.setDeviceToken(refreshedToken);

        getSaveDevise(isNotify);
    }
    private void getSaveDevise(String  isNotify) {

        AndroidNetworking.post(Globals.SAVE_DEVICE)
                .addBodyParameter("device_id", Globals.DEVICE_ID)
                .addBodyParameter("device_token", Globals.DEVICE_TOKEN)
                .addBodyParameter("device_name", Globals.DEVICE_NAME)
                .addBodyParameter("device_type", Globals.DEVICE_TYPE)
                .addBodyParameter("app_version", Globals.APP_VERSION)
                .addBodyParameter("is_notify", isNotify)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("===response===" + response);
                        try {
                            // getString throws JSONException if "success" is absent, and the catch
                            // below handles it. Any value other than "1" leaves the preference
                            // unchanged.
                            if (response.getString("success").equalsIgnoreCase("1")) {
                                // The same boolean that was sent is saved: "Y" stores true and "N"
                                // stores false.
                                userSharedPrefernceManager.setNotification(isNotify.equalsIgnoreCase("Y"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // When the request fails, only the error is printed and no preference is
                        // written.
                        System.out.println("===response===" + error);
                    }
                });

    }
}
