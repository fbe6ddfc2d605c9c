/*
 * Presents a single switch for notifications. Its starting state is the stored preference, which
 * defaults to on. Each flip stores the new value locally and then re-registers the device with the
 * server, sending is_notify as Y or N along with the device fields kept in Globals. The server's
 * reply or error is only printed.
 */
package com.solvotix.urb.UI.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.solvotix.urb.R;
import com.solvotix.urb.Utils.Globals;
import com.solvotix.urb.Utils.UserSharedPrefernceManager;

import org.json.JSONObject;

/**
 * notifications on or off, saved with the device
 */
public class SettingsFragment extends Fragment {

    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static SettingsFragment instance;

    public static SettingsFragment getInstance() {
        if (instance == null) {
            instance = new SettingsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        final UserSharedPrefernceManager manager = new UserSharedPrefernceManager(getActivity());
        SwitchCompat notificationSwitch = view.findViewById(R.id.notification_switch);
        // setChecked runs before the listener is attached, so showing the saved value does not
        // trigger a save or a server call.
        notificationSwitch.setChecked(manager.getNotification());
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored before the request starts, so the remembered switch state does not depend
                // on the server answering.
                manager.setNotification(isChecked);
                // A checked switch sends "Y" and an unchecked one sends "N".
                getSaveDevise(isChecked ? "Y" : "N");
            }
        });
        return view;
    }

    private void getSaveDevise(String isNotify) {
        // The device fields are read from Globals when the request is built, so they carry
        // whatever UrbApplication and the token service have stored by then.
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
                        // The answer is only logged; the switch state is not changed by it.
                        System.out.println("===response===" + response);
                    }

                    @Override
                    public void onError(ANError error) {
                        System.out.println("===response===" + error);
                    }
                });
    }
}
