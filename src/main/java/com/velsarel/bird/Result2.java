/*
 * Second end-of-game screen, using the gameover2 layout. Like Result, it reads score, level and a
 * "comp" or "fail" status from the intent, saves the score through dbManager.updateIfHiScore, and
 * sets the title, message, music and star rating, playing the track only when "snd" is on. It
 * shares the "interadd" preference with Result, so a request made by either screen stops the other
 * from requesting an interstitial. Its level button blinks, and its two buttons lead to the level
 * picker or the home screen.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velsarel.common.CustomAdListener;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class Result2 extends Activity implements MediaPlayer.OnCompletionListener {
Button btnSearch;
Button btnCancel;
int score = 0;
int level = 0;
Button btn;
Intent newquiz;
ImageView imgbtn;
Dialog dialog;
MediaPlayer mp;
Activity activity;
Intent NoNetIntent;
dbManager db;
RatingBar ratingBar;
TextView ratingText;
ImageView slidingimage;
Resources r;
private InterstitialAd interstitial;
SharedPreferences preferences;
SharedPreferences preferencesnew;
SharedPreferences.Editor editor;
SharedPreferences.Editor editornew;
boolean sound; 
/**
 * Static and written from a string resource in onCreate before showadd uses it. Result keeps a
 * separate static with the same name.
 */
public static String interstitialID = "";

public int currentimageindex = 0;

@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.gameover2);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
	//Ad
	AdView mAdView = (AdView) findViewById(R.id.adView);
	AdRequest adRequest = new AdRequest.Builder()
		.build();
	
	mAdView.loadAd(adRequest);
	mAdView.setAdListener(new CustomAdListener(this)
	{
		@Override
		  public void onAdLoaded() {
		    super.onAdLoaded();
			// After a banner loads, the placeholder and the rating label are hidden, so the rating
			// text shows only while there is no banner.
			findViewById(R.id.hidden_layout1).setVisibility(View.GONE);
			findViewById(R.id.label_rate).setVisibility(View.GONE);
	}
	});	

	newquiz=new Intent(Result2.this,Newquiz.class);
	preferences = PreferenceManager.getDefaultSharedPreferences(this);
	sound=preferences.getBoolean("snd", true);
	Log.d("In   Result activity","***");
	 
    db = new dbManager(this);
    r=getResources();
    interstitialID=r.getString(R.string.interstitial);
	Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
	activity=this;
	NoNetIntent=new Intent(Result2.this,NoNet.class);
	
	 score = getIntent().getIntExtra("score", 0);
	    Log.d("******Score="+score+"****",	"***************");                 
        score = getIntent().getIntExtra("score", 0);
        level = getIntent().getIntExtra("level", 0);
        db.open();
        db.updateIfHiScore(level, score);
        db.close();
             
    	TextView title = (TextView) findViewById(R.id.dialogTitle);
    	TextView msg = (TextView) findViewById(R.id.dialogMessage);
    	Button button = (Button) findViewById(R.id.level1);
		// setAnimation attaches the blink animation to the button, and it runs when the view is
		// next drawn.
		Animation anim3 = AnimationUtils.loadAnimation(
				Result2.this, R.anim.blink);
		button.setAnimation(anim3);
		Button restartBtn = (Button) findViewById(R.id.menu);
		Log.d("******restartBtn="+score+"****",	"***************");                 
	    
    ratingText = (TextView) findViewById(R.id.label_rate);
    ratingBar = (RatingBar) findViewById(R.id.rtbProductRating);
            // Status is compared ignoring case, and a status other than "comp" or "fail" sets
            // neither the text nor the track.
            if("comp".equalsIgnoreCase(getIntent().getStringExtra("status").toString())){        	
            			title.setText("Wow, Congrats !");
            			msg.setText("Well Played.\n SCORE: "+score);
                        mp = MediaPlayer.create(Result2.this, R.raw.music_guitar);
            		}
            		if("fail".equalsIgnoreCase(getIntent().getStringExtra("status").toString())){      
            			title.setText("Oops, Game Over !");
            			msg.setText("Missed this time.\n SCORE: "+score);
            			mp = MediaPlayer.create(Result2.this, R.raw.music_crash);
            		}          				
            	/*  For Rating Score */           				
            ratePlayer();
            				
            	/*  For Sound */
            if(sound)
            	mp.start();            				
            final Handler mHandler = new Handler();
            final Runnable mUpdateResults = new Runnable() {
            	public void run() {    				    }
            	};
            	
            int delay = 100;
            int period = 4000;
            Timer timer = new Timer();
            timer.scheduleAtFixedRate( new TimerTask(){
            			public void run() 				   {
            				        mHandler.post(mUpdateResults);}	}, delay, period);  		            				
		        
		    System.gc();
            // A missing "interadd" key reads as true, so this screen skips the interstitial only
            // after showadd has stored false.
            preferencesnew = PreferenceManager.getDefaultSharedPreferences(this);
            editornew = preferencesnew.edit();
            if(preferencesnew.getBoolean("interadd", true))
            showadd();
}

