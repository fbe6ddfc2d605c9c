/*
 * This screen displays one message passed through the Intent extras "title", "msg", "date" and
 * "tag". A non-empty tag is treated as a notification id: that notification is cancelled, and both
 * the launcher badge and the stored notification count go down by one. The title and body are
 * URL-decoded as UTF-8. The date is reformatted for display.
 */
package com.solvotix.urb.UI.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotix.urb.CustomViews.CustomTextView;
import com.solvotix.urb.R;
import com.solvotix.urb.Utils.Globals;
import com.solvotix.urb.Utils.UserSharedPrefernceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MessageDetailsActivity extends AppCompatActivity {

    private ImageView nav_back;
    private CustomTextView msg_title_txt;
    private TextView msg_time_txt,msg_desc_txt;
    UserSharedPrefernceManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);

        nav_back = findViewById(R.id.nav_back);
        msg_title_txt = findViewById(R.id.msg_title_txt);
        msg_time_txt = findViewById(R.id.msg_time_txt);
        msg_desc_txt = findViewById(R.id.msg_desc_txt);

        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Globals.changeTopBarColour(MessageDetailsActivity.this);
        }

        manager = new UserSharedPrefernceManager(this);

        // The "tag" extra must be present, because equalsIgnoreCase is called on it directly. When
        // it is non-empty it must parse as an int. Example: a stored count of 3 gives a badge of 2
        // and a new stored count of 2.
        if (!getIntent().getStringExtra("tag").equalsIgnoreCase("")) {
            ShortcutBadger.applyCount(MessageDetailsActivity.this, manager.getNotif_Count() - 1);

            Globals.cancelNotificationbyID(MessageDetailsActivity.this, Integer.parseInt(getIntent().getStringExtra("tag")));

            manager.setNotif_Count(manager.getNotif_Count() - 1);
        }

        try {
            // URLDecoder turns "+" into a space and %xx escapes into characters, so
            // "Hello+World%21" displays as "Hello World!".
            msg_title_txt.setText(URLDecoder.decode(getIntent().getStringExtra("title"), "UTF-8"));
            msg_desc_txt.setText(URLDecoder.decode(getIntent().getStringExtra("msg"), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfout = new SimpleDateFormat("MMM-dd-yyyy HH:mm:ss");
        // The date is parsed as "yyyy-MM-dd HH:mm:ss" and shown as "MMM-dd-yyyy HH:mm:ss". If the
        // date is missing, empty or fails to parse, the time text is left unchanged.
        if (getIntent().getStringExtra("date")!=null) {
            if (!getIntent().getStringExtra("date").equalsIgnoreCase("")) {

                Date date = null;
                try {
                    date = sdf.parse(getIntent().getStringExtra("date"));
                    msg_time_txt.setText(sdfout.format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
