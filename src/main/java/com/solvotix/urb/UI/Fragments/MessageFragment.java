/*
 * Shows the signed-in user's notifications. When the view is created, it checks connectivity and
 * posts the stored user id to the messages endpoint. Each entry of the answer's data array becomes
 * a MessageBeans, and the list goes to a new MessageAdapter. Without a network, it shows the
 * no-internet dialog and the list stays empty. The request is asynchronous, so onCreateView
 * returns the empty RecyclerView before any adapter is set.
 */
package com.solvotix.urb.UI.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.solvotix.urb.Adapters.MessageAdapter;
import com.solvotix.urb.Beans.MessageBeans;
import com.solvotix.urb.R;
import com.solvotix.urb.Utils.Globals;
import com.solvotix.urb.Utils.UserSharedPrefernceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * the user's notifications, from the server
 */
public class MessageFragment extends Fragment {

    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static MessageFragment instance;
    private RecyclerView recyclerView;

    public static MessageFragment getInstance() {
        if (instance == null) {
            instance = new MessageFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (Globals.isNetworkAvailable(getActivity())) {
            // A new request goes out on every onCreateView, so coming back to this screen reloads
            // the messages.
            getMessages(new UserSharedPrefernceManager(getActivity()).getUserId());
        } else {
            Globals.showDialog(getActivity());
        }
        return recyclerView;
    }

    private void getMessages(String mUserId) {
        AndroidNetworking.post(Globals.GET_MESSAGES)
                .addBodyParameter("user_id", mUserId)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The list is built only when status.success is the string "1" and the
                            // fragment is still attached; any other answer is dropped without a
                            // message.
                            if (response.getJSONObject("status").getString("success").equalsIgnoreCase("1") && getActivity() != null) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                ArrayList<MessageBeans> messageList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MessageBeans beans = new MessageBeans();
                                    // optString with a default turns a missing field into an empty
                                    // string, so an incomplete entry does not abort the loop.
                                    beans.setTitle(jsonArray.getJSONObject(i).optString("title", ""));
                                    beans.setMessage(jsonArray.getJSONObject(i).optString("message", ""));
                                    beans.setCreated_on(jsonArray.getJSONObject(i).optString("created_on", ""));
                                    messageList.add(beans);
                                }
                                // recyclerView is the view from the most recent onCreateView, so
                                // the adapter lands on whatever list is currently shown.
                                recyclerView.setAdapter(new MessageAdapter(getActivity(), messageList));
                            }
                        } catch (JSONException e) {
                            // A missing status, success or data key ends up here, and the list
                            // keeps whatever it showed before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Request failures are only printed to standard output; the screen stays
                        // as it was.
                        System.out.println("===response===" + error);
                    }
                });
    }
}
