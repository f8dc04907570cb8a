/*
 * End-of-game screen. It reads score, level and a status of "comp" or "fail" from the starting
 * intent, saves the score through dbManager.updateIfHiScore, then fills in the title, message and
 * music from the status and the star rating from the score. The track plays only when the "snd"
 * preference is on and is released in onDestroy. A banner ad loads at once, while an interstitial
 * is requested only while the "interadd" preference is still true, and showadd clears that flag.
 * The buttons finish this screen and open the next quiz, the level picker or the home screen.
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

public class Result extends Activity implements MediaPlayer.OnCompletionListener {
Button btnSearch;
Button btnCancel;
int score = 0;
int level = 0;
Button btn;
Intent image_quiz;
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
 * Static, so all instances share it. onCreate fills it from a string resource before showadd reads
 * it.
 */
public static String interstitialID = "";

public int currentimageindex = 0;

@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.gameover);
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
		// Once a banner has loaded, the placeholder layout and the rating label are hidden, so the
		// rating text shows only while there is no banner.
		findViewById(R.id.hidden_layout1).setVisibility(View.GONE);
		findViewById(R.id.label_rate).setVisibility(View.GONE);
	}
	});	

	
	image_quiz=new Intent(Result.this,ImageQuiz.class);
	newquiz=new Intent(Result.this,Newquiz.class);
	
	preferences = PreferenceManager.getDefaultSharedPreferences(this);
	sound=preferences.getBoolean("snd", true);
	Log.d("In   Result activity","***");
	 
    db = new dbManager(this);
    r=getResources();
    
    interstitialID=r.getString(R.string.interstitial);
    

	Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
	activity=this;
	NoNetIntent=new Intent(Result.this,NoNet.class);
	
	 score = getIntent().getIntExtra("score", 0);
	    Log.d("******Score="+score+"****",	"***************");                 
        score = getIntent().getIntExtra("score", 0);
        level = getIntent().getIntExtra("level", 0);
        
        db.open();
        db.updateIfHiScore(level, score);
        db.close();
             
        
    	TextView title = (TextView) findViewById(R.id.dialogTitle);
    	TextView msg = (TextView) findViewById(R.id.dialogMessage);
    	Button button = (Button) findViewById(R.id.exitButton);
    	Button restartBtn = (Button) findViewById(R.id.restartButton);
    ratingText = (TextView) findViewById(R.id.label_rate);
    ratingBar = (RatingBar) findViewById(R.id.rtbProductRating);
            // Status is compared ignoring case, and only "comp" and "fail" set the title, message
            // and track.
            if("comp".equalsIgnoreCase(getIntent().getStringExtra("status").toString())){        	
            			title.setText("Wow, Congrats !");
            			msg.setText("Well Played.\n SCORE: "+score);
                        mp = MediaPlayer.create(Result.this, R.raw.music_guitar);
            		}
            		if("fail".equalsIgnoreCase(getIntent().getStringExtra("status").toString())){      
            			title.setText("Oops, Game Over !");
            			msg.setText("Missed this time.\n SCORE: "+score);
            			mp = MediaPlayer.create(Result.this, R.raw.music_crash);
            		}
            				
            		/*  For Rating Score */
            				ratePlayer();
            	
            	/*  For Sound */
            				if(sound)
            					mp.start();
            				
            				final Handler mHandler = new Handler();
            				final Runnable mUpdateResults = new Runnable() {
            				    public void run() 
            				    { 

            				    }
            				};
            				int delay = 100;
            				int period = 4000;
            				Timer timer = new Timer();
            				timer.scheduleAtFixedRate( new TimerTask()
            				{
            				    public void run() 
            				    {
            				        mHandler.post(mUpdateResults);
            				    }
            				}, delay, period);
            		        
            				System.gc();
            				// A missing "interadd" key reads as true, so the first result screen
            				// after install requests an interstitial.
            				preferencesnew = PreferenceManager.getDefaultSharedPreferences(this);
            				editornew = preferencesnew.edit();
            				if(preferencesnew.getBoolean("interadd", true))
            					showadd();
}

/**
 * Requests an interstitial and shows it from the load callback, so it appears only once an ad has
 * arrived. The flag is cleared right away, whether or not the ad loads, so later result screens
 * skip it.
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
public void onclick(View v)
{
	switch (v.getId()) {
	
	case R.id.exitButton :
		// The level is sent as a String extra built from the int, not as an int extra.
		image_quiz.putExtra("level", ""+level);
		// Each branch finishes this screen before starting the next one, so this screen does not
		// stay on the back stack.
		finish();
		startActivity(image_quiz);
		break;
		
	case R.id.restartButton :
		finish();
		Intent i_restart=new Intent(Result.this,level.class);
		startActivity(i_restart);
		break;
		
	case R.id.menutButton :
		finish();
		Intent menuintent=new Intent(Result.this,HomeScreen.class);
		startActivity(menuintent);
		break;

	default:
		break;
	}}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and frees the result track. Nulling it keeps a second call from touching a
		// released player.
		if(mp!=null)
		{
			mp.stop();
			mp.release();
            mp=null;  
		}
	}	
	
	/**
	 * Maps the score to stars equal to half its value and to a label. 0 to 3 is Poor (3 gives
	 * 1.5), 4 to 7 is Good (6 gives 3.0), and anything else is Excellent (9 gives 4.5, and 10
	 * gives the full 5).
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
	
	// Finishes this screen and opens the home screen. It then stops and frees the music player
	// shared through LaunchActivity.mp and nulls it, so other screens see that it is gone.
	finish();
	Intent i=new Intent(Result.this,HomeScreen.class);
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

public void onCompletion(MediaPlayer mp) {
	if(mp!=null)
		  mp.release();	
}

}
