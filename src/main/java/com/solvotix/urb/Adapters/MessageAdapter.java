/*
 * Binds message beans to RecyclerView rows, showing a URL-decoded title and a short creation time.
 * Tapping a row opens MessageDetailsActivity with that message's data. mContext is the context
 * used to start that activity.
 */
package com.solvotix.urb.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotix.urb.Beans.MessageBeans;
import com.solvotix.urb.R;
import com.solvotix.urb.UI.Activity.MessageDetailsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private List<MessageBeans> beansList;
    private Context mContext;

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_row, parent, false);
        return new MessageAdapter.ViewHolder(v);
    }

    public MessageAdapter(Context context, List<MessageBeans> beansList) {
        this.beansList = beansList;
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MessageBeans beans = beansList.get(position);
        try {
            // The title is URL-decoded as UTF-8, so '+' becomes a space and %XX sequences become
            // characters. A decoding exception is only logged, and the text is then left unset.
            holder.message_desc_txt.setText(URLDecoder.decode(beans.getTitle(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // created_on is parsed with the first pattern and shown as the short month and day
        // followed by the 24-hour time in brackets, in the form MMM-dd (HH:mm).
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat spf1 = new SimpleDateFormat("MMM-dd");
        SimpleDateFormat spf2 = new SimpleDateFormat("HH:mm");

        // A null or empty created_on skips the time. A value that fails to parse is logged. In
        // both cases message_time_txt is not set in this bind, so a recycled row keeps whatever
        // text it last held.
        if (beans.getCreated_on() != null && !beans.getCreated_on().equalsIgnoreCase("")) {

            Date newDate = null;
            try {
                newDate = spf.parse(beans.getCreated_on());
                holder.message_time_txt.setText(spf1.format(newDate) + " (" + spf2.format(newDate) + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MessageDetailsActivity.class);
                // The raw, undecoded title and the unformatted created_on string are passed on,
                // along with an empty tag.
                intent.putExtra("title", beans.getTitle());
                intent.putExtra("msg", beans.getMessage());
                intent.putExtra("date", beans.getCreated_on());
                intent.putExtra("tag", "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beansList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding a recycled row avoids further
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView message_name_txt, message_time_txt, message_desc_txt;

        public ImageView member_img;
        public LinearLayout main_ll;

        public ViewHolder(View v) {
            super(v);
            message_name_txt = v.findViewById(R.id.message_name_txt);
            message_time_txt = v.findViewById(R.id.message_time_txt);
            message_desc_txt = v.findViewById(R.id.message_desc_txt);
            member_img = v.findViewById(R.id.member_img);
            main_ll = v.findViewById(R.id.main_ll);
        }
    }
}
