/*
 * Drives the home screen. onCreate loads a banner ad, starts the bird and button animations, and
 * sends the device id, app id and version code to a server on a background thread. That thread
 * hands its reply to the uph handler. onCreate also counts launches in shared preferences and
 * opens a rate dialog at set intervals. Button callbacks stop the shared LaunchActivity music,
 * play a click sound and open other activities, the store or a share chooser. Every sound gets its
 * own MediaPlayer, which onCompletion releases when playback ends.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HomeScreen extends Activity implements MediaPlayer.OnCompletionListener,
		View.OnClickListener {
	/**
	 * Request parameters, filled in onCreate before the worker thread starts and read only by that
	 * thread.
	 */
	ArrayList<NameValuePair> nameValuePairs1;
	/**
	 * Written by the worker thread just before it sends the message to uph, so the handler reads
	 * the reply stored for that request.
	 */
	String res;
	ImageView iv;
	Button btn_app_link, btn_start, btn, btn_next, btn_learn, btn_more,
			btnLater, btnRate;
	int count;
	String imei_no;
	int anim = 0;
	Intent Level, Options, Learn, drawing, newquiz, NoNetIntent;
	Document doc;
	XMLParser parser;
	/**
	 * Both stay null until btn_link_status copies non-empty values from the first link element,
	 * and uph needs both to be set.
	 */
	String btn_name = null, btn_url = null;
	LinearLayout winnerLayout;
	PhoneStateListener callStateListener;
	TelephonyManager tMgr;
	Runnable galleryAnimRunnable;
	Handler handler;
	Activity activity;
	Dialog dialog;
	SharedPreferences preferences;
	private AdView mAdView;
	private String repeatCount;
	Animation zoomin, zoomout, animScale;
	String URL_USER_DAY;
	int SELF_APP_ID, SELF_APP_VCODE;
	Resources r;
	/**
	 * Shared by the launch counter in onCreate and the rate button in onClick.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences preferencesnew;
	SharedPreferences.Editor editornew;
	boolean vibrate, sound;

	/**
	 * Static, so it is visible without an instance; it is overwritten from resources on every
	 * onCreate.
	 */
	public static String interstitialID = "";

	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Keeps the display awake only while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		activity = this;
		r = getResources();

		URL_USER_DAY = r.getString(R.string.url_user_day);
		interstitialID = r.getString(R.string.interstitial);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);

		btn_start = (Button) findViewById(R.id.start);
		btn_learn = (Button) findViewById(R.id.btn_learn);
		btn_more = (Button) findViewById(R.id.btn_more);

		Level = new Intent(activity, level.class);
		newquiz = new Intent(activity, Newquiz.class);
		Options = new Intent(this, OptionActivity.class);
		
		
		ImageView flyBird1 = (ImageView)findViewById(R.id.flybird1);
		animScale = AnimationUtils.loadAnimation(this, R.anim.rotate); 
		AnimationUtils.loadAnimation(this, R.anim.fly);
		
		// The cast needs the view's background to be an animation-list drawable; any other
		// drawable throws ClassCastException here.
		AnimationDrawable flyBirdAnimation1 = (AnimationDrawable)flyBird1.getBackground();
		flyBirdAnimation1.start();
		
		
		ImageView flyBird = (ImageView)findViewById(R.id.flybird);
		
		Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.fly1);
		flyBird.startAnimation(anim2);
		 
		AnimationDrawable flyBirdAnimation = (AnimationDrawable)flyBird.getBackground();
		flyBirdAnimation.start();
		
		
		
		Learn = new Intent(this, PoemActivity.class);
		NoNetIntent = new Intent(this, NoNet.class);
		// Each button gets its own Animation instance, so they do not share one animation's timing
		// state.
		Animation anim5 = AnimationUtils.loadAnimation(this, R.anim.sequential);
		Animation anim6 = AnimationUtils.loadAnimation(this, R.anim.sequential);
		Animation anim7 = AnimationUtils.loadAnimation(this, R.anim.sequential);

		btn_start.setAnimation(anim5);
		btn_learn.setAnimation(anim6);
		btn_more.setAnimation(anim7);

		tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; its value is sent as the "IMEI" parameter.
		imei_no = tMgr.getDeviceId();
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);

		// The capacity of 3 matches the three pairs added below.
		nameValuePairs1 = new ArrayList<NameValuePair>(3);

		// Hardware volume keys now adjust the music stream, which the MediaPlayer sounds below use
		// by default.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		nameValuePairs1.add(new BasicNameValuePair("IMEI", imei_no));
		nameValuePairs1.add(new BasicNameValuePair("app_id", SELF_APP_ID
				+ ""));
		nameValuePairs1.add(new BasicNameValuePair("vcode", SELF_APP_VCODE
				+ ""));

		Internet.serverCountry();

		// The request runs off the main thread because Android does not allow network calls there.
		// The reply is then handed back through uph, because views may only be touched on the UI
		// thread.
		Thread t = new Thread() {
			@Override
			public void run() {

				res = Internet.serverRequest(URL_USER_DAY, nameValuePairs1);
				uph.sendEmptyMessage(0);
			}
		};
		t.start();

		editor = preferences.edit();

			// The counter counts launches until "rate" is cleared. For example, it stores 1 on the
			// first launch and 15 on the fifteenth, then the sixteenth launch sees 15, resets it
			// to 1 and shows the dialog. After that the dialog shows on every fifteenth launch.
			if (preferences.getBoolean("rate", true)) {
				int count1 = preferences.getInt("rate_counter", 0);
				if (count1 == 15) {
					editor.putInt("rate_counter", 1);
					editor.commit();
					Log.e("editor.commit();", "*********");
					showCustomDialog();

				}

				else {
					count1++;
					editor.putInt("rate_counter", count1);
					editor.commit();
					
				}
			}
		
	}

	

	/**
	 * Uses a full-screen translucent dialog that can be cancelled with back; both its buttons
	 * route to this activity's onClick, which must have dialog set before it runs.
	 */
	protected void showCustomDialog() {

		Log.e("In showCustomDialog", "*********");

		dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.ratedialog);

		Log.e("In showCustomDialog dialog created", "*********");

		btnLater = (Button) dialog.findViewById(R.id.btnlater);
		btnRate = (Button) dialog.findViewById(R.id.btnrate);

		Log.e("In showCustomDialog button created", "*********");
		try{ 
			btnLater.setOnClickListener(this);
			btnRate.setOnClickListener(this);
		} catch (Exception e) {
			Log.e("Exception=" + e.getMessage().toString(), "*********");
		}
		
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The store intent is built on every click, but only the rate button uses it. That button
		// also clears "rate", so onCreate stops counting and the dialog never shows again.
		Uri uri = Uri.parse(getResources().getString(R.string.url_self_market));

		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		switch (v.getId()) {
		case R.id.btnrate:
			editor.putBoolean("rate", false);
			editor.commit();
			startActivity(goToMarket);

			dialog.dismiss();
			break;
		case R.id.btnlater:
			dialog.dismiss();
			break;

		}

	}

	/**
	 * Opens a store search for the publisher through a market URI; a device with no app for that
	 * scheme throws ActivityNotFoundException.
	 */
	public void more(View v) {

		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=pub:Sample Apps Studio")));
	}

	/**
	 * Stops and releases the shared LaunchActivity player and nulls it, so onBackPressed and later
	 * clicks skip it. Start, more and options finish this screen before opening the next one, so
	 * back does not return here; learn keeps it on the stack.
	 */
	public void btn_start_click(View v) {

		if (LaunchActivity.mp != null) {
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}

		switch (v.getId()) {

		case R.id.start:		
				finish();
				PlaySound("nextbutton");
				startActivity(Level);
			break;

		case R.id.btn_learn:
			try {
				PlaySound("nextbutton");
				startActivity(Learn);
			} catch (Exception xc) {
				Log.d("******" + xc.toString(), "*");
			}
			break;

		case R.id.btn_more:
			finish();
			Log.d("*****************more button click******", "***********");
			PlaySound("nextbutton");
			startActivity(newquiz);
			break;

		case R.id.btn_options:
			finish();
			PlaySound("nextbutton");
			startActivity(Options);
			break;

		// Writes the feature image as a quality-100 JPEG into a new MediaStore entry and shares
		// that URI. If writing fails, uri becomes null and the text is shared without an image.
		case R.id.btn_share:
			PlaySound("nextbutton");
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.featureimage);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			share.putExtra(Intent.EXTRA_SUBJECT, "Learn bird");
			share.putExtra(
					Intent.EXTRA_TEXT,
					"\nKIDS LEARN BIRD\n\nI Found this App at \nhttp://play.google.com/store/apps/details?id=com.velsarel.bird\n\n Check it out, I am sure you also download it");

			ContentValues values = new ContentValues();
			Uri uri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			try {
				OutputStream outstream = getContentResolver()
						.openOutputStream(uri);
				icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
				outstream.close();
			} catch (Exception e) {
				System.err.println(e.toString());
				uri = null;
			}

			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share Image"));
			break;
		}
	}

	/**
	 * The handler is created when the activity is constructed, so handleMessage runs on the main
	 * thread. It sets the link button text only when the reply is not "F", contains at least one
	 * link element, and both link fields are set.
	 */
	private Handler uph = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (!res.equals("F") && countElements(res, "link") > 0
					&& btn_name != null && btn_url != null) {
				btn_app_link.setText(btn_name);
			}
		}
	};

	/**
	 * Reads only the first link element of doc through parser. An empty btn_name or btn_url leaves
	 * the earlier field value unchanged instead of blanking it.
	 */
	protected void btn_link_status() {

		NodeList nl = doc.getElementsByTagName("link");
		int len = nl.getLength();

		if (len > 0) {
			Element e = (Element) nl.item(0);

			String s = parser.getValue(e, "btn_name");
			String s2 = parser.getValue(e, "btn_url");

			if (!s.equals(""))
				btn_name = s;

			if (!s2.equals(""))
				btn_url = s2;
		}
	}

	/**
	 * Returns the uname of the first uday element, or null when no such element exists or the
	 * value is empty.
	 */
	public String userToday() {

		String user = null;

		NodeList nl = doc.getElementsByTagName("uday");
		int len = nl.getLength();

		if (len > 0) {
			Element e = (Element) nl.item(0);

			String s = parser.getValue(e, "uname");

			if (!s.equals(""))
				user = s;
		}
		return user;
	}

	/**
	 * Returns the list value of the first bdays element, or null when no such element exists or
	 * the value is empty.
	 */
	public String bdayToday() {

		String bday = null;

		NodeList nl = doc.getElementsByTagName("bdays");
		int len = nl.getLength();

		if (len > 0) {
			Element e = (Element) nl.item(0);

			String s = parser.getValue(e, "list");

			if (!s.equals(""))
				bday = s;
		}
		return bday;
	}

	/**
	 * Parses a fresh document with a local parser, so the doc and parser fields are left
	 * untouched. It returns 0 when parsing yields null; for example, a reply holding two link
	 * elements at any depth gives 2.
	 */
	public int countElements(String xml, String tag_name) {

		int count = 0;
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml);

		if (doc == null)
			return count;

		NodeList nl = doc.getElementsByTagName(tag_name);
		count = nl.getLength();

		return count;
	}

	/**
	 * The shared music is stopped and released before the default back handling closes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if (LaunchActivity.mp != null) {
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}

		super.onBackPressed();
	}

	public void fbLike(View v) {
		PlaySound("nextbutton");
		startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://www.facebook.com/pages/Sample-Apps-Studio/000000000000000")));
	}

	public void share(View v) {
		PlaySound("nextbutton");
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.featureimage);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_SUBJECT, "Learn bird");
		share.putExtra(
				Intent.EXTRA_TEXT,
				"\n KIDS LEARN BIRD\n\nI Found this App at \nhttp://play.google.com/store/apps/details?id=com.velsarel.bird\n\n Check it out, I am sure you also download it");

		ContentValues values = new ContentValues();
		Uri uri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		try {
			OutputStream outstream = getContentResolver().openOutputStream(uri);
			icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
			uri = null;
		}

		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	/**
	 * Plays only when the "snd" preference read in onCreate was true, so a change made elsewhere
	 * applies on the next onCreate. Each known key starts a new player on the application context,
	 * and unknown keys play nothing.
	 */
	public void PlaySound(String result) {

		if (sound) {

			if ("Comp".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Fail".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Next".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_next);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("goodjob".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.good_job);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Tryagain".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.try_again);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("welldone".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.welldone);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("nextbutton".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.button_sound);
				mp.setOnCompletionListener(this);
				mp.start();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.release();
		}
	}
}
