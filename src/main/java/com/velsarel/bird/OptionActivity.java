/*
 * Options screen where the player switches click sounds and vibration on or off, opens help or a
 * web page, shares an app image with promo text, and returns home. Both switches are stored as
 * booleans under "snd" and "vbr" in the default shared preferences, which other screens read. The
 * sound setting is also cached in the sound field, so PlaySound follows a toggle at once. Each
 * click sound gets its own MediaPlayer, which onCompletion releases.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ToggleButton;

import com.velsarel.common.CustomizedExceptionHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.OutputStream;

public class OptionActivity extends Activity implements MediaPlayer.OnCompletionListener {
	
private AdView mAdView;	
SharedPreferences preferences;	
SharedPreferences.Editor editor;	
MediaPlayer mp;
PhoneStateListener callStateListener;	
TelephonyManager tMgr;
ToggleButton toggleBtn_sound;
ToggleButton toggleBtn_vibration;
boolean sound; 
boolean vibrate; 
Intent NoNetIntent;
Intent helpIntent;
Activity activity;


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_btn);
        
        //Ad
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
			.build();
		mAdView.loadAd(adRequest);
     
        // Makes the custom handler the default for every thread in the process that has no handler
        // of its own, not just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
        
        //Not to dim Screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                   
        activity=this;
        NoNetIntent=new Intent(OptionActivity.this,NoNet.class);
        
        toggleBtn_sound = (ToggleButton) findViewById(R.id.toggle_btn_sound);	
        toggleBtn_vibration = (ToggleButton) findViewById(R.id.toggle_btn_vibration);	
        helpIntent=new Intent(OptionActivity.this,DisplayHelp.class);
        
        tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);	
	preferences = PreferenceManager.getDefaultSharedPreferences(this);	
	sound = preferences.getBoolean("snd", true);
		editor = preferences.edit();
		editor.putBoolean("snd", true);
		editor.putBoolean("vbr" , true);
		if(preferences.getBoolean("snd", true))
			toggleBtn_sound.setChecked(true);
		else
		toggleBtn_sound.setChecked(false);
		if(preferences.getBoolean("vbr", true))
			toggleBtn_vibration.setChecked(true);
		else
			toggleBtn_vibration.setChecked(false);
		}
	
	/**
	 * Called from the layout's onClick. It writes the switch's new state and commits it
	 * synchronously, so the next screen reads the updated value, and it updates the cached sound
	 * flag too.
	 */
	public void toggle_sound(View v)
	{
		editor=preferences.edit();
		sound = toggleBtn_sound.isChecked();
		if(toggleBtn_sound.isChecked())
			editor.putBoolean("snd", true);
			else 
			editor.putBoolean("snd", false);
			editor.commit();
	}
	
	public void toggle_vibration(View v)
	{
		editor=preferences.edit();
				if(toggleBtn_vibration.isChecked())
					editor.putBoolean("vbr", true);
				else 
					editor.putBoolean("vbr", false);
					editor.commit();
	}
	
public void help(View v)
{		
	startActivity(helpIntent);
}
public void fbLike(View v)
{
	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/Sample-Studio/100000000000000"));
	startActivity(browserIntent);
}
/**
 * Builds a send intent with a fixed subject and text. It copies the feature image into the shared
 * media store so that receiving apps can read it through a content URI.
 */
public void share(View v)
{
	PlaySound("nextbutton");
	
	Bitmap icon = BitmapFactory.decodeResource(getResources(),
	        R.drawable.featureimage);
	
	
	Intent share = new Intent(Intent.ACTION_SEND);
	share.setType("image/jpeg");
                
	share.putExtra(Intent.EXTRA_SUBJECT, "Learn Bird");
    share.putExtra(
    		Intent.EXTRA_TEXT,"\nKIDS LEARN BIRD\n\n"
    				+ "I Found this App at \n"
    				+ "http://play.google.com/store/apps/details?id=com.velsarel.bird\n\n"
    				+ " Check it out, I am sure you also download it");

    ContentValues values = new ContentValues();
    // Inserting an empty ContentValues creates a new image row and returns its URI, and the bitmap
    // bytes are written into that row below.
    Uri uri = getContentResolver().insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    OutputStream outstream;
    try {
        outstream = getContentResolver().openOutputStream(uri);
        icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
        outstream.close();
    } catch (Exception e) {
        System.err.println(e.toString());
        // On any failure the share still goes ahead with a null stream extra, so only the text is
        // sent.
        uri = null;
    }
    
    share.putExtra(Intent.EXTRA_STREAM, uri);
    startActivity(Intent.createChooser(share, "Share Image"));
}

public void exit(View v)
{
	PlaySound("nextbutton");
	finish();
	Intent i=new Intent(OptionActivity.this,HomeScreen.class);
	startActivity(i);
}

/**
 * Plays the button sound when the "snd" preference is on.
 */
public void PlaySound(String result)
{
	if(sound)
	{
		// Only the "nextbutton" key maps to a sound, so any other string, or sound being false,
		// plays nothing.
		if("nextbutton".equals(result))
		{
			// A fresh player for each click lets taps overlap, and registering this activity as
			// completion listener makes onCompletion release each player when it ends.
			MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.button_sound);
		   	mp.setOnCompletionListener(this);
			mp.start();
		}
	}
}

@Override
public void onBackPressed()
{
	finish();
	Intent i=new Intent(OptionActivity.this,HomeScreen.class);
	startActivity(i);
	//stop Music
	if(LaunchActivity.mp!=null)
		{
		// LaunchActivity.mp is a static player shared across screens. Stopping, releasing and
		// nulling it ends the music and shows other code that it is gone.
		LaunchActivity.mp.stop();
		LaunchActivity.mp.release();
		LaunchActivity.mp=null;
		}
		super.onBackPressed();
}

public void onCompletion(MediaPlayer mp) {
	if(mp!=null)
		  mp.release();	
}
}
