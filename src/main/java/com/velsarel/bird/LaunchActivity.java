/*
 * Runs the app's first screen. On first run it copies a bundled quiz CSV into the local database.
 * It then decides whether the terms screen must be shown, posts one launch request from a worker
 * thread, and hands the reply to a UI-thread handler that opens HomeScreen and finishes. Control
 * flows onCreate → proceed → (loadDB on a worker thread) → checkUser → optionally Terms and
 * onActivityResult → launchRequest → launchH. Fields such as skipValue, syncValue, user_name,
 * parserLauncher and docLauncher carry state between these steps, so their order matters.
 * Connectivity listeners registered by Start() rerun proceed() on network changes, and finish()
 * removes them.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.common.AnimationsContainer;
import au.com.bytecode.opencsv.CSVReader;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.common.dbManager;
import com.imageframeanimation.AnimatorControl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Launch screen: fills the quiz database on first run, takes the user through the terms screen,
 * sends one launch request to the server, and then always hands over to the home screen.
 */
public class LaunchActivity extends Activity implements OnCompletionListener {
    /**
     * Shared by every step. Each method opens it before use and closes it afterwards, so no step
     * leaves the database open for the next one.
     */
    dbManager db;
    SharedPreferences preferences;
    TelephonyManager tMgr;
    ConnectivityManager conMan;
    String imei_no, user_country;
    TextView msgLabel;
    boolean sound, is_forced_update;
    /**
     * Static flag set to true just before each finish() in launchH, so it outlives this instance
     * and can be read from elsewhere.
     */
    public static boolean this_finish = false;
    ProgressDialog waitScreen;
    /**
     * Static, so the player created by startMusic outlives this activity. onBackPressed stops and
     * releases it and then clears it to null.
     */
    static MediaPlayer mp;
    Activity activity;
    int skipValue, syncValue;
    CustomGifView gifView;
    CustomGifView2 gifView2;
    Button btn_retry;
    Intent userInfo, appStarter, updater, newAppIntent, msgIntent, termsIntent;

    // task variables
    int REQ_CODE_USERINFO = 1, REQ_CODE_UPDATER = 2, REQ_CODE_NEWAPP = 3,
            REQ_CODE_MSG = 4, RES_CODE_FORCE = 169, REQ_CODE_TERMS = 5;

