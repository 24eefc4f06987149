/*
 * Tests MainActivity and the screens it opens under Robolectric. Each test creates the Firebase
 * provider, starts the home screen and performs a click or lifecycle step. It then checks the next
 * started intent, the latest dialog or toast, or the views of the screen that follows. Device
 * registration is tested by swapping the screen's Volley queue for one whose network is
 * ServerStandIn, calling the private webservices method by reflection, and pumping the main looper
 * until the reply arrives. Stored notifications reach the badge through a DatabaseHelper on the
 * same application context.
 */
package com.raltefen.RotaryRise2023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raltefen.RotaryRise2023.DataBase.DatabaseHelper;
import com.raltefen.RotaryRise2023.utils.CustomActionBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The Robolectric application, shared by the screen under test and by the system services the
     * tests adjust.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startFirebase() {
        RunApp.createFirebaseProvider();
    }

    /**
     * setup runs create, start and resume and makes the screen visible, so views and startup
     * toasts exist on return.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Consumes the recorded start, so a second call returns the next one, or null.
     */
    private static Intent next(MainActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void appStartShowsHomeScreenWithDefaultsAndChannel() {
        // The manifest's application class must be in use, and its Remote Config defaults must
        // already answer before any fetch.
        assertTrue(app instanceof RICSApp);
        assertEquals("https://play.google.com/store/apps/details?id=com.raltefen.RotaryRise2023",
                FirebaseRemoteConfig.getInstance().getString("force_update_store_url"));
        MainActivity home = start();
        int[] views = {R.id.linbtn1, R.id.linbtn8, R.id.linbtn15, R.id.belliconimg, R.id.register_btn,
                R.id.live_chat_btn, R.id.title_sponsor, R.id.title_sponsorSM3, R.id.imageButton9};
        for (int id : views) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // The notification channel must exist after startup, and an online start must show no
        // toast.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("mynotification"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appStartOfflineAsksForInternet() {
        // A null active network is what InternetConnection.checkConnection treats as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals("please check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tileOpensItsPageInTheApp() {
        MainActivity home = start();
        home.findViewById(R.id.linbtn3).performClick();
        Intent page = next(home);
        assertEquals(testwebview.class.getName(), page.getComponent().getClassName());
        assertEquals("https://event.example/speakers.php", page.getStringExtra("url"));

        // Building the page from the exact intent the tile started checks that its extras carry
        // both the bar title and the loaded URL.
        testwebview web = Robolectric.buildActivity(testwebview.class, page).setup().get();
        assertEquals("Speakers", CustomActionBar.tv_title.getText().toString());
        assertEquals("https://event.example/speakers.php", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void registerOpensTheChargesPage() {
        MainActivity home = start();
        home.findViewById(R.id.register_btn).performClick();
        Intent view = next(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://event.example/registration-charges.php", view.getDataString());
    }

    @Test
    public void liveChatNeedsWhatsAppOrWhatsAppBusiness() {
        MainActivity home = start();
        View chat = home.findViewById(R.id.live_chat_btn);
        chat.performClick();
        // With neither chat package installed, only a toast appears and nothing is started.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));

        for (String whatsApp : new String[]{"com.whatsapp", "com.whatsapp.w4b"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = whatsApp;
            shadowOf(app.getPackageManager()).installPackage(info);
            chat.performClick();
            Intent view = next(home);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://api.whatsapp.com/send?phone=+91 9000000000", view.getDataString());
            // Each package is removed again, so every pass tests one package on its own.
            shadowOf(app.getPackageManager()).removePackage(whatsApp);
        }
    }

    @Test
    public void bellBadgeCountsUnreadOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = controller.get().findViewById(R.id.bellcounttxt);
        // An empty table hides the badge.
        assertEquals(View.GONE, badge.getVisibility());

        DatabaseHelper db = new DatabaseHelper(app);
        db.insertNotificationDetailsWithDate("A", "a", "01-01-2024", "10:00 AM", "", "0", "m-1", "04-01-2024");
        db.insertNotificationDetailsWithDate("B", "b", "01-01-2024", "10:01 AM", "", "1", "m-2", "04-01-2024");
        // The badge is recomputed on resume, and only the row with flag "0" is counted, which
        // gives 1.
        controller.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void newIntentTitledTitleOpensTheNotification() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // An extra named title with the value "title" opens the notification screen, and the home
        // screen then finishes itself.
        controller.newIntent(new Intent().putExtra("title", "title"));
        assertEquals(OpenNotification.class.getName(), next(controller.get()).getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    /** Answers every request with a status and message, and keeps what it was asked. */
    private static class ServerStandIn extends BaseHttpStack {
        /**
         * Synchronized because Volley's network dispatcher thread adds to it while the test thread
         * reads it.
         */
        final List<Request<?>> requests = Collections.synchronizedList(new ArrayList<>());

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) {
            requests.add(request);
            // Every call gets the same 200 reply with status "1", whatever was requested.
            byte[] reply = "{\"status\":\"1\",\"message\":\"registered\"}".getBytes(StandardCharsets.UTF_8);
            return new HttpResponse(200, new ArrayList<Header>(), reply);
        }
    }

    private static ServerStandIn registerDevice(MainActivity home) throws Exception {
        ServerStandIn server = new ServerStandIn();
        // NoCache sends every request to the network, and start launches the dispatcher threads
        // that call executeRequest.
        home.mque = new RequestQueue(new NoCache(), new BasicNetwork(server));
        home.mque.start();
        home.devicetokenid = "token-1";
        // webservices is private, so it is reached by reflection. The token is set first because
        // the request body carries it.
        java.lang.reflect.Method webservices = MainActivity.class.getDeclaredMethod("webservices");
        webservices.setAccessible(true);
        webservices.invoke(home);
        return server;
    }

    @Test
    public void deviceRegistrationPostsTheToken() throws Exception {
        MainActivity home = start();
        ServerStandIn server = registerDevice(home);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Waits up to 100 rounds of 50 ms, five seconds in all, idling the main looper each round
        // so the reply's main-thread callback can dismiss the progress dialog.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopping the queue ends its threads before the assertions run.
        home.mque.stop();
        assertFalse(progress.isShowing());
        Request<?> request = server.requests.get(0);
        assertEquals(Request.Method.POST, request.getMethod());
        assertEquals("https://api.event.example/API/V1/api/UpdateDeviceDetails/ChangeMobilePassword", request.getUrl());
        JSONObject body = new JSONObject(new String(request.getBody(), StandardCharsets.UTF_8));
        // The body must hold exactly the two keys checked next.
        assertEquals(2, body.length());
        assertEquals("token-1", body.getString("Device_Token"));
        assertEquals("Android", body.getString("Device_Name"));
    }

    @Test
    public void leavingDuringRegistrationClosesItsDialog() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        registerDevice(controller.get());
        Dialog progress = ShadowDialog.getLatestDialog();
        // Destroying the screen must dismiss the progress dialog before any reply arrives.
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // The reply that arrives after the screen is gone dismisses the dialog once more.
        Thread.sleep(200);
        // The test passes as long as that late main-thread callback runs without throwing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceRegistrationOfflineSendsNothing() throws Exception {
        MainActivity home = start();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ServerStandIn server = registerDevice(home);
        // Gives the dispatcher time to pick up any request that was queued, so an empty request
        // list is meaningful.
        Thread.sleep(200);
        home.mque.stop();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void openPdfHandsTheBundledPdfToItsView() throws Exception {
        OpenPDF pdf = Robolectric.buildActivity(OpenPDF.class).setup().get();
        assertTrue(pdf.findViewById(R.id.pdfView) instanceof PDFView);
        assertFalse(pdf.isFinishing());
        try (InputStream in = pdf.getAssets().open("excommittee_latest_1.pdf")) {
            // Checks that the asset starts with the PDF signature, which confirms the bundled file
            // is a PDF.
            assertEquals("%PDF", new String(in.readNBytes(4), StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void homeHelpersOpenScreensAndComingSoon() {
        MainActivity home = start();
        home.openActivity(OpenPDF.class);
        assertEquals(OpenPDF.class.getName(), next(home).getComponent().getClassName());

        home.comingsoonDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Coming Soon", shadowOf(dialog).getMessage().toString());
        // The positive button dismisses the dialog once the main looper runs its pending messages.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        DemoFirebaseUpdate demo = Robolectric.buildActivity(DemoFirebaseUpdate.class).setup().get();
        // DemoFirebaseUpdate must inflate a layout that contains the same tile id.
        assertNotNull(demo.findViewById(R.id.linbtn15));
    }
}
