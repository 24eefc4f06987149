/*
 * At application start, registers in-app defaults for three force-update keys in Firebase Remote
 * Config, then starts a fetch. Getters return these defaults until fetched values are activated.
 */
package com.raltefen.RotaryRise2023;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class RICSApp extends Application {
    private static final String TAG = RICSApp.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        final FirebaseRemoteConfig mRemoteConfig = FirebaseRemoteConfig.getInstance();
        Log.d(TAG, "config called");
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("force_update_required", true);
        defaults.put("force_update_current_version", "1.0");
        defaults.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.raltefen.RotaryRise2023");
        // Defaults must be set before the fetch so that any read made before activation still gets
        // a value.
        mRemoteConfig.setDefaults(defaults);

        // Fetch remote config.
        mRemoteConfig.fetch(60)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // On failure nothing is activated, so the defaults or previously activated
                        // values stay in effect. A fetch within 60 seconds of the last one
                        // completes from the cache instead of contacting the server.
                        if (task.isSuccessful()) {
                            Log.d(TAG, "onComplete: remote config is fetched.");
                            mRemoteConfig.activateFetched();
                        }
                    }
                });
    }
}