    /**
     * Built on the UI thread in launchRequest and then read by the worker thread that sends it. It
     * must not be rebuilt while a request is in flight.
     */
    ArrayList<NameValuePair> nameValuePairs1, nameValuePairs2;
    String URL_LAUNCH, URL_SAVE_USER, deviceInfo, bdate, launchResp, userResp;
    int SELF_APP_ID, SELF_APP_VCODE;
    int[] app_ids, vcodes;
    String[] market_links, app_names, image_urls;
    Resources r;
    Button btnRetry;
    boolean onPause_active = false;
    XMLParser parserLauncher, parserUser;
    Document docLauncher, docUser;
    String user_name, city_name, msg_for_me = null, image_url;
    /**
     * Set by msgForMe from the server's msg_id, then passed to MsgDialog together with the message
     * text.
     */
    int city_id, newAppVcode, msg_id;
    String newAppVname;
    ArrayList<Integer> al_vcodes, al_app_ids;
    ArrayList<String> al_market_links, al_app_names, al_image_urls;
    /**
     * Created with the no-argument Handler constructor in a field initializer, so it is bound to
     * the looper of the thread that builds the activity (the main thread). Its handleMessage
     * therefore runs on the UI thread even though the Timer thread in launchRequest posts the
     * message.
     */
    private Handler launchH = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A reply of exactly "F" skips XML parsing and the message check; any other reply is
            // handed to XMLParser.
            if (launchResp.equals("F")) {
                clearAnim();
                if (mp != null) {
                    mp.setOnCompletionListener(null);
                }
                // Every branch of this handler ends the same way: stop the animation, start HomeScreen
                // and finish, so the launch screen never stays open after the server reply.
                LaunchActivity.this.startActivity(newAppIntent);
                Log.d("**********finish LaunchActivitry******", "****Start HomeScreen Activity");
                this_finish = true;
                LaunchActivity.this.finish();

            } else {

                // parserLauncher and docLauncher are fields because msgForMe reads both, so they
                // must be assigned before msgForMe is called below.
                parserLauncher = new XMLParser();
                docLauncher = parserLauncher.getDomElement(launchResp);

                if (docLauncher != null) {

                    msg_for_me = msgForMe();

                    clearAnim();
                    if (mp != null) {
                        mp.setOnCompletionListener(null);
                    }

                    LaunchActivity.this.startActivity(newAppIntent);
                    Log.d("**********finish LaunchActivitry******", "****Start HomeScreen Activity");
                    // An unseen server message is shown over the home screen; MsgDialog marks it seen.
                    if (msg_for_me != null) {
                        msgIntent.putExtra("msg", msg_for_me);
                        msgIntent.putExtra("msg_id", msg_id);
                        LaunchActivity.this.startActivity(msgIntent);
                    }
                    this_finish = true;
                    LaunchActivity.this.finish();

                } else {
                    // Unparseable XML is treated like success: the app still moves on to HomeScreen
                    // instead of showing a retry.
                    clearAnim();
                    LaunchActivity.this.startActivity(newAppIntent);
                    this_finish = true;
                    LaunchActivity.this.finish();

                }
            }
        }
    };
    AnimationsContainer.FramesSequenceAnimation anim;
    ImageView popcorn;
    AnimatorControl mAnimatorControl, mAnimatorControlTwo;
    PhoneStateListener callStateListener;
    /**
     * Reacts to Wi-Fi state broadcasts, but only after Start() registers it. When Wi-Fi goes off
     * and mobile data is also down, or Wi-Fi comes on while the label tag is "N" and mobile data
     * is down, it reruns proceed(). Any exception, such as a missing mobile NetworkInfo, is
     * swallowed by the empty catch.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int extraWifiState;
            try {

                boolean isSimNetOn = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();

                extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                switch (extraWifiState) {

                    case WifiManager.WIFI_STATE_DISABLED:

                        if (!isSimNetOn) {
                            msgLabel.setText("Loading...");
                            msgLabel.setTag("Y");
                            proceed();

                        }

                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:

                        if (msgLabel.getTag().equals("N")) {
                            if (!isSimNetOn) {
                                msgLabel.setText("Loading...");
                                msgLabel.setTag("Y");
                                proceed();
                            }

                        }

                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;

                }

            } catch (Exception ex) {

            }
        }
    };

    // database variables/arrays
    String name_array[] = new String[]{"Kingfisher", "Eagle", "Crow", "Duck", "Kite", "House sparrow", "Owl", "Parrot",
            "Peacock", "Pheasant", "Hen", "Swan", "Tern", "Vulture", "Woodpecker", "Pigeon", "Emu", "Roller",
            "Flamingo", "Anhinga", "Curlew", "Heron", "Allen's hummingbird", "Partridge", "Starling", "Penguin",
            "Pelican", "Mynah", "Kiwi", "Goose", "ChiffChaff", "Nightingale", "Hummingbird", "Kingbird", "House finch",
            "Goldfinch", "Bunting", "Hammer", "Lovebird", "Sunbird", "Redwing", "Siskin", "Throat", "Blackbird",
            "Crested", "Emerald dove", "Baltimore oriole", "Verdin", "Waxwing", "Wren", "Fulmar", "Eyed junco"};
    /**
     * Entry i of name_array, img_array and sounds_array describes the same bird, and loadDB pairs
     * all three with row i of the CSV. Their order must match the CSV rows.
     */
    int[] img_array = new int[]{R.drawable.img_kingfisher, R.drawable.img_eagle, R.drawable.img_crow,
            R.drawable.img_duck, R.drawable.img_kite, R.drawable.img_house_sparrow, R.drawable.img_owl,
            R.drawable.img_parrot, R.drawable.img_peacock, R.drawable.img_pheasant, R.drawable.img_hen,
            R.drawable.img_swan, R.drawable.img_tern, R.drawable.img_vulture, R.drawable.img_woodpecker,
            R.drawable.img_pigeon, R.drawable.img_emu, R.drawable.img_roller, R.drawable.img_flamingo,
            R.drawable.img_anhinga, R.drawable.img_curlew, R.drawable.img_heron, R.drawable.img_allens_hummingbird,
            R.drawable.img_partridge, R.drawable.img_starling, R.drawable.img_penguin, R.drawable.img_pelican,
            R.drawable.img_mynah, R.drawable.img_kiwi, R.drawable.img_goose, R.drawable.img_chiffchaff,
            R.drawable.img_nightingale, R.drawable.img_hummingbird, R.drawable.img_kingbird, R.drawable.img_housefinch,
            R.drawable.img_goldfinch, R.drawable.img_bunting, R.drawable.img_hammer, R.drawable.img_lovebirds,
            R.drawable.img_sunbird, R.drawable.img_redwing, R.drawable.img_siskin, R.drawable.img_throat,
            R.drawable.img_blackbird, R.drawable.img_crested, R.drawable.img_emeralddove, R.drawable.img_baltimoreoriole,
            R.drawable.img_verdin, R.drawable.img_waxwing, R.drawable.img_wren, R.drawable.img_fulmar,
            R.drawable.img_eyedjunco};
    int sounds_array[] = new int[]{R.raw.sfx_kingfisher, R.raw.sfx_eagle, R.raw.sfx_crow, R.raw.sfx_duck, R.raw.sfx_kite,
            R.raw.sfx_housesparrow, R.raw.sfx_owl, R.raw.sfx_parrot, R.raw.sfx_peacock, R.raw.sfx_pheasant,
            R.raw.sfx_hen, R.raw.sfx_swan, R.raw.sfx_tern, R.raw.sfx_vulture, R.raw.sfx_woodpecker, R.raw.sfx_pigeon,
            R.raw.sfx_emu, R.raw.sfx_roller, R.raw.sfx_flamingo, R.raw.sfx_anhinga, R.raw.sfx_curlew, R.raw.sfx_heron,
            R.raw.sfx_allenshummingbird, R.raw.sfx_partridge, R.raw.sfx_starling, R.raw.sfx_penguin, R.raw.sfx_pelican,
            R.raw.sfx_mynah, R.raw.sfx_kiwi, R.raw.sfx_goose, R.raw.sfx_chiffchaff, R.raw.sfx_nightingale,
            R.raw.sfx_hummingbird, R.raw.sfx_kingbird, R.raw.sfx_housefinch, R.raw.sfx_goldfinch, R.raw.sfx_bunting,
            R.raw.sfx_hammer, R.raw.sfx_lovebirds, R.raw.sfx_sunbird, R.raw.sfx_redwing, R.raw.sfx_siskin,
            R.raw.sfx_throat, R.raw.sfx_blackbird, R.raw.sfx_crested, R.raw.sfx_emeralddove, R.raw.sfx_baltimoreoriole,
            R.raw.sfx_verdin, R.raw.sfx_waxwing, R.raw.sfx_wren, R.raw.sfx_fulmar, R.raw.sfx_eyedjunco};
    // read from csv database variables
    List<String[]> list;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.processing);
        // Installed as the process-wide default, so it also catches uncaught exceptions from the
        // worker threads started in proceed and launchRequest.
        Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

        Log.d("In vegetable", "********");
        activity = this;

        msgLabel = (TextView) findViewById(R.id.statustag);
        termsIntent = new Intent(this, Terms.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sound = preferences.getBoolean("snd", true);

        SharedPreferences preferencesnew = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editornew = preferencesnew.edit();

        preferencesnew.getBoolean("interadd", true);

        // The "interadd" preference is written as true on every launch, whatever value was read on
        // the line above.
        editornew.putBoolean("interadd", true);
        editornew.commit();

        userInfo = new Intent(this, UserInfo.class);
        appStarter = new Intent(this, HomeScreen.class);
        updater = new Intent(this, Updater.class);
        newAppIntent = new Intent(this, HomeScreen.class);
        msgIntent = new Intent(this, MsgDialog.class);
        termsIntent = new Intent(this, Terms.class);

        r = getResources();
        Log.d("after getResources", "********");

        // STRING VALUES
        URL_LAUNCH = r.getString(R.string.url_launch);
        URL_SAVE_USER = r.getString(R.string.url_user_day);

        // INT VALUES
        SELF_APP_ID = r.getInteger(R.integer.self_app_id);
        SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);

        // DEFINE GIF VALUE

        gifView = (CustomGifView) findViewById(R.id.gifview);

        gifView2 = (CustomGifView2) findViewById(R.id.gifview2);

        // INITIALIZE TELEPHONE MANAGER

        Log.d("before TelephonyManager", "********");
        tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        imei_no = tMgr.getDeviceId();

        // Makes the hardware volume keys adjust the music stream that startMusic plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Falls back from the network country code to the SIM country code. For example, a network
        // ISO of "" and a SIM ISO of "in" gives "in". If both are blank or either call throws,
        // "N.A." stays and is sent as ccode.
        user_country = "N.A.";

        try {
            String c = tMgr.getNetworkCountryIso();
            if (c.trim().length() > 0) {
                user_country = c;
            } else {
                String cnt = tMgr.getSimCountryIso();
                if (cnt.trim().length() > 0) {
                    user_country = cnt;
                }
            }

        } catch (Exception ex) {
        }

        // Checking active Connection on user's device

        db = new dbManager(this);
        Log.d("before Internet.isOn(activity)", "********");
        // Whether or not Internet.isOn reports a connection, the label becomes "Loading..." with
        // tag "Y" and proceed() runs. Database setup and the launch request are therefore
        // attempted offline too.
        if (Internet.isOn(activity)) {
            msgLabel.setText("Loading...");
            msgLabel.setTag("Y");
            Log.d("goto proceed()", "********");
            proceed();

        } else {

            msgLabel.setText("Loading...");
            msgLabel.setTag("Y");
            Log.d("goto proceed()", "********");
            proceed();
        }

        if (sound) {
            this.startMusic();
        }

    }

    /**
     * Runs on the worker thread from proceed. It inserts a user row for the device id only when
     * none exists, then one quiz row per CSV line, then the scores, and closes the database at the
     * end.
     */
    public void loadDB() {
        db.open();
        Log.d("In loadDB", "***************************************");
        if (db.getIMEI() == null) {
            db.insertUser(imei_no, 0);
        }

        // Column 0 of each row is not read; columns 1 to 5 are. Every row needs at least six
        // fields, or indexing column[5] throws ArrayIndexOutOfBoundsException.
        list = parseCSV("birdquiz2.csv");
        int size = list.size();
        Log.d("In loadDB  list.size()=" + size, "***************************************");
        // The loop bound is the CSV row count, not the array length. A CSV with more rows than
        // name_array, img_array or sounds_array holds throws at the first index past their end.
        for (int i = 0; i < size; i++) {
            String[] column = list.get(i);
            Log.d("In loadDb " + i + " column[1]=" + column[1] + "**column[2]=" + column[2] + "***column[3]=" + column[3],
                    "****");
            Log.d("**images_array[i]=" + img_array[i], "****");
            db.insertBird_Quiz(column[1], column[2], column[3], column[4], column[5], img_array[i], sounds_array[i],
                    name_array[i]);
        }
        db.insertScores();
        db.close();
    }

    /**
     * Returns each CSV line as one String array, in file order, using opencsv's readNext until it
     * returns null at end of input.
     */
    public List<String[]> parseCSV(String fname) {
        List<String[]> list = new ArrayList<String[]>();
        // An IOException while reading the asset is only logged, so a missing file gives an
        // empty list and loadDB inserts no quiz rows. The reader and the asset are closed either
        // way.
        try (CSVReader reader = new CSVReader(new InputStreamReader(getAssets().open(fname)))) {
            String[] column;
            while ((column = reader.readNext()) != null) {
                list.add(column);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Decides between first-run setup and a direct user check. It asks isExistsTables; when that
     * is false, the database is filled on a background thread before checkUser runs. It is closed
     * before loadDB reopens it on that thread.
     */
    public void proceed() {

        Log.d("before db open()", "*************");
        db.open();
        Log.d("db open()", "*************");
        boolean exists;
        exists = db.isExistsTables();
        if (!exists) {
            msgLabel.setText("Initiating...Please Wait");
            db.close();
            // The progress dialog is shown before the worker starts, so waitScreen is assigned
            // before the worker dismisses it.
            loadingDialog("Initiating...Please Wait");
            new Thread() {

                public void run() {
                    Log.d("before loadDB()", "*************");
                    loadDB();
                    Log.d("after loadDB()", "*************");
                    // This runs on the worker thread started in proceed(); checkUser() sets
                    // msgLabel text and may start an activity, so it is handed to the UI thread.
                    waitScreen.dismiss();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            checkUser();
                        }
                    });
                }

            }.start();
        } else {
            Log.d("before checkUser()", "*************");
            db.close();
            checkUser();
            Log.d("after checkUser()", "*************");
        }
    }

    /**
     * Reads the stored user name, birth date, skip flag and sync flag into fields that
     * onActivityResult and launchRequest use later. Only a user who has neither skipped (skipValue
     * 0) nor stored a name is sent to the terms screen.
     */
    public void checkUser() {

        msgLabel.setText("Loading...");

        db.open();

        user_name = db.getUserName();
        bdate = db.getBday();
        skipValue = db.getSkipped();
        syncValue = db.getSync();
        db.close();
        if (skipValue == 0 && user_name == null) {
            startActivityForResult(termsIntent, REQ_CODE_TERMS);

        } else {
            launchRequest();
        }

    }

    // on accepted terms, store placeholder user data and continue; otherwise close
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including cancelling the terms screen or a different request code,
        // closes the launch screen. Accepting terms when a user already exists does nothing
        // further.
        if (requestCode == REQ_CODE_TERMS && resultCode == RESULT_OK) {
            if (skipValue == 0 && user_name == null) {

                userInfo.putExtra("src", 1);

                // Fixed text values stand in for the user's name and birth date. Setting sync to
                // 1, both in the database and in syncValue, makes launchRequest send the short
                // four-field form.
                user_name = "name";
                bdate = "bdate";
                db.open();
                db.updateUser(user_name, bdate);
                db.setSync(1);
                db.close();
                syncValue = 1;
                launchRequest();
            }
        } else {
            finish();
        }
    }

    /**
     * Sends the launch POST on a new thread, then waits 2500 ms on a Timer before signalling
     * launchH. HomeScreen therefore opens no sooner than 2.5 seconds after the reply arrives, and
     * launchResp is already set when the handler reads it.
     */
    public void launchRequest() {

        // When sync is 0 the request carries dinfo, uname and bdate plus the four common fields, 3
        // + 4 = 7 pairs. When sync is 1 it carries only the four, which matches the capacities
        // given.
        if (syncValue == 0) {
            deviceInfo = "";

            deviceInfo += "\n OS Version: " + android.os.Build.VERSION.RELEASE;
            deviceInfo += "\n OS API Level: " + android.os.Build.VERSION.SDK;
            deviceInfo += "\n Manufacturer: " + android.os.Build.MANUFACTURER;
            deviceInfo += "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";
            deviceInfo += "\n Device: " + android.os.Build.DEVICE;

            nameValuePairs2 = new ArrayList<NameValuePair>(7);
            nameValuePairs2.add(new BasicNameValuePair("dinfo", deviceInfo));
            nameValuePairs2.add(new BasicNameValuePair("uname", user_name));
            nameValuePairs2.add(new BasicNameValuePair("bdate", bdate));

        } else {
            nameValuePairs2 = new ArrayList<NameValuePair>(4);
        }

        nameValuePairs2.add(new BasicNameValuePair("IMEI", imei_no));// get imei
        // number
        nameValuePairs2.add(new BasicNameValuePair("app_id", SELF_APP_ID + ""));
        nameValuePairs2.add(new BasicNameValuePair("vcode", SELF_APP_VCODE + ""));
        nameValuePairs2.add(new BasicNameValuePair("ccode", user_country));

        new Thread() {
            public void run() {
                launchResp = Internet.serverRequest(URL_LAUNCH, nameValuePairs2);
                Timer t = new Timer();

                // The task cancels its own Timer after the single message, which ends the Timer's
                // thread.
                t.schedule(new TimerTask() {
                    public void run() {
                        launchH.sendEmptyMessage(0);
                        t.cancel();
                    }
                }, 2500);
            }
        }

                .start();

    }

    /**
     * Returns true only when the XML parses, contains at least one element named by section, and
     * the first such element's status value is exactly "save". It returns false in every other
     * case, including unparseable XML.
     */
    public boolean isUserSaved(String xml, String section) {
        boolean v = false;
        XMLParser p = new XMLParser();
        Document d = p.getDomElement(xml);

        if (d != null) {
            NodeList nl = d.getElementsByTagName(section);
            int len = nl.getLength();
            if (len > 0) {
                Element e = (Element) nl.item(0);
                String status = p.getValue(e, "status");
                if (status.equals("save")) {
                    v = true;
                }
            }
        }
        return v;
    }

    /**
     * Reads the parsed launch reply in docLauncher. The text of the first msg element is returned
     * only when both its text and msg_id are non-empty and the database has not recorded that id
     * as seen; otherwise it returns null. As a side effect, an alink element whose country value
     * is 1 passes its id to Internet.setCountry.
     */
    public String msgForMe() {

        String msg = null;

        NodeList nl = docLauncher.getElementsByTagName("msg");
        int len = nl.getLength();

        if (len > 0) {

            Element e = (Element) nl.item(0);
            String s = parserLauncher.getValue(e, "text");
            String idmsg = parserLauncher.getValue(e, "msg_id");

            if (!s.equals("") && !idmsg.equals("")) {
                // msg_id is assigned before the seen check, so it holds the server's id even when
                // the message is suppressed. A non-numeric msg_id throws NumberFormatException
                // here.
                msg_id = Integer.parseInt(idmsg);
                db.open();
                if (!db.isSeenMsg(msg_id)) {
                    msg = s;
                }
                db.close();
            }
        }

        NodeList n2 = docLauncher.getElementsByTagName("alink");

        if (n2.getLength() > 0) {
            Element e = (Element) n2.item(0);
            String s = parserLauncher.getValue(e, "country");
            String s2 = parserLauncher.getValue(e, "id");
            if (!s.equals("")) {
                // Only a numeric country value is accepted; a non-numeric one throws
                // NumberFormatException. Any value other than 1 leaves Internet's country
                // unchanged.
                int ctnum = Integer.parseInt(s);
                if (ctnum == 1)
                    Internet.setCountry(s2);
            }
        }

        return msg;
    }

    /**
     * Registers a listener for mobile data state that reruns proceed() when data drops while Wi-Fi
     * is off, on DATA_SUSPENDED unconditionally, or when data connects while the tag is "N" and
     * Wi-Fi is off. finish() unregisters it.
     */
    public void NetListener() {
        callStateListener = new PhoneStateListener() {
            public void onDataConnectionStateChanged(int state) {
                boolean isWifiOn = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
                switch (state) {
                    case TelephonyManager.DATA_DISCONNECTED:
                        if (!isWifiOn) {
                            msgLabel.setText("Loading...");
                            msgLabel.setTag("Y");
                            proceed();
                        }

                        break;
                    case TelephonyManager.DATA_CONNECTED:
                        if (msgLabel.getTag().equals("N")) {
                            if (!isWifiOn) {
                                msgLabel.setText("Loading...");
                                msgLabel.setTag("Y");
                                proceed();
                            }

                        }

                        break;
                    case TelephonyManager.DATA_SUSPENDED:

                        msgLabel.setText("Loading...");
                        msgLabel.setTag("Y");
                        proceed();

                        break;
                }
            }
        };
        tMgr.listen(callStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    /**
     * Adds cleanup after the normal finish: stops the phone-state listener and unregisters the
     * Wi-Fi receiver, clearing both fields.
     */
    public void finish() {
        super.finish();
        try {
            tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;

            // If Start() never ran, the receiver was never registered, and unregisterReceiver
            // throws IllegalArgumentException. The empty catch absorbs it.
            if (receiver != null) {
                this.unregisterReceiver(receiver);
                receiver = null;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Replaces the static player with a new one each call and starts it at once. This activity is
     * set as the completion listener, and launchH and onBackPressed detach it.
     */
    public void startMusic() {
        mp = MediaPlayer.create(getApplicationContext(), R.raw.music_starter);
        mp.setOnCompletionListener(this);
        mp.start();
    }

    public void clearAnim() {
        // Stops the frame animation only if one was assigned.
        if (anim != null) {
            anim.stop();
        }

    }

    /**
     * Shows an indeterminate, app-titled progress dialog and keeps it in waitScreen so the loading
     * thread in proceed can dismiss it.
     */
    private void loadingDialog(String msg) {

        waitScreen = ProgressDialog.show(LaunchActivity.this, r.getString(R.string.app_name), msg, true);
    }

    public void onBackPressed() {
        // The player is stopped and released only on back; the normal path to HomeScreen just detaches
        // the completion listener and leaves the music playing.
        super.onBackPressed();
        if (mp != null) {
            mp.setOnCompletionListener(null);
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Runs the same proceed() path as onCreate. Unlike onCreate, it also attaches the mobile-data
     * listener and the Wi-Fi receiver, which finish() later removes.
     */
    public void Start() {
        if (Internet.isOn(activity)) {
            msgLabel.setText("Loading...");
            msgLabel.setTag("Y");
            proceed();

        } else {
            msgLabel.setText("Loading...");
            msgLabel.setTag("Y");
            proceed();
        }
        this.NetListener();
        registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    /**
     * Required by OnCompletionListener; nothing happens when the starter music ends.
     */
    public void onCompletion(MediaPlayer mp) {

    }
}
