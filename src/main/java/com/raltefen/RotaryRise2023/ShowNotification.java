/*
 * Either forwards a notification to OpenNotification or lists every stored notification. When the
 * intent has extras, it passes its "title" and "body" on as "title" and "message" and builds no
 * list. Otherwise it reads a flat list of strings from DatabaseHelper.getNotificationRecords,
 * groups every six consecutive entries into a NotificationList, and shows them in a RecyclerView
 * through ShowNotificationAdapter. An empty result shows the no-notification layout instead. The
 * list, the record count and the last message id are kept in static fields.
 */
package com.raltefen.RotaryRise2023;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltefen.RotaryRise2023.DataBase.DatabaseHelper;
import com.raltefen.RotaryRise2023.utils.CustomActionBar;

import java.util.ArrayList;

public class ShowNotification extends AppCompatActivity {

    public static final String TAG = "ShowNotification";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    public Bundle fetchData;
    LinearLayout no_notificationlayout;
    private Context mcontext;
    DatabaseHelper databaseHelpers;
    String title, body;
    static ArrayList<NotificationList> notificationLists;
    public static String notification_Date, notification_Time, expiredDate, messageId, notificationCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notification);
        CustomActionBar.tv_title.setText("Notification");

        no_notificationlayout = findViewById(R.id.no_notificationlayout);
        mcontext = this;
        databaseHelpers = new DatabaseHelper(this);
        notificationLists = new ArrayList<NotificationList>();
        fetchData = getIntent().getExtras();
        // This path starts OpenNotification and leaves this activity behind it with an empty list.
        if (fetchData != null) {
            title = fetchData.getString("title");
            body = fetchData.getString("body");
            // No "messageId" or "state" is passed, so OpenNotification marks nothing read and
            // treats back as a plain return.
            Intent intent = new Intent(ShowNotification.this, OpenNotification.class);
            intent.putExtra("title", title);
            intent.putExtra("message", body);
            startActivity(intent);
        } else {
            displayNotification();
        }

    }

    private void displayNotification() {
        String date;
        String time;
        ArrayList<String> arrayList = databaseHelpers.getNotificationRecords();//list of data from sqlstorage
        // With no records, the placeholder becomes visible and the RecyclerView is never given an
        // adapter.
        if (arrayList.size() == 0) {
            no_notificationlayout.setVisibility(View.VISIBLE);
        } else {
            // Integer division counts whole records, so 13 entries give 2 records and the leftover
            // entry is ignored.
            notificationCount = String.valueOf(arrayList.size() / 6);
            // each record takes six consecutive entries
            int column = 0;
            // column advances by six each pass, so record 1 reads entries 6 through 11.
            for (int i = 0; i < (arrayList.size() / 6); i++) {
                String title = arrayList.get(column);
                String body = arrayList.get(column + 1);
                date = arrayList.get(column + 2);
                time = arrayList.get(column + 3);
                // messageId is a static field, so after the loop it holds the last record's id.
                messageId = arrayList.get(column + 4);
                String value = arrayList.get(column + 5);
                notificationLists.add(new NotificationList(title, body, date, time, messageId, value));
                column = column + 6;
            }
            buildRecyclerView();
        }
    }

    public void buildRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        // The adapter keeps this same list object, which is fully filled before the adapter is
        // attached.
        mAdapter = new ShowNotificationAdapter(notificationLists, mcontext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }
}
