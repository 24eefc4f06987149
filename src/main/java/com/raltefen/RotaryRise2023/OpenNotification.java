/*
 * Shows one notification's title and message taken from intent extras, and marks its stored row
 * read through DatabaseHelper.updateData using the "messageId" extra. It is opened by the
 * service's notification tap, by the list adapter and by ShowNotification, each passing different
 * extras. The "state" extra decides what back does. "false" means the app was not in the
 * foreground when the message arrived, so back finishes the task and starts MainActivity. Any
 * other value gives the normal back behaviour.
 */
package com.raltefen.RotaryRise2023;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltefen.RotaryRise2023.DataBase.DatabaseHelper;
import com.raltefen.RotaryRise2023.utils.CustomActionBar;

public class OpenNotification extends AppCompatActivity {

    public Bundle fetchData;
    TextView notification_title, notification_message;
    Context mcontext;
    String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_notification);
        mcontext = OpenNotification.this;
        CustomActionBar.tv_title.setText("Notification");
        fetchData = getIntent().getExtras();
        // With no extras, the layout keeps its default text, nothing is marked read and state
        // stays "".
        if (fetchData != null) {
            DatabaseHelper databaseHelpers = new DatabaseHelper(mcontext);
            String title = fetchData.getString("title");
            String message = fetchData.getString("message");
            String dateId = fetchData.getString("messageId");
            String tokenId = fetchData.getString("devicetokenid");
            // Defaults to "" when the extra is absent, as it is when ShowNotification forwards a
            // notification.
            state = fetchData.getString("state", "");
            notification_title = findViewById(R.id.notification_title);
            notification_message = findViewById(R.id.notification_message);

            notification_title.setText(title);
            notification_message.setText(message);
            // The adapter marks the row itself and sends no "messageId", and ShowNotification
            // sends none either, so this call receives null on both of those paths.
            databaseHelpers.updateData(dateId);
        }
    }

    @Override
    public void onBackPressed() {
        // An empty or "unknown" state, which covers list taps and failed foreground checks, leaves
        // back as a plain return.
        if (state.equals("") || state.equals("unknown")) {
            super.onBackPressed();
        } else if (state.equals("false")) {
            finishAffinity();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a dialog sized to the display's full pixel width and height, with a transparent
     * window background. The close icon and the Done button both only dismiss it.
     */
    private void ChildSectionView(String message, String title) {
        Dialog dialog = new Dialog(OpenNotification.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_notification_view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        int screenWidth = size.x;

        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;

        dialog.getWindow().setAttributes(layoutParams);

        ImageView img_close = dialog.findViewById(R.id.icon_close);
        Button button = dialog.findViewById(R.id.button_Done);

        LinearLayout crossbtnlayout = dialog.findViewById(R.id.crossbtnlayout);
        LinearLayout textlayout = dialog.findViewById(R.id.textlayout);
        TextView notification_title = dialog.findViewById(R.id.notification_title);
        TextView notification_message = dialog.findViewById(R.id.notification_message);
        notification_title.setText(message);
        notification_message.setText(title);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
