/*
 * Declares an IntentService whose onHandleIntent is empty, so intents delivered to it have no
 * effect.
 */
package com.raltefen.RotaryRise2023;

import android.app.IntentService;
import android.content.Intent;

public class MyIntentSerice extends IntentService {

   public MyIntentSerice(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }


}