/**
 * Loads an interstitial and calls show from onAdLoaded, so nothing appears until an ad arrives.
 * The flag is committed as false immediately, so a failed load still counts as the one attempt.
 */
private void showadd() {
	
	Log.e("interstitialID="+interstitialID, "************");
	interstitial = new InterstitialAd(this);	
	interstitial.setAdUnitId(interstitialID);		
	AdRequest adRequest = new AdRequest.Builder()	
		.build();		
	interstitial.loadAd(adRequest);			
	interstitial.setAdListener(new CustomAdListener(this)			
		{				
		@Override				
		  public void onAdLoaded() {				
		    super.onAdLoaded();		
		  interstitial.show();				
	}			
		});
	
	
	editornew.putBoolean("interadd", false);
	editornew.commit();		
}
public void onclick1(View v)
{
	switch (v.getId()) {
		
	// Both buttons finish this screen first, so it does not stay under the next screen on the back
	// stack.
	case R.id.level1 :
		finish();
		Intent i_restart=new Intent(Result2.this,level.class);
		startActivity(i_restart);
		break;
		
	case R.id.menu :
		finish();
		Intent menuintent=new Intent(Result2.this,HomeScreen.class);
		startActivity(menuintent);
		break;

	default:
		break;
	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the result track once and nulls it, so the player is not reused after release.
		if(mp!=null)
		{
			mp.stop();
			mp.release();
            mp=null;  
		}
	}	
	
	/**
	 * Stars are the score divided by 2 as a float, labelled by range. 2 gives 1.0 and Poor, 5
	 * gives 2.5 and Good, 8 gives 4.0 and Excellent, and exactly 10 is set to 5.
	 */
	public void ratePlayer()
	{
		/*  For Rating Score */
		
		if(score>=0 && score<=3)
		{
			if(score==0)
				ratingBar.setRating(0f);
			else
				ratingBar.setRating((float) score/2);

			ratingText.setText("Poor");
		}
		else if(score>=4 && score<=7)
		{
			ratingBar.setRating((float)score/2);
			ratingText.setText("Good");
		}
		else
		{
			if(score==10)
				ratingBar.setRating(5f);
			else
				ratingBar.setRating((float)score/2);
			ratingText.setText("Excellent");
		}
	}
@Override
public void onBackPressed()
{
	
	// Back goes to the home screen and also ends the shared LaunchActivity.mp music, nulling it so
	// no other screen uses the released player.
	finish();
	Intent i=new Intent(Result2.this,HomeScreen.class);
	startActivity(i);
	//stop Music
	if(LaunchActivity.mp!=null)
		{
		LaunchActivity.mp.stop();
		LaunchActivity.mp.release();
		LaunchActivity.mp=null;
		}
		super.onBackPressed();
}

/**
 * Frees any player that reports it has finished playing.
 */
public void onCompletion(MediaPlayer mp) {
	if(mp!=null)
		  mp.release();	
}

}
