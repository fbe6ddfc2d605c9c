/*
 * Lists offers in a RecyclerView backed by OfferAdapter and forwards a tapped offer to
 * HomeActivity's detail screen. HomeActivity pushes data in through loadData, which may run before
 * or after the view exists. Before the view exists it only stores the list, and onCreateView later
 * builds the adapter from the stored list.
 */
package com.solvotix.urb.UI.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvotix.urb.Adapters.OfferAdapter;
import com.solvotix.urb.Beans.HomeDataBean;
import com.solvotix.urb.R;
import com.solvotix.urb.UI.Activity.HomeActivity;

import java.util.ArrayList;

/**
 * offers near the user, filled by HomeActivity through loadData
 */
public class HomeOfferFragment extends Fragment implements OfferAdapter.ClickCallBack {

    /**
     * Lazily created shared instance, so a list loaded into it outlives any one view of the
     * fragment.
     */
    private static HomeOfferFragment instance;
    /**
     * Starts empty, so onCreateView can always build an adapter even before any data has arrived.
     */
    private ArrayList<HomeDataBean> offerList = new ArrayList<>();
    private RecyclerView recyclerView;

    public static HomeOfferFragment getInstance() {
        if (instance == null) {
            instance = new HomeOfferFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is the RecyclerView itself, which is also the returned view.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadData(offerList);
        return recyclerView;
    }

    public void loadData(ArrayList<HomeDataBean> offers) {
        offerList = offers;
        // Both checks let loadData be called at any time: without a view or a host activity, it
        // just remembers the list for onCreateView.
        if (recyclerView != null && getActivity() != null) {
            recyclerView.setAdapter(new OfferAdapter(offerList, getActivity(), this));
        }
    }

    /**
     * Requires the host activity to be HomeActivity; the cast fails under any other host.
     */
    @Override
    public void OnClickOffer(HomeDataBean offerBean) {
        ((HomeActivity) getActivity()).openFragmentDetail(offerBean);
    }
}
