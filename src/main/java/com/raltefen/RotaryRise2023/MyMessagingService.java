/*
 * Handles push messages from Firebase Cloud Messaging. A new device token is saved to shared
 * preferences, and each incoming message is stored in the local database and shown as a system
 * notification. onMessageReceived reads the "Message" and "Description" data fields, records
 * whether the app is in the foreground, and hands off to showNotification. The instance fields
 * Message, Description, sound and state are set there and read again inside showNotification, so
 * showNotification must only run after them. showNotification first calls
 * setCurrentAndExpiredDate, whose static date fields feed the database insert, then builds a
 * PendingIntent that opens OpenNotification with the message's text, id and foreground state.
 */
package com.raltefen.RotaryRise2023;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raltefen.RotaryRise2023.DataBase.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class MyMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "forground";

    public static final String TAG = "MyMessagingService";
    Context context;
    DatabaseHelper databaseHelpers;
    String Message, Description, messageId;
    /**
     * Static, so every caller sees the values from the latest setCurrentAndExpiredDate call.
     * notification_Date and expiredDate both use day-month-year form with two-digit day and month.
     */
    public static String notification_Date, notification_Time, expiredDate;
    Uri sound;
    /**
     * state holds "unknown" until a foreground check succeeds, then "true" or "false". The field
     * persists between messages handled by the same service instance, so a failed check keeps the
     * previous result.
     */
    String msg, state = "unknown";
    static int count;
    static String newcount;
    Uri notiUri = Uri.parse("android.resource://raltefen.app.com.touchbase/raw/sound");

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Intent intent = new Intent(this, OpenNotification.class);
        intent.putExtra("devicetokenid", token);
        // Saved under the key "devicetokenid" in the private "tokenSPref" file, so a later token
        // overwrites the earlier one. apply() writes to disk asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("tokenSPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.putString("devicetokenid", token);
        myEdit.apply();
        Log.d("New DeviceToken", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Kept as a field because the foreground check and the sound URI below both use it.
        context = this;

        messageId = remoteMessage.getMessageId();
        Map<String, String> params = remoteMessage.getData();
        String title = params.get("Message");
        String body = params.get("Description");

        // Now you can access the data
        Log.d(TAG, "Message: " + title);
        Log.d(TAG, "Type: " + body);

        try {
            // get() blocks until the task's Boolean result is ready. If it throws, the exception
            // is only printed and state keeps its earlier value.
            boolean is_appInForeground = new ForegroundCheckTask().execute(context).get();
            Log.d("forground", String.valueOf(is_appInForeground));
            // Both branches store the same text, so state becomes "true" or "false".
            // OpenNotification compares against these exact strings when back is pressed.
            if (is_appInForeground) {
                state = String.valueOf(is_appInForeground);
            } else {
                state = String.valueOf(is_appInForeground);
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Integer resourceId = R.raw.sound;
        String ringtonepath = "android.resource://" + context.getPackageName() + "/" + resourceId;
        sound = Uri.parse(ringtonepath);

        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // Strips exactly one character from each end of the value, so "\"Hi\"" becomes "Hi". A
        // missing key takes the notification payload's title or body.
        RemoteMessage.Notification payload = remoteMessage.getNotification();
        Message = stripEnds(title, payload == null ? "" : payload.getTitle());
        Description = stripEnds(body, payload == null ? "" : payload.getBody());
        Log.d("msg", "onMessageReceived: " + remoteMessage.getData());
        Log.d("msg", "onMessageReceived: " + remoteMessage.getData().get("Message"));
        Log.d("msg", "onMessageReceived: " + remoteMessage.getData().get("Description"));


        // Both the notification-payload branch and the data-only branch show the same stored
        // notification, built from the data fields, or from the payload where a key is missing.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Data is Payload " + remoteMessage.getNotification().toString());
            String NotificationTitle = remoteMessage.getNotification().getTitle();
            String NotificationMessage = remoteMessage.getNotification().getBody();
            String NotificationAction = remoteMessage.getNotification().getClickAction();
            Map<String, String> data = remoteMessage.getData();
            Log.d(TAG, "Key Data -Message: " + remoteMessage.getData().get("Message"));
            Log.d(TAG, "Key Data -Description: " + remoteMessage.getData().get("Description"));
            Log.d(TAG, "Notification title is " + NotificationTitle);
            Log.d(TAG, "Notification message is " + NotificationMessage);
            Log.d(TAG, "Notification click action is " + NotificationAction);
            showNotification(Message, Description, messageId, state);

        } else if (remoteMessage.getData().size() > 0) {
            // Data message
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            Log.d(TAG, " Data Message Id is " + messageId);
            Log.d(TAG, " Message Data Message is " + Message);
            Log.d(TAG, " Description Data Message is " + Description);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification(Message, Description, messageId, state);
            } else {
                showNotification(Message, Description, messageId, state);

            }
        }

    }

    /** Returns fallback for a missing value, and keeps a value shorter than two characters whole. */
    private static String stripEnds(String value, String fallback) {
        if (value == null) {
            return fallback;
        }
        return value.length() < 2 ? value : value.substring(1, value.length() - 1);
    }

    /**
     * The title and message parameters go into the database and the visible text, while the tap
     * intent's extras read the Message and Description fields. Both callers pass those same
     * fields, so the two agree.
     */
    private void showNotification(String title, String message, String messageId, String state) {

        //insert data into database and set current date,time,and expired date
        setCurrentAndExpiredDate();
        //Insert into database table
        databaseHelpers = new DatabaseHelper(this);
        // Must come after setCurrentAndExpiredDate, whose static fields it reads. The result is
        // only logged: the notification is posted whether or not the row was stored.
        Boolean checkInsert = databaseHelpers.insertNotificationDetailsWithDate(title, message, notification_Date, notification_Time, "", "0", messageId, expiredDate);
        if (checkInsert) {
            Log.d(TAG, "Notification Data Inserted successfully");
        }

        // OpenNotification reads these extras under the same keys. The messageId lets it mark the
        // stored row through DatabaseHelper.updateData.
        Intent intent = new Intent(this, OpenNotification.class);
        intent.putExtra("title", Message);
        intent.putExtra("message", Description);
        intent.putExtra("messageId", messageId);
        intent.putExtra("state", state);
        // Gives a request code from 20 to 80 (nextInt(61) yields 0..60). Different codes keep
        // separate PendingIntents, so each notification carries its own extras. Two notifications
        // can still draw the same code; FLAG_UPDATE_CURRENT then gives both the newer extras.
        int requestCode = new Random().nextInt(61) + 20;
        // CLEAR_TOP finishes any activities above an existing OpenNotification in the task.
        // SINGLE_TOP lets an instance already on top receive this intent instead of a new one
        // being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Log.d(TAG, "Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
        PendingIntent pendingIntent;
        // Android 12 (S) and later require a mutability flag on every PendingIntent. On all
        // versions, FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Log.d(TAG, "Build.VERSION.SDK_INT> S ");

        } else {
            pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // These channel values stay null or zero below Android O, where only the else branch runs
        // and never reads them.
        int notificationImportance = 0;
        String NOTIFICATION_CHANNEL_ID = null;
        String channelName = null;
        long currentTime = 0L;
        String channelId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = "Default";
            channelName = "Mahabs";
            notificationImportance = NotificationManager.IMPORTANCE_HIGH;
            channelId = "Default";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every message. Creating a channel whose id already exists keeps that
            // channel's existing settings, so changing the importance here does not alter devices
            // where the channel is already present.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, notificationImportance);
            notificationManager.createNotificationChannel(notificationChannel);
            // Builds the notification that is posted on Android O and later. setChannelId ties it
            // to the "Default" channel created just above.
            Notification notification = new Notification.Builder(this)
                    .setContentTitle(Message)
                    .setContentText(Description)
                    .setSmallIcon(R.drawable.ic_launcher_rise)
                    .setColor(getResources().getColor(R.color.notification_color))
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setContentIntent(pendingIntent)
                    .setChannelId(channelId)
                    .build();
            Date d = new Date();
            currentTime = d.getTime();
            // The id is the current time in milliseconds cast to int, which keeps the low 32 bits
            // and may be negative. Messages posted in different milliseconds get different ids, so
            // none replaces another.
            notificationManager.notify((int) currentTime, notification);

            NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(this, CHANNEL_ID);
            notificationCompat.setSmallIcon(R.drawable.ic_launcher_rise);
            notificationCompat.setSound(sound);
            notificationCompat.setContentTitle("" + title);
            notificationCompat.setContentText("" + message);
            notificationCompat.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationCompat.setContentIntent(pendingIntent);
            notificationCompat.setVibrate(new long[]{1000, 0, 1000, 0, 1000});
            notificationCompat.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            notificationCompat.setColor(getResources().getColor(R.color.notification_color));
            notificationCompat.setAutoCancel(true);
        } else {
            Notification notificationBuilder;
            // setColor and setVibrate are applied only from Lollipop on. The older branch posts
            // the same text, sound, style and tap intent without them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder = new Notification.Builder(this).setContentTitle("" + title).setContentText("" + message).setSound(sound).setSmallIcon(
                        R.drawable.ic_launcher_rise).setPriority(Notification.PRIORITY_HIGH).setContentIntent(pendingIntent).setStyle(
                        new Notification.BigTextStyle().bigText(message)).setVibrate(new long[]{1000, 0, 1000, 0, 1000}).
                        setColor(getResources().getColor(R.color.notification_color)).build();
            } else {
                notificationBuilder = new Notification.Builder(this).setContentTitle("" + title).setContentText("" + message).setSound(sound).setStyle(
                        new Notification.BigTextStyle().bigText(message)).setSmallIcon(R.drawable.ic_launcher_rise).setPriority(Notification.PRIORITY_HIGH).
                        setContentIntent(pendingIntent).build();

            }
            NotificationManager notificationManags = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Set on the built notification's flags so that a tap dismisses it, matching
            // setAutoCancel on the newer path.
            notificationBuilder.flags |= Notification.FLAG_AUTO_CANCEL;
            Random random = new Random();
            int m = random.nextInt(99);
            // Uses the PendingIntent's request code as the notification id. Two messages that draw
            // the same code therefore replace each other's notification as well as share extras.
            notificationManags.notify(requestCode, notificationBuilder);
        }
    }

    /**
     * Fills the three static date fields from the current clock. showNotification calls this
     * immediately before inserting the row that uses them.
     */
    public static void setCurrentAndExpiredDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        notification_Date = sdf.format(date);
        Log.d(TAG, "Notification Date is" + notification_Date);

        // "hh:mm aa" gives a 12-hour time with an AM/PM marker, formatted in the device's default
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
        notification_Time = dateFormat.format(new Date());
        Log.d(TAG, "Notification  sent Time :" + notification_Time);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add rolls over month and year ends, so three days after the last day of a month
        // falls in the next month.
        calendar.add(Calendar.DATE, 3);  // Expired Date by 3 days;
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to get the usual month number.
        month = month + 1;
        // Pads day and month to two digits by hand so that expiredDate matches notification_Date's
        // dd-MM-yyyy form. For example, day 7 and month 9 take this first branch and give "07-09-"
        // followed by the year.
        if (day <= 9 && month <= 9) {
            expiredDate = "0" + String.valueOf(day) + "-" + "0" + String.valueOf(month) + "-" + String.valueOf(year);
        } else if (day <= 9) {
            expiredDate = "0" + String.valueOf(day) + "-" + String.valueOf(month) + "-" + String.valueOf(year);
        } else if (month <= 9) {
            expiredDate = String.valueOf(day) + "-" + "0" + String.valueOf(month) + "-" + String.valueOf(year);
        } else {
            expiredDate = String.valueOf(day) + "-" + String.valueOf(month) + "-" + String.valueOf(year);
        }
    }
}
