/*
 * Backs a list of contacts that can be searched and multi-selected. Each row shows a name and
 * number, and tapping a row flips that contact's selected flag and redraws the list. Searching
 * swaps beansList for a matching subset. The subset holds the same bean objects, so selections
 * made while filtered carry over to the full list.
 */
package com.solvotix.urb.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotix.urb.Beans.ContactBean;
import com.solvotix.urb.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements Filterable {
    /**
     * The list currently shown: either the constructor's list or a result published by AppFilter.
     */
    private List<ContactBean> beansList;
    /**
     * Keeps the constructor's full list so getFilter can restore it after a search has replaced
     * beansList.
     */
    private List<ContactBean> tempBeansList;
    private Filter filter;

    @Override
    public int getCount() {
        return beansList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are never recycled; each call inflates a fresh view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_row, parent, false);
        ViewHolder holder = new ViewHolder(view);
        ContactBean beans = beansList.get(position);

        holder.name_txt.setText(beans.getName());
        holder.number_txt.setText(beans.getContactNo());

        if (beans.isSelected()) {
            holder.select_img.setImageResource(R.drawable.select_contact);
        } else {
            holder.select_img.setImageResource(android.R.color.transparent);
        }

        holder.main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the row is bound, so the tap toggles whichever bean
                // sits at that index in the current beansList. notifyDataSetChanged then redraws
                // every row so the tick icon follows the new state.
                if (beansList.get(position).isSelected()) {
                    beansList.get(position).setSelected(false);
                } else {
                    beansList.get(position).setSelected(true);
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public ContactAdapter(List<ContactBean> beansList) {
        this.beansList = beansList;
        this.tempBeansList = beansList;
    }

    public static class ViewHolder {
        public TextView name_txt, number_txt;
        public ImageView member_img, select_img;
        public LinearLayout main_ll;

        public ViewHolder(View v) {
            name_txt = v.findViewById(R.id.name_txt);
            number_txt = v.findViewById(R.id.number_txt);
            member_img = v.findViewById(R.id.member_img);
            select_img = v.findViewById(R.id.select_img);
            main_ll = v.findViewById(R.id.main_ll);
        }
    }

    /**
     * Joins the numbers of selected contacts in the shown list with ';'. For example, selected 111
     * and 222 build "111;222;", and the trailing separator is cut to give "111;222". With none
     * selected the result is an empty string.
     */
    public String getSelectedNo() {
        String noList = "";
        for (int i = 0; i < beansList.size(); i++) {
            if (beansList.get(i).isSelected()) {
                noList = noList + beansList.get(i).getContactNo() + ";";
            }
        }
        if (noList.length() > 1)
            noList = noList.substring(0, noList.length() - 1);
        return noList;
    }

    @Override
    public Filter getFilter() {
        // Points beansList back at the full list before handing out the filter, so each search
        // starts from all contacts rather than from the previous result.
        beansList = tempBeansList;
        if (filter == null) {
            // Built on the first call and reused for every later search.
            filter = new AppFilter(beansList);
        }
        return filter;
    }

    private class AppFilter extends Filter {
        private ArrayList<ContactBean> sourceObjects;

        public AppFilter(List<ContactBean> objects) {
            sourceObjects = new ArrayList<>();
            synchronized (this) {

                sourceObjects.addAll(objects);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            FilterResults results = new FilterResults();
            if (chars != null && chars.length() != 0) {

                List<ContactBean> filteredList = new ArrayList<ContactBean>();
                // A bean is added at most once, because the number is only tested when the name
                // does not match. Both tests ignore case, so the query "an" keeps a contact named
                // "Dan".
                for (ContactBean p : beansList) {
                    if (p.getName().toUpperCase().contains(chars.toString().toUpperCase())) {
                        filteredList.add(p);
                    } else if (p.getContactNo().toUpperCase().contains(chars.toString().toUpperCase()))
                        filteredList.add(p);
                }
                results.values = filteredList;
                results.count = filteredList.size();
            } else {
                // A null or empty query publishes beansList itself, so clearing the search shows
                // the list being searched.
                results.values = beansList;
                results.count = beansList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the result, so getCount and getView read from it from
            // now on.
            beansList = (List<ContactBean>) results.values;
            notifyDataSetChanged();
        }
    }
}
