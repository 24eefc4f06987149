/*
 * Activity that, when created, restores base state and then shows the screentest_new_3 layout;
 * nothing more.
 */
package com.raltefen.RotaryRise2023;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DemoFirebaseUpdate extends AppCompatActivity {

    @Override


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Runs after super.onCreate, so the activity is set up before its content view.
        setContentView(R.layout.screentest_new_3);



    }
}
