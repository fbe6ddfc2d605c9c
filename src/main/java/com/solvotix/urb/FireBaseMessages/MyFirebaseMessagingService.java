package com.solvotix.urb.FireBaseMessages;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solvotix.urb.R;
import com.solvotix.urb.UI.Activity.MessageDetailsActivity;
import com.solvotix.urb.Utils.UserSharedPrefernceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming FCM messages. It raises the unread counter, updates the launcher badge and
 * posts a notification for the message.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    UserSharedPrefernceManager manager;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Displaying data in log
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData());

        manager = new UserSharedPrefernceManager(this);


        // The stored count is raised before use, so a first message gets 1. The same number
        // becomes the badge, notification id, PendingIntent request code and "tag" extra.
        int count = manager.getNotif_Count();
        count++;

        manager.setNotif_Count(count);

        // A badge failure is caught here so the notification is still posted.
        try
        {
            ShortcutBadger.applyCount(this, count);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The payload is a JSON string under the "data" key. Title defaults to "URB" and message
        // to "". If it doesn't parse, nothing is posted, but the count and badge have already been
        // raised.
        String resp = remoteMessage.getData().get("data");

        try {
            JSONObject object= new JSONObject(resp);
            sendNotification(object.optString("title","URB"),object.optString("message",""),count);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageTitle,String messageBody,int count) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Intent intent = new Intent(this, MessageDetailsActivity.class);
        intent.putExtra("title", messageTitle);
        intent.putExtra("msg", messageBody);
        // This pattern must match the one MessageDetailsActivity uses to parse "date".
        intent.putExtra("date", sdf.format(new Date()));
        intent.putExtra("tag",  count+"");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A request code equal to count gives each message its own PendingIntent, so one message's
        // extras don't overwrite another's. FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, count  /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.trans_urb)
                .setLargeIcon(icon)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // With count as the id, each message shows as a separate notification instead of replacing
        // the last one.
        notificationManager.notify(count, notificationBuilder.build());

    }

}
