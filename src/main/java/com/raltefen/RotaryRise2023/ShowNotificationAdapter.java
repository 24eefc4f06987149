/*
 * Binds each NotificationList to a row of the notification_display layout, showing its title,
 * body, date and time, and colours the text by the item's read flag. Tapping a row greys that row
 * on screen and marks the stored record read by its message id. It then opens OpenNotification
 * with the title, the body and an empty state, so back returns to the list.
 */
package com.raltefen.RotaryRise2023;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltefen.RotaryRise2023.DataBase.DatabaseHelper;

import java.util.ArrayList;

public class ShowNotificationAdapter extends RecyclerView.Adapter<ShowNotificationAdapter.ShowNotificationViewHolder> {
    private ArrayList<NotificationList> mNotificationList;
    private Context mContext;
    private static int row_index = -1;
    Display display;
    WindowManager wm;


    public ShowNotificationAdapter(ArrayList<NotificationList> notificationLists, Context context) {
        mNotificationList = notificationLists;
        mContext = context;
    }

    @NonNull
    @Override
    public ShowNotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_display, parent, false);
        return new ShowNotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowNotificationViewHolder holder, int position) {
        NotificationList curentList = mNotificationList.get(position);
        holder.titletxt.setText(curentList.getTitle());
        holder.bodytxt.setText(curentList.getBody());
        holder.timelist.setText(curentList.getTime());
        holder.datelist.setText(curentList.getDate());
        String currentMessageId = curentList.getMessageId();

        // A flag of "1" greys the title and body. Any other value shows the title in the unread
        // colour and the body in the layout's text colour.
        if (curentList.getFlag().equals("1")) {
            holder.titletxt.setTextColor(Color.parseColor("#a9a9a9"));
            holder.bodytxt.setTextColor(Color.parseColor("#a9a9a9"));
        } else {
            holder.titletxt.setTextColor(Color.parseColor("#894a9b"));
            holder.bodytxt.setTextColor(Color.parseColor("#212121"));
        }

        // A new helper is created for each bind and captured by this row's click listener.
        DatabaseHelper databaseHelpers = new DatabaseHelper(mContext);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                row_index = position;
                if (row_index == position) {
                    holder.titletxt.setTextColor(Color.parseColor("#a9a9a9"));
                    holder.bodytxt.setTextColor(Color.parseColor("#a9a9a9"));
                    // Marks the stored row read. The on-screen greying above shows the change
                    // without reloading the list.
                    databaseHelpers.updateData(currentMessageId);
                    // mContext is the ShowNotification activity passed to the constructor, so the
                    // activity starts in that activity's task.
                    Intent intent = new Intent(mContext, OpenNotification.class);
                    intent.putExtra("title", curentList.getTitle());
                    intent.putExtra("message", curentList.getBody());
                    // An empty state makes OpenNotification's back a plain return to this list.
                    intent.putExtra("state", "");
                    mContext.startActivity(intent);
                } else {
                    holder.titletxt.setTextColor(Color.parseColor("#000000"));

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, with one row per NotificationList.
        return mNotificationList.size();
    }

    /**
     * Holds the row's views, found once when the row is inflated and reused on every bind. card is
     * the view that receives taps.
     */
    public class ShowNotificationViewHolder extends RecyclerView.ViewHolder {
        TextView timelist;
        TextView datelist;
        public TextView titletxt, bodytxt;
        public RelativeLayout card;


        public ShowNotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            titletxt = itemView.findViewById(R.id.notification_title);
            bodytxt = itemView.findViewById(R.id.notification_message);
            datelist = itemView.findViewById(R.id.datelist);
            timelist = itemView.findViewById(R.id.timelist);
            card = itemView.findViewById(R.id.card);

        }
    }
}
