/*
 * Reads the phone numbers from the contacts provider when the view is created and shows them
 * through ContactAdapter. The list narrows as the user types in the search box. The invite button
 * sends the picked numbers to the SMS app with a prepared invitation. One adapter instance serves
 * as the list's data, the filter target and the source of the selected numbers.
 */
package com.solvotix.urb.UI.Fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.solvotix.urb.Adapters.ContactAdapter;
import com.solvotix.urb.Beans.ContactBean;
import com.solvotix.urb.CustomViews.CustomEditText;
import com.solvotix.urb.R;

import java.util.ArrayList;

/**
 * the phone's contacts, to invite by SMS
 */
public class InviteFrindsFragment extends Fragment {

    /**
     * Kept as a field so the text watcher and the invite button reach the same adapter that the
     * list shows.
     */
    private ContactAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite, container, false);
        // Contacts are queried synchronously here, so READ_CONTACTS must already be granted when
        // this view is created.
        adapter = new ContactAdapter(getContacts());
        ((ListView) view.findViewById(R.id.contact_list)).setAdapter(adapter);

        CustomEditText searchText = view.findViewById(R.id.search_et);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke passes the whole current text to the adapter's Filter, which
                // filters asynchronously and then refreshes the list.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        view.findViewById(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string from the adapter means no contact is selected, so a toast is
                // shown and nothing is sent.
                String numbers = adapter.getSelectedNo();
                if (numbers.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please select a contact to invite.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The smsto: URI carries the recipients, so the messaging app opens already
                // addressed; picking one contact gives, for example, smsto:5550102.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers));
                // sms_body is the extra that messaging apps read as the draft text.
                intent.putExtra("sms_body", "Join me on URB and see the shop offers near you.");
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Builds one ContactBean per phone row rather than per person, so a contact with two numbers
     * appears twice; rows are sorted by display name ascending.
     */
    private ArrayList<ContactBean> getContacts() {
        ArrayList<ContactBean> contactList = new ArrayList<>();
        // The projection fixes column 0 as the display name and column 1 as the number, which the
        // loop below reads by index.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A query can return null, in which case the list stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactBean bean = new ContactBean();
                bean.setName(cursor.getString(0));
                bean.setContactNo(cursor.getString(1));
                contactList.add(bean);
            }
            // Closed once every row is copied into beans, releasing the cursor's resources.
            cursor.close();
        }
        return contactList;
    }
}
