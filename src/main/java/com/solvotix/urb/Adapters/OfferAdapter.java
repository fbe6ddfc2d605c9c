/*
 * Fills RecyclerView rows with offers: offer and merchant names, distance, time left, and an offer
 * image loaded through Glide. Row taps hand the tapped bean to the ClickCallBack given to the
 * constructor. The adapter reads offerList by position, so whoever changes that list must call the
 * adapter's notify methods.
 */
package com.solvotix.urb.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.solvotix.urb.Beans.HomeDataBean;
import com.solvotix.urb.CustomViews.CustomTextView;
import com.solvotix.urb.R;

import java.io.File;
import java.util.ArrayList;

/**
 * offer list adapter
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ProjectBeanHolder> {

    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<HomeDataBean> offerList;
    private Activity activity;
    private ClickCallBack callback;

    public OfferAdapter(ArrayList<HomeDataBean> offerList, Activity activity, ClickCallBack callback) {
        this.offerList = offerList;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public ProjectBeanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_homelayout, parent, false);

        return new ProjectBeanHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectBeanHolder holder, int position) {

        final HomeDataBean mainDataBean = offerList.get(position);

        holder.Tv_offer.setText(mainDataBean.getOffer_name());
        holder.Tv_merchantName.setText(mainDataBean.getMerchant_name());
        // Keeps long merchant names to a single line.
        holder.Tv_merchantName.setMaxLines(1);
        // distance_km is shown as given with a " Ml" suffix, so "2.5" becomes "2.5 Ml". The next
        // line wraps timeLeft, so "3 days" becomes "(3 days left)".
        holder.Tv_distance.setText(mainDataBean.getDistance_km() + " Ml");
        holder.Tv_time.setText("(" + mainDataBean.getTimeLeft() + " left)");
        // Glide loads the image asynchronously, tied to the activity's lifecycle.
        Glide.with(activity).load(mainDataBean.getOffer_image()).into(holder.offerImage);

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor accepts a null callback; in that case taps do nothing.
                if (callback != null) {
                    callback.OnClickOffer(mainDataBean);
                }
            }
        });

        File cache = Glide.getPhotoCacheDir(activity, mainDataBean.getOutlet_logo_path());
        cache.delete();

        if (!mainDataBean.getOutlet_logo_path().equalsIgnoreCase("") && mainDataBean.getOutlet_logo_path() != null) {
        }

    }


    @Override
    public int getItemCount() {
        return offerList.size();
    }


    /**
     * Holds the row's views, found once when the row is inflated. The constructor is private, so
     * only this adapter creates holders.
     */
    public static class ProjectBeanHolder extends RecyclerView.ViewHolder {

        CustomTextView Tv_offer;
        CustomTextView Tv_merchantName;
        CustomTextView Tv_distance;
        CustomTextView Tv_time;
        ImageView offerImage;
        RelativeLayout rootLayout;

        private ProjectBeanHolder(View itemView) {
            super(itemView);
            Tv_offer = itemView.findViewById(R.id.offer_title);
            Tv_merchantName = itemView.findViewById(R.id.pharmacy_name);
            Tv_distance = itemView.findViewById(R.id.distance);
            Tv_time = itemView.findViewById(R.id.time);
            offerImage = itemView.findViewById(R.id.offer_image);
            rootLayout = itemView.findViewById(R.id.root);
        }
    }


    //onclick
    public interface ClickCallBack {
        /**
         * Receives the whole bean of the tapped offer.
         */
        void OnClickOffer(HomeDataBean offerBean);
    }

}
