/*
 * Runs the event app's home screen. onCreate wires fifteen menu tiles, the registration button and
 * the chat button to the single onClick handler, shows an unread-notification badge counted from
 * the local database, and creates the notification channel. At the same time it asks Firebase for
 * the instance-ID token. When that asynchronous callback succeeds, the token is stored in a field
 * and posted through a Volley queue while a blocking progress dialog is shown. Firebase Remote
 * Config supplies the store URL and version number read by the two update dialogs. The update
 * checker calls back into onUpdateNeeded to show a dialog that cannot be dismissed.
 */
package com.raltefen.RotaryRise2023;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.raltefen.RotaryRise2023.DataBase.DatabaseHelper;
import com.raltefen.RotaryRise2023.utils.InternetConnection;
import com.raltefen.RotaryRise2023.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Implementing View.OnClickListener lets every registered view share one onClick, which picks its
 * action by view id. The update-checker listener interface routes the checker's callback to
 * onUpdateNeeded.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ForceUpdateChecker.OnUpdateNeededListener {

    private static final String TAG = "MainActivity";




    private Boolean firstTime = null;
    Boolean failedLoading = false;
    ImageView title_sponsorSM1, title_sponsorSM2, title_sponsorSM3;
    WebView webView;
    SharedPreferences mPreferences;
    private Dialog App_update_dialog;

    TextView belliconimg, bellcounttxt, clickhere;
    String htmltext, customURL, savedDate, savedDateForPopup, modifieddate, enableflag;
    Date date;
    SimpleDateFormat dateFormat, sdf;
    ImageButton fbcard, contact_btn, register_btn, live_chat_btn, ricslogobtn;
    RelativeLayout marqueeRow;
    LinearLayout linbtn1, linbtn2, linbtn3,linbtn4,linbtn5,linbtn6,linbtn7,linbtn8,linbtn9,linbtn10,
            linbtn11,linbtn12,linbtn13,linbtn14,linbtn15;
    ImageView imageButton,imageButton2,imageButton3,imageButton4,
            imageButton5,imageButton6,imageButton7,imageButton8,imageButton9;
    ImageView mail;
    Intent callIntent;

    String today;

    private static boolean firstRun = true;

    /**
     * Worked out: 1 * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which fits in an int because
     * the int limit is about 2.1 billion.
     */
    private static int SPLASH_TIME_OUT =  1 * 24 * 60 * 60 * 1000;//24 hours;

    /**
     * Shared by both update dialogs and the onCreate log line; the two key constants below name
     * the parameters read from it.
     */
    private FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    private final String LATEST_APP_VERSION = "latest_app_version";
    private final String APP_URL = "force_update_store_url";
    private HashMap<String, Object> firebaseDefaults;

    Context context;

    /**
     * Endpoint that webservices posts the device token to.
     */
    private final String URL = "https://api.event.example/API/V1/api/UpdateDeviceDetails/ChangeMobilePassword";

    /**
     * Stays empty until the instance-ID callback stores a token, and webservices reads it from
     * here rather than taking a parameter.
     */
    String devicetokenid = "";
    DatabaseHelper databaseHelper;

    /**
     * Created near the end of onCreate and stopped in onDestroy. Task listeners added without an
     * executor run on the main thread, so the token callback that uses this queue cannot run until
     * onCreate has returned and the queue exists.
     */
    RequestQueue mque;
    /**
     * Created in webservices and closed by either Volley listener or by onDestroy.
     */
    ProgressDialog progressDialog;
    LinearLayout logolayout;
    LinearLayout websitelayout, maillayout, fblayout;

    ImageView title_sponsor;
    /**
     * Read from the "tokenSPref" preferences in onCreate, falling back to an empty string when
     * nothing is stored; in this class it is only logged.
     */
    String devicetokenidPref = "";
    /**
     * Phone number appended to the chat link built in onClick.
     */
    String mobileNoWA="+91 9000000000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.screentest_new_3);
        // Assigned before the token request starts, because webservices later builds its
        // ProgressDialog from this context.
        context = this;

        // Only starts the token request; the result arrives later in the completion listener.
        Notification_get_id();

        Log.d(TAG, "onCreate: KEY_UPDATE_REQUIRED " + firebaseRemoteConfig
                .getString("force_update_required"));
        // A RICSApp instance is built here and its onCreate is called directly, outside the
        // system's own application lifecycle.
        RICSApp updateApp = new RICSApp();

        updateApp.onCreate();
        // Registers this activity as the listener, so onUpdateNeeded below shows the update popup
        // whenever the checker reports that an update is needed.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();


        imageButton2 = findViewById(R.id.imageButton2);
        imageButton3 = findViewById(R.id.imageButton3);
        imageButton4 = findViewById(R.id.imageButton4);
        imageButton5 = findViewById(R.id.imageButton5);
        imageButton6 = findViewById(R.id.imageButton6);
        imageButton7 = findViewById(R.id.imageButton7);
        imageButton8 = findViewById(R.id.imageButton8);
        imageButton9 = findViewById(R.id.imageButton9);


        belliconimg = findViewById(R.id.belliconimg);
        bellcounttxt = findViewById(R.id.bellcounttxt);

        logolayout = findViewById(R.id.logolayout);
        register_btn = findViewById(R.id.register_btn);
        title_sponsor = findViewById(R.id.title_sponsor);
        title_sponsorSM1 = findViewById(R.id.title_sponsorSM1);
        title_sponsorSM2 = findViewById(R.id.title_sponsorSM2);
        title_sponsorSM3 = findViewById(R.id.title_sponsorSM3);
        live_chat_btn = findViewById(R.id.live_chat_btn);


        devicetokenidPref=getSharedPreferences("tokenSPref", MODE_PRIVATE).getString("devicetokenid","");
        Log.d(TAG, "onCreate: devicetokenidPref "+ devicetokenidPref);

        Intent intent = getIntent();
        Log.d(TAG, "onCreate: bundelintent from bundle "+intent.getExtras());

        // Must be created before displayNotificationCount runs on the next lines, because that
        // method queries it.
        databaseHelper = new DatabaseHelper(context);

        //for notification counting Count etc
        bellcounttxt.setVisibility(View.GONE);
        // The badge starts hidden and becomes visible only if the count finds at least one unread
        // entry.
        displayNotificationCount();

        // The bell icon opens the notification list screen.
        belliconimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(MainActivity.this, ShowNotification.class);
                startActivity(i1);
            }
        });


        linbtn1 = findViewById(R.id.linbtn1);
        linbtn2 = findViewById(R.id.linbtn2);
        linbtn3 = findViewById(R.id.linbtn3);
        linbtn4 = findViewById(R.id.linbtn4);
        linbtn5 = findViewById(R.id.linbtn5);
        linbtn6 = findViewById(R.id.linbtn6);
        linbtn7 = findViewById(R.id.linbtn7);
        linbtn8 = findViewById(R.id.linbtn8);
        linbtn9 = findViewById(R.id.linbtn9);
        linbtn10 = findViewById(R.id.linbtn10);
        linbtn11 = findViewById(R.id.linbtn11);
        linbtn12 = findViewById(R.id.linbtn12);
        linbtn13 = findViewById(R.id.linbtn13);
        linbtn14 = findViewById(R.id.linbtn14);
        linbtn15 = findViewById(R.id.linbtn15);

        // Each tile hands its click to this activity's onClick, which tells the tiles apart by
        // view id.
        linbtn1.setOnClickListener(this);
        linbtn2.setOnClickListener(this);
        linbtn3.setOnClickListener(this);
        linbtn4.setOnClickListener(this);
        linbtn5.setOnClickListener(this);
        linbtn6.setOnClickListener(this);
        linbtn7.setOnClickListener(this);
        linbtn8.setOnClickListener(this);
        linbtn9.setOnClickListener(this);
        linbtn10.setOnClickListener(this);
        linbtn11.setOnClickListener(this);
        linbtn12.setOnClickListener(this);
        linbtn13.setOnClickListener(this);
        linbtn14.setOnClickListener(this);
        linbtn15.setOnClickListener(this);
        register_btn.setOnClickListener(this);

        // The sponsor images are registered too, but onClick has no case for their ids, so tapping
        // one does nothing.
        title_sponsor.setOnClickListener(this);
        title_sponsorSM1.setOnClickListener(this);
        title_sponsorSM2.setOnClickListener(this);
        title_sponsorSM3.setOnClickListener(this);
        live_chat_btn.setOnClickListener(this);

        // Runs on every onCreate. Re-creating a channel with an existing id does not make a
        // duplicate.
        notificationPopup();

        mque = Volley.newRequestQueue(MainActivity.this);

        // Only shows a toast; nothing else in onCreate is skipped when offline.
        if (!InternetConnection.checkConnection(context)) {
            Toast.makeText(MainActivity.this, "please check Internet Connection", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Fetches the Firebase instance-ID token asynchronously. On failure it logs and returns, so no
     * registration request is sent. On success it stores the token and then calls webservices.
     */
    private void Notification_get_id() {

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // In case of network/play services related errors
                        if (!task.isSuccessful()) {
                            Log.w("row", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        // Log
                        Log.d("Registration id", token);
                        // The field must be set before webservices runs, because webservices reads
                        // the token from devicetokenid.
                        devicetokenid = token;
                       webservices();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Recounts the badge each time the activity becomes visible, so it shows the database's
        // current state rather than the state seen at onCreate.
        displayNotificationCount();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Same recount on resume.
        displayNotificationCount();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Same recount on pause.
        displayNotificationCount();
    }

    /** Closes the registration dialog and stops the queue; the next onCreate registers again. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because progressDialog exists only after webservices has run
        // with a connection.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        mque.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A "title" extra whose value is the literal "title" marks a launch from a notification.
        // OpenNotification is started and this activity is finished, so it is no longer on the
        // back stack.
        if (intent.hasExtra("title") && intent.getStringExtra("title").equals("title")) {
            //to open notification page on tapping notification disply            
            startActivity(new Intent(MainActivity.this, OpenNotification.class));
           finish();
        }
    }


    /**
     * Returns the installed versionCode, or -1 when the package lookup fails. With -1, any
     * non-negative remote version counts as newer in checkForUpdate.
     */
    private int getCurrentVersionCode() {
        try {
            return this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }


    //popup_notification   
    public void checkForUpdate() {

        // Builds the same popup as onUpdateNeeded, but shows it only when the Remote Config
        // version is greater than the installed version code.
        View view = getLayoutInflater().inflate(R.layout.popup_notification, null);
        // The cast truncates, so a remote value of 12.9 becomes 12. Against an installed code of
        // 12, 12 > 12 is false and no dialog appears.
        int latestAppVersion = (int) firebaseRemoteConfig.getDouble(LATEST_APP_VERSION);
        String APP_URL_Firebase = firebaseRemoteConfig.getString(APP_URL);

        Log.d(TAG, "checkForUpdate: APP_URL_Firebase " + APP_URL_Firebase);
        Log.d(TAG, "checkForUpdate: latestAppVersion " + latestAppVersion);

        TextView yesText = view.findViewById(R.id.tv_yes);
        TextView line1 = view.findViewById(R.id.tv_line1);
        TextView tv_headder = view.findViewById(R.id.tv_header);

        tv_headder.setVisibility(View.VISIBLE);
        tv_headder.setText("New Version Available");
        line1.setText("There is a newer version available for download! Please update the app by visiting the Play Store.");
        tv_headder.setTypeface(tv_headder.getTypeface(), Typeface.BOLD);

        View pop_view = view.findViewById(R.id.pop_view);
        pop_view.setVisibility(View.VISIBLE);
        yesText.setText("UPDATE");

        Log.d(TAG, "checkForUpdate: (latestAppVersion > getCurrentVersionCode() "+latestAppVersion +", "+getCurrentVersionCode());

        // comparing version of app on play store and current version and if version on play store is greater than current version then open popup to force update
        if (latestAppVersion > getCurrentVersionCode()) {

            // Example: remote 13 and installed 12 give 13 > 12, so the dialog is built and shown;
            // remote 12 shows nothing.
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("");
            dialogBuilder.setView(view);
            // Setting it non-cancelable stops touches outside the dialog from closing it, and the
            // key listener below swallows the back key. The UPDATE button opens the store URL but
            // does not dismiss the dialog, so it is still showing when the user returns.
            dialogBuilder.setCancelable(false);
            final AlertDialog alertDialog = dialogBuilder.create();

            yesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(APP_URL_Firebase));
                    startActivity(intent);
                }
            });

            alertDialog.show();

            // Both branches return true, so every key press, back included, is consumed while the
            // dialog is open.
            alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return true;
                }
            });
        }
    }

    //Notification count method
    private void displayNotificationCount() {
        int badgecount = 0;
        // Each list entry equal to "0" counts as unread. Example: ["0","1","0"] gives a visible
        // badge reading 2, while ["1"] leaves it hidden.
        final ArrayList<String> displaydataArrayList = databaseHelper.getNotificationCount();


        if (displaydataArrayList.size() == 0) {

            bellcounttxt.setVisibility(View.GONE);

        } else {

            // Hidden again before the loop, so a badge left from an earlier call disappears when
            // no "0" entries remain.
            bellcounttxt.setVisibility(View.GONE);


            for (int i = 0; i < displaydataArrayList.size(); i++) {
                // Each match rewrites the text with the running total, so after the loop the badge
                // shows the full count.
                if (displaydataArrayList.get(i).equals("0")) {
                    badgecount++;
                    String bellbtnnotcount = String.valueOf(badgecount);
                    bellcounttxt.setVisibility(View.VISIBLE);
                    bellcounttxt.setText(bellbtnnotcount);
                }
            }
        }


    }

    /**
     * Posts the device token and the platform name "Android" as a JSON body. Without a connection
     * it shows a short toast and queues nothing.
     */
    private void webservices() {

        // Hashtable Class is an implementation of a hash table, a data structure that maps keys to values. Any non-null objects can be used as a key and as a value.
        final Hashtable postparam = new Hashtable();

        postparam.put("Device_Token", devicetokenid);
        postparam.put("Device_Name", "Android");


        Log.d("post_D_token", postparam.toString());
        Log.d("Response", "PARAMETERS " + URL + " :- " + postparam.toString());
        if (InternetConnection.checkConnection(getApplicationContext()))
        {
            try {
                //Here we are using progress bar
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading..Please wait.");
                // Non-cancelable, so the user cannot close it; only the two Volley listeners or
                // onDestroy dismiss it.
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressDialog.show();

                // Gson turns the Hashtable into a JSON string, which is then parsed into the
                // JSONObject that JsonObjectRequest needs, giving a body with the keys
                // Device_Token and Device_Name.
                JSONObject jsonObject = new JSONObject(new Gson().toJson(postparam));  //GSON libary is used to convert the output data in the form of Json object

                // Request a json response to server
                final JsonObjectRequest obj = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // Dismissed on both the success and the error path, so the
                                // blocking dialog never outlives the request.
                                progressDialog.dismiss();
                                getresult(jsonObject.toString());
                                Log.d(TAG, "onResponse: " + jsonObject.toString());
                            }


                        },

                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                Log.d(TAG, "VollyError: " + error.toString());
                            }


                        });




                // Volley runs the request off the main thread and delivers both listeners back on
                // the main thread.
                mque.add(obj);



            } catch (Exception e) {

                // A JSONException from building the body is only printed here, and no request is
                // queued.
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the server reply. getString throws if "status" or "message" is missing, and the catch
     * only logs that, so a malformed reply changes nothing.
     */
    private void getresult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            // Joined only for the log line that follows.
            final String LoginResultt = jsonObject.toString() + status + message;

            Log.i("LoginResultttt", LoginResultt);

            status.equals("0");
        } catch (Exception e) {

            Log.d("exec", "Exception :- " + e.toString());
        }


    }

    @Override
    public void onClick(View view) {
        // Every tile case opens testwebview with a "url" extra for the page to load and a "title"
        // extra for the screen heading.
        switch (view.getId()) {
            case R.id.linbtn1:
                callIntent = new Intent(this, testwebview.class); // schedule
                callIntent.putExtra("url", "https://event.example/schedule.php");
                callIntent.putExtra("title", "Schedule");
                startActivity(callIntent);
                break;
            case R.id.linbtn2:
                callIntent = new Intent(this, testwebview.class);
                callIntent.putExtra("url", "https://event.example/committee.php"); // committee
                callIntent.putExtra("title", "Committee");
                startActivity(callIntent);
                break;

            case R.id.linbtn3:
                callIntent = new Intent(this, testwebview.class); // speakers
                callIntent.putExtra("url", "https://event.example/speakers.php");
                callIntent.putExtra("title", "Speakers");
                startActivity(callIntent);
                break;

            case R.id.linbtn4:
                callIntent = new Intent(this, testwebview.class); // venue
                callIntent.putExtra("url", "https://event.example/venue.php");
                callIntent.putExtra("title", "Venue");
                startActivity(callIntent);
                break;
            case R.id.linbtn5:
                callIntent = new Intent(this, testwebview.class); //hotels
                callIntent.putExtra("url", "https://event.example/hotel.php");
                callIntent.putExtra("title", "Hotels");
                startActivity(callIntent);
                break;

            case R.id.linbtn6:
                callIntent = new Intent(this, testwebview.class); // photogallery
                callIntent.putExtra("url", "https://drive.google.com/drive/u/7/folders/1KmTRjDc3Cp6Cv090VqNh0Tjiwbs2p3OC");
                callIntent.putExtra("title", "Photo Gallery");
                startActivity(callIntent);
                break;
            case R.id.linbtn7:
                callIntent = new Intent(this, testwebview.class); // silver patrons
                callIntent.putExtra("url", "https://previous-event.example/Silver-Patrons");
                callIntent.putExtra("title", " Silver Patrons");
                startActivity(callIntent);
                break;

            case R.id.linbtn8:
                callIntent = new Intent(this, testwebview.class); // gold patrons
                callIntent.putExtra("url", "https://previous-event.example/Gold-Patrons");
                callIntent.putExtra("title", "Gold Patrons");
                startActivity(callIntent);
                break;

            case R.id.linbtn9:
                callIntent = new Intent(this, testwebview.class); //platinum patrons
                callIntent.putExtra("url", "https://previous-event.example/Platinum-Patrons");
                callIntent.putExtra("title", "Platinum Patrons");
                startActivity(callIntent);
                break;

            case R.id.linbtn10:
                callIntent = new Intent(this, testwebview.class);
                callIntent.putExtra("url", "https://event.example/places-of-interest.php"); //places of interest
                callIntent.putExtra("title", "Places of Interest");
                startActivity(callIntent);
                break;
            case R.id.linbtn11:
                callIntent = new Intent(this, testwebview.class);
                callIntent.putExtra("url", "https://event.example/Transportation.php"); // transportation
                callIntent.putExtra("title", "Transportation");
                startActivity(callIntent);
                break;
            case R.id.linbtn12:
                callIntent = new Intent(this, testwebview.class); // about
                callIntent.putExtra("url", "https://event.example/about.php");
                callIntent.putExtra("title", "About");
                startActivity(callIntent);
                break;

            case R.id.linbtn13:
                callIntent = new Intent(this, testwebview.class);// GOLF
                callIntent.putExtra("url", "https://event.example/golf.php");
                callIntent.putExtra("title", "Golf");
                startActivity(callIntent);
                break;

            case R.id.linbtn14:
                callIntent = new Intent(this, testwebview.class);//GETS GNTS
                callIntent.putExtra("url", "https://event.example/gets-gnts.php");
                callIntent.putExtra("title", "GETS/GNTS");
                startActivity(callIntent);
                break;
            case R.id.linbtn15:
                callIntent = new Intent(this, testwebview.class);// poll
                callIntent.putExtra("url", "https://event.example/poll.php");
                callIntent.putExtra("title", "Poll");
                startActivity(callIntent);
                break;

            // Opens the registration page through ACTION_VIEW in whatever app handles links, not
            // in testwebview.
            case R.id.register_btn:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://event.example/registration-charges.php")));
                break;

            // Checks for the regular WhatsApp app first, then the business app. Both branches open
            // the same chat link, and the toast appears only when neither app is installed.
            case R.id.live_chat_btn:
                //whastapp

                if(Utils.appInstalledOrNot(context)){

                    String url = "https://api.whatsapp.com/send?phone=" + mobileNoWA;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                else if(Utils.whatsBusinessAppInstalledOrNot(context)){

                    String url = "https://api.whatsapp.com/send?phone=" + mobileNoWA;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                else{

                    Utils.showToastWithTitleAndContext(context,"WhatsApp is not installed");
                }
                break;


        }

    }


    /**
     * Creates the "mynotification" channel at default importance, only on API 26 and above, where
     * channels exist; on older versions nothing is done.
     */
    public void notificationPopup() {
        //Creating the notification channel used by the app

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = "mynotification";
            String channelName = "mynotification";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

        }
    }

    /**
     * Starts the given activity class with no extras.
     */
    public void openActivity(Class<?> act) {
        Intent intent = new Intent(MainActivity.this, act);
        startActivity(intent);
    }

    /**
     * Shows a cancelable "Coming Soon" message whose OK button cancels it.
     */
    public void comingsoonDialog() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage("Coming Soon");
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder1.create().show();


    }

    /**
     * Called by the update checker. Unlike checkForUpdate it makes no version comparison and
     * always shows the popup.
     */
    @Override
    public void onUpdateNeeded(String updateUrl) {

        //the store URL is read from Remote Config directly

        View view = getLayoutInflater().inflate(R.layout.popup_notification, null);
        String APP_URL_Firebase = firebaseRemoteConfig.getString(APP_URL);
        // This value is only logged.
        String KEY_UPDATE_REQUIRED_var = firebaseRemoteConfig.getString("force_update_required");

        Log.d(TAG, "onUpdateNeeded: APP_URL_Firebase from firebase console " + APP_URL_Firebase + KEY_UPDATE_REQUIRED_var);
        Log.d(TAG, "onUpdateNeeded: KEY_UPDATE_REQUIRED_var from firebase console " + KEY_UPDATE_REQUIRED_var);

        TextView yesText = view.findViewById(R.id.tv_yes);
        TextView line1 = view.findViewById(R.id.tv_line1);
        TextView tv_headder = view.findViewById(R.id.tv_header);

        tv_headder.setVisibility(View.VISIBLE);
        tv_headder.setText("New Version Available");
        line1.setText("There is a newer version available for download! Please update the app by visiting the Play Store.");
        tv_headder.setTypeface(tv_headder.getTypeface(), Typeface.BOLD);

        View pop_view = view.findViewById(R.id.pop_view);
        pop_view.setVisibility(View.VISIBLE);
        yesText.setText("UPDATE");

        {

            // Same dialog setup as in checkForUpdate: non-cancelable, with the UPDATE button
            // opening the Remote Config store URL.
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("");
            dialogBuilder.setView(view);
            dialogBuilder.setCancelable(false);
            final AlertDialog alertDialog = dialogBuilder.create();

            yesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(APP_URL_Firebase));
                    startActivity(intent);
                }
            });

            alertDialog.show();

            // Consumes every key, back included, so the popup stays on screen.
            alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return true;
                }
            });


        }
    }
}
