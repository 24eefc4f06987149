/*
 * Covers the notification flow. MyMessagingService.onMessageReceived stores and posts a push,
 * ShowNotification lists rows from DatabaseHelper, and OpenNotification shows one, marks it read
 * and decides where back leads. Tests either seed the table directly or deliver a RemoteMessage to
 * a newly created service. They then read back the database, the posted notification's saved
 * content intent, or the views of the screen built from that intent. Each test starts with an
 * empty table, which the exact list comparisons rely on.
 */
package com.raltefen.RotaryRise2023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.raltefen.RotaryRise2023.DataBase.DatabaseHelper;
import com.raltefen.RotaryRise2023.utils.CustomActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The title text colours the list gives to unread and read rows.
     */
    private static final int UNREAD = Color.parseColor("#894a9b");
    private static final int READ = Color.parseColor("#a9a9a9");

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shares the application's database with the screens and service under test.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);

    private void storeTwo() {
        // The first row is read and the second unread; they are inserted in this order so they get
        // ids 1 and 2.
        db.insertNotificationDetailsWithDate("Welcome", "Doors open", "01-02-2024", "09:30 AM", "", "1", "m-1", "04-02-2024");
        db.insertNotificationDetailsWithDate("Lunch", "Hall B", "02-02-2024", "01:15 PM", "", "0", "m-2", "05-02-2024");
    }

    private TextView row(ShowNotification list, int index, int id) {
        // Child views exist only after layout, so callers idle the main looper before reading
        // rows.
        return ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(index).findViewById(id);
    }

    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The app's process as ActivityManager reports it, in the foreground or not. */
    private void appInForeground(boolean foreground) {
        // Named after the package, since ForegroundCheckTask only counts a process whose name
        // equals it.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    /** A null message or description leaves its key out. */
    private Intent receive(String message, String description) {
        Bundle data = new Bundle();
        data.putString("Message", message);
        data.putString("Description", description);
        return receive(data);
    }

    private Intent receive(Bundle data) {
        // Gives every push the message id that the stored row and the tap intent are expected to
        // carry.
        data.putString("google.message_id", "push-1");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Clearing first makes the single posted notification belong to this push.
        manager.cancelAll();
        // The service is created but not started, and onMessageReceived is called on it directly.
        Robolectric.buildService(MyMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Default", notification.getChannelId());
        // The intent the notification would launch when tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void bellListsStoredNotificationsOrSaysThereAreNone() {
        RunApp.createFirebaseProvider();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.belliconimg).performClick();
        ShowNotification empty = Robolectric.buildActivity(ShowNotification.class, next(home)).setup().get();
        // With no rows, the empty-state layout shows and the bar carries the list title.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_notificationlayout).getVisibility());
        assertEquals("Notification", CustomActionBar.tv_title.getText().toString());

        storeTwo();
        ShowNotification list = Robolectric.buildActivity(ShowNotification.class).setup().get();
        // Lets the RecyclerView lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewById(R.id.no_notificationlayout).getVisibility());
        assertEquals("Welcome", row(list, 0, R.id.notification_title).getText().toString());
        assertEquals("Doors open", row(list, 0, R.id.notification_message).getText().toString());
        assertEquals("01-02-2024", row(list, 0, R.id.datelist).getText().toString());
        assertEquals("09:30 AM", row(list, 0, R.id.timelist).getText().toString());
        // Row order follows insertion, and each title's colour follows its flag.
        assertEquals(READ, row(list, 0, R.id.notification_title).getCurrentTextColor());
        assertEquals(UNREAD, row(list, 1, R.id.notification_title).getCurrentTextColor());
    }

    @Test
    public void tappedRowIsMarkedReadAndOpens() {
        storeTwo();
        ShowNotification list = Robolectric.buildActivity(ShowNotification.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) row(list, 1, R.id.notification_title).getParent()).performClick();
        // The row is tapped through the title's parent view and must then show the read colour.
        assertEquals(READ, row(list, 1, R.id.notification_title).getCurrentTextColor());
        // The tap must also write flag "1" for m-2, leaving no unread rows.
        assertEquals(Arrays.asList("1", "1"), db.getNotificationCount());

        OpenNotification open = Robolectric.buildActivity(OpenNotification.class, next(list)).setup().get();
        assertEquals("Lunch", ((TextView) open.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Hall B", ((TextView) open.findViewById(R.id.notification_message)).getText().toString());
        open.onBackPressed();
        // When opened from the list, back only finishes and starts nothing.
        assertTrue(open.isFinishing());
        assertNull(next(open));
    }

    @Test
    public void pushMessageIsStoredAndPosted() {
        appInForeground(true);
        // Values arrive wrapped in quotes, and the stored row must no longer contain them.
        Intent tap = receive("\"Keynote\"", "\"Starts at 10\"");

        Calendar now = Calendar.getInstance();
        String today = new SimpleDateFormat("dd-MM-yyyy").format(now.getTime());
        List<String> stored = db.getNotificationRecords();
        assertEquals(Arrays.asList("Keynote", "Starts at 10", today), stored.subList(0, 3));
        // The time is two digits, a colon, two digits, a space and a marker, as in 09:30 AM.
        assertTrue(stored.get(3), stored.get(3).matches("\\d\\d:\\d\\d \\S+"));
        assertEquals(Arrays.asList("push-1", "0"), stored.subList(4, 6));
        // The expiry is today plus three days, in the same day-month-year format.
        now.add(Calendar.DATE, 3);
        try (Cursor expiry = db.getReadableDatabase().rawQuery("SELECT expiredDate FROM notification", null)) {
            expiry.moveToFirst();
            assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(now.getTime()), expiry.getString(0));
        }

        assertEquals(OpenNotification.class.getName(), tap.getComponent().getClassName());
        assertEquals("Keynote", tap.getStringExtra("title"));
        assertEquals("Starts at 10", tap.getStringExtra("message"));
        assertEquals("push-1", tap.getStringExtra("messageId"));
        // When the app is in the foreground, the tap intent carries state "true".
        assertEquals("true", tap.getStringExtra("state"));
    }

    @Test
    public void eachPushOpensItsOwnMessage() {
        // 62 pushes share 61 request codes, so at least two of them draw the same one.
        for (int i = 0; i < 62; i++) {
            // Each tap intent must carry its own push's title, never an earlier one's.
            assertEquals("Talk " + i, receive("\"Talk " + i + "\"", "\"Hall B\"").getStringExtra("title"));
        }
    }

    @Test
    public void pushWithoutDataKeysOrWithOneCharacterIsStoredAndPosted() {
        Bundle payloadOnly = new Bundle();
        // Only notification-payload keys are present, with no Message or Description data keys,
        // yet the title and body must still be stored and posted.
        payloadOnly.putString("gcm.n.e", "1");
        payloadOnly.putString("gcm.n.title", "Keynote");
        payloadOnly.putString("gcm.n.body", "Starts at 10");
        assertEquals("Starts at 10", receive(payloadOnly).getStringExtra("message"));
        assertEquals(Arrays.asList("Keynote", "Starts at 10"), db.getNotificationRecords().subList(0, 2));

        // A missing description becomes an empty message.
        assertEquals("", receive("\"Lunch\"", null).getStringExtra("message"));
        // A one-character value is kept whole rather than trimmed.
        assertEquals("x", receive("\"Lunch\"", "x").getStringExtra("message"));
        List<String> stored = db.getNotificationRecords();
        // Rows are six entries apart, so indices 6 and 7 are the second push's title and message,
        // and 12 and 13 are the third's.
        assertEquals(Arrays.asList("Lunch", "", "Lunch", "x"), Arrays.asList(stored.get(6), stored.get(7), stored.get(12), stored.get(13)));
    }

    @Test
    public void messageWithoutQuotesLosesItsEndCharacters() {
        receive("Keynote", "\"Starts at 10\"");
        // Without quotes, the first and last characters are still dropped, so Keynote becomes
        // eynot.
        assertEquals("eynot", db.getNotificationRecords().get(0));
    }

    @Test
    public void openedPushIsMarkedReadAndBackFromBackgroundOpensHome() {
        // When the app is in the background, the tap intent carries a different state, which makes
        // back open the home screen.
        appInForeground(false);
        Intent tap = receive("\"Keynote\"", "\"Starts at 10\"");
        OpenNotification open = Robolectric.buildActivity(OpenNotification.class, tap).setup().get();
        assertEquals("Keynote", ((TextView) open.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Starts at 10", ((TextView) open.findViewById(R.id.notification_message)).getText().toString());
        // Opening the push marks its only row read.
        assertEquals(Collections.singletonList("1"), db.getNotificationCount());

        open.onBackPressed();
        assertTrue(open.isFinishing());
        assertEquals(MainActivity.class.getName(), next(open).getComponent().getClassName());
    }

    @Test
    public void backWithStateEmptyOrTrueOnlyCloses() {
        // Both an empty state and "true" make back only finish.
        for (String state : new String[]{"", "true"}) {
            Intent intent = new Intent(app, OpenNotification.class).putExtra("title", "t").putExtra("state", state);
            OpenNotification open = Robolectric.buildActivity(OpenNotification.class, intent).setup().get();
            open.onBackPressed();
            assertTrue(open.isFinishing());
            assertNull(next(open));
        }
    }

    @Test
    public void newTokenIsSavedForTheHomeScreen() {
        // The token is written to the tokenSPref preferences under the key devicetokenid.
        Robolectric.buildService(MyMessagingService.class).create().get().onNewToken("token-7");
        assertEquals("token-7", app.getSharedPreferences("tokenSPref", Context.MODE_PRIVATE).getString("devicetokenid", ""));

        RunApp.createFirebaseProvider();
        // A later start of the home screen picks up the saved token.
        assertEquals("token-7", Robolectric.buildActivity(MainActivity.class).setup().get().devicetokenidPref);
    }

    @Test
    public void pushedExtrasAreForwarded() {
        Intent pushed = new Intent(app, ShowNotification.class).putExtra("title", "Keynote").putExtra("body", "Starts at 10");
        // When opened with pushed extras, ShowNotification forwards them straight to
        // OpenNotification, with body becoming message.
        Intent open = next(Robolectric.buildActivity(ShowNotification.class, pushed).setup().get());
        assertEquals(OpenNotification.class.getName(), open.getComponent().getClassName());
        assertEquals("Keynote", open.getStringExtra("title"));
        assertEquals("Starts at 10", open.getStringExtra("message"));
    }

    @Test
    public void recordsKeepTheirOrderAndNullIdChangesNothing() {
        storeTwo();
        // A null id leaves every flag as it was.
        db.updateData(null);
        assertEquals(Arrays.asList("Welcome", "Doors open", "01-02-2024", "09:30 AM", "m-1", "1",
                "Lunch", "Hall B", "02-02-2024", "01:15 PM", "m-2", "0"), db.getNotificationRecords());
        assertEquals(Arrays.asList("1", "0"), db.getNotificationCount());
    }
}
