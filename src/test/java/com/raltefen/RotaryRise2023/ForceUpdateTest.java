/*
 * Tests the forced-update path end to end under Robolectric. Each test writes the JSON that the
 * next Remote Config fetch returns, then either starts MainActivity or calls ForceUpdateChecker or
 * checkForUpdate directly. The Remote Config singleton outlives a single test, so serveNothing
 * activates an empty set and clears the property after each one. Firebase is started before every
 * test through RunApp.createFirebaseProvider.
 */
package com.raltefen.RotaryRise2023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startFirebase() {
        RunApp.createFirebaseProvider();
    }

    /** What the Remote Config server sends, for the next fetch. */
    private void serve(String json) throws Exception {
        // Each call gets a fresh file from the rule, so values served earlier never mix in, and
        // the rule deletes the file after the test.
        File values = folder.newFile();
        Files.writeString(values.toPath(), json);
        System.setProperty(FirebaseRemoteConfig.VALUES_PROPERTY, values.getPath());
    }

    private void activate(String json) throws Exception {
        serve(json);
        // Fetching only stores the served values; activateFetched is what makes getBoolean and
        // getString return them.
        FirebaseRemoteConfig.getInstance().fetch(60);
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    @After
    public void serveNothing() throws Exception {
        activate("{}");
        System.clearProperty(FirebaseRemoteConfig.VALUES_PROPERTY);
    }

    /** The first start fetches and activates; the values reach the check at the next start. */
    private MainActivity startTwice() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper lets the first start's fetch and activation callbacks finish
        // before the second start runs its check.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void forcedUpdateDialogStaysAndOpensTheStore() throws Exception {
        serve("{\"force_update_required\": true, \"force_update_current_version\": \"2.0\","
                + " \"force_update_store_url\": \"https://store.example/rise\"}");
        MainActivity home = startTwice();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New Version Available", ((TextView) dialog.findViewById(R.id.tv_header)).getText().toString());

        // Back arrives three ways, as key down, key up and onBackPressed, and the dialog must stay
        // showing through all of them.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The confirm button must open the served store link through a view intent.
        dialog.findViewById(R.id.tv_yes).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/rise", store.getDataString());
    }

    @Test
    public void noDialogWithTheDefaults() throws Exception {
        // An empty config leaves the in-app defaults in place, and those must not call for an
        // update.
        serve("{}");
        startTwice();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void checkerCallsOnlyWhenRequiredForAnotherVersion() throws Exception {
        List<String> calls = new ArrayList<>();
        ForceUpdateChecker checker = ForceUpdateChecker.with(RuntimeEnvironment.getApplication()).onUpdateNeeded(calls::add);
        // Not required, so there is no call even though the version differs.
        activate("{\"force_update_required\": false, \"force_update_current_version\": \"2.0\"}");
        checker.check();
        // Required, but for the version the test build reports, so there is still no call.
        activate("{\"force_update_required\": true, \"force_update_current_version\": \"1.0\"}");
        checker.check();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void checkForUpdateComparesTheLatestVersionCode() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A value of 1 gives no dialog, while 2 gives one whose button reads UPDATE.
        activate("{\"latest_app_version\": 1}");
        home.checkForUpdate();
        assertNull(ShadowDialog.getLatestDialog());

        activate("{\"latest_app_version\": 2, \"force_update_store_url\": \"https://store.example/rise\"}");
        home.checkForUpdate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("UPDATE", ((TextView) dialog.findViewById(R.id.tv_yes)).getText().toString());
    }
}
