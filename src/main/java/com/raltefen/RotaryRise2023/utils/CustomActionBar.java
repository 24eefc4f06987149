/*
 * Builds its single bold white title view in code when inflated from XML, and publishes that view
 * through a static field. Whichever bar was inflated last therefore receives every setText made
 * through tv_title.
 */
package com.raltefen.RotaryRise2023.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltefen.RotaryRise2023.R;

/**
 * The title bar of the inner screens. The latest one inflated owns tv_title, so a screen titles
 * itself with CustomActionBar.tv_title.setText(..) after setContentView.
 */
public class CustomActionBar extends LinearLayout {

    public static TextView tv_title;

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.notification_color));
        TextView title = new TextView(context);
        // Padding is in pixels, while setTextSize(20) is in sp.
        title.setPadding(32, 0, 32, 0);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title);
        // Each construction replaces the previous bar's title view here.
        tv_title = title;
    }
}
