/*
 * Runs one level of a picture quiz. The level number from the launching intent selects a set of
 * question rows from the database. Each row fills four option labels and an image, and supplies
 * the expected answer. A tap on an option compares the view's tag with that answer. A match adds
 * to the score and moves the shared cursor to the next row; a miss, or running out of rows, sends
 * the status, score and level to the result screen and closes this activity.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class ImageQuiz extends Activity implements MediaPlayer.OnCompletionListener,View.OnClickListener
{

	public int num1;
	public int num2;
	Cursor questionSet;
	Random rand;
	/**
	 * Answer number read from column 1 of the current row, compared with the tapped option's tag.
	 */
	int correctAnswer;
	TextView textview1;
	TextView textview2;
	TextView textview3;
	TextView textview4;
	TextView btn_next;	
	TextView ques;
	ImageView imgbtn;
	
	ImageView imageView;
	
	
	dbManager db;
	Cursor img_name;
	TextView level_number;


	Intent result_intent;
	public int tto;
	public int tform;
	boolean vibrate;
	Vibrator mVibrator;
	SharedPreferences preferences ;
	public static SoundPool sounds;
	public static int ssounds;
	public static int Number_of_Quat=10;
	TelephonyManager tMgr ;
	
	String num3;
	boolean sound;
	/**
	 * Count of correct answers in this level; LoadQues and ShowResult both reset it to zero.
	 */
	private int score=0;
	ProgressDialog waitScreen;
	ImageView optImg1,optImg2,optImg3,optImg4;
	
	private AdView mAdView;
	
	TextView btn_option_A,btn_option_B,btn_option_C,btn_option_D;
	
	AdRequest adRequest;
	
	TextView flower_name;
	
	Resources res;
	
	
	TextView dialogtext;
	Dialog dialog ;
	ImageView exitdialog;
	
	int requestCode1 = 1;
	
	ArrayList<Integer> ansarray= new ArrayList<Integer>();
	

	/**
	 * Gate for btn_click: a tap only advances while this is true, and the handler clears it first,
	 * so repeated taps do not skip rows.
	 */
	boolean btn_click = false;
	boolean img_click = true;
	
	Activity activity;
	String level = "";
	Intent NoNetIntent;
	PhoneStateListener callStateListener;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try{

		
			super.onCreate(savedInstanceState);
			
			
				Log.d("at line no. 83","*********");
			setContentView(R.layout.image_quiz);
			
			
			// banner ad
			mAdView = (AdView) findViewById(R.id.adView);
		    mAdView.loadAd(new AdRequest.Builder().build());
				

			Log.d("at line no. 85","*********");
			
			
			// Any exception no thread catches from here on goes to the custom handler.
			Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
			
			NoNetIntent= new Intent(this,NoNet.class);
			
			level = getIntent().getStringExtra("level");
			// fails early if the level extra is not a number
			Integer.parseInt(level);
			rand = new Random();
	
		
			// Reads the same extra again; the value was already checked as a number above, so
			// LoadQues and ShowResult can parse it.
			level = getIntent().getStringExtra("level");
			
			Log.d("at line no. 123","*********");
			
			Log.d("at line no. 128","*********");		
			
			btn_option_A = (TextView)findViewById(R.id.btn_option_A);
			btn_option_B = (TextView)findViewById(R.id.btn_option_B);
			btn_option_C = (TextView)findViewById(R.id.btn_option_C);
			btn_option_D = (TextView)findViewById(R.id.btn_option_D);
				
			imageView = (ImageView)findViewById(R.id.option_B);
			
			
			Log.d("at line no. 134","*********");
			
			Log.d("at line no. 133","*********");
			
			ques=(TextView)findViewById(R.id.ques);
			Log.d("at line no. 135","*********");
	
			
			
			
			
			db = new dbManager(this);
			
			
			Log.d("at line no. 138","*********");
			
			 tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
          
			
			
			
			// Built once and filled with extras only when ShowResult runs.
			result_intent= new Intent(ImageQuiz.this,Result.class);
			
			preferences= PreferenceManager.getDefaultSharedPreferences(this);
			
			vibrate = preferences.getBoolean("vbr", true);
			
			sound= preferences.getBoolean("snd",true);
	        
			
			ques=(TextView)findViewById(R.id.ques);
			
			level_number = (TextView)findViewById(R.id.level);
			
			level_number.setText("Level :"+level);
			
			// The vibrator is fetched only when the preference is on; getNextQuestion checks the
			// same flag before using it.
			if(vibrate){
				mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			}
			
			// Fills the first question before any option can be tapped, so correctAnswer is set
			// before onclick_option runs.
			LoadQues();
		
			dialog = new Dialog(this);
	
		    // Cancelling this first dialog closes the quiz. showCustomDialog replaces the field
		    // with a dialog that has no such listener.
		    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					
					finish();
				}
			});
		
		    setVolumeControlStream(AudioManager.STREAM_MUSIC);
		    
			Log.d("at line no. 159","*********");
		
		}catch(Exception e){
			// Any failure above, including a non-numeric level, closes the screen and shows the
			// error text in a toast.
			finish();
			Toast.makeText(getBaseContext(), "Error in fetching questions Exception="+e.getMessage().toString(), Toast.LENGTH_LONG).show();
		}
		
		
		
	}

	
	public void playsound(int stype)
	{
		if(stype==1)
		{
			// Loads the clip into the static pool, and keeps the returned id in ssounds.
			ssounds = sounds.load(this,R.raw.music_next,1);
		}
	
	}
	
	public void ShowResult(String status)
	{
		Log.d( "In showResult status="+status+"**score="+score+"**level="+level+" ","**");
		
		// The level extra is sent to the result screen as an int rather than the string received.
		int level_id= Integer.parseInt(level);
		
		Log.d( "problem at 178","***");
		result_intent.putExtra("status",status);
		result_intent.putExtra("score",score);
		result_intent.putExtra("level",level_id);
		
		
		Log.d( "problem at 165","***");
		
		// The score was already copied into the intent, so clearing it here does not change what
		// Result receives.
		score=0;
		this.finish();
		
		startActivity(result_intent);
		
		Log.d( "problem at 167","***");
		
		Log.d( "problem at 178","***");
		
	}
	
	
	public void onclick_option(View v) 
	{
		
		

		// Option views carry their number as a tag. A view tagged "3" scores only when column 1 of
		// the current row holds "3".
		int buttonSelected = Integer.parseInt(v.getTag().toString());
		
		
		Log.d("in onclick option"+buttonSelected,"");
		
		if (buttonSelected == correctAnswer)
		{
			score++;
			Log.d("in onclick option","");
			
			// This red text stays visible only when no further row exists. Otherwise
			// getNextQuestion overwrites it at once with the next prompt in white.
			ques.setText("Correct Ans,Select Next");
			ques.setTextColor(Color.RED);
			ques.setTextSize(25);
			
			Log.d("in onclick option before nextquestion","");
			Log.d("in onclick option after nextquestion","");
			getNextQuestion();
			
			
			
			
		} 
		else
		{
			ShowResult("Fail");
		}
		
	
		
	}


	public void LoadQues()
	{
		score = 0;
		db.open();
		Log.d("in loadques","***");
			// The level must be numeric; onCreate has already parsed it once.
			int  l =Integer.parseInt(level);
			db.open();
			// ten questions per level
			questionSet = db.getQuestionSet(l*10, (l-1)*10+1);
		
		
		if (questionSet != null)
		
		{
			Log.d("in loadques before move","***");
			// An empty set shows a toast and leaves the options as they were.
			if (questionSet.moveToFirst()) 
			{
				Log.d("in loadques before move at first line","***");
				btn_option_A.setText(questionSet.getString(2));
				btn_option_B.setText(questionSet.getString(3));
				btn_option_C.setText(questionSet.getString(4));
				btn_option_D.setText(questionSet.getString(5));
				Log.d("in loadques before move at middle line","***");

				// Column 6 holds a drawable resource id, not an image path.
				imageView.setImageResource(questionSet.getInt(6));

				Log.d("in loadques before correctAnswer at middle line","***");
				correctAnswer=Integer.parseInt(questionSet.getString(1));
	
				Log.d("in loadques after move","***");
			} 
			else 
			{
				Toast.makeText(this, "Error in fetching questions",Toast.LENGTH_SHORT).show();
			}
			db.close();
		}
	}

	private void getNextQuestion() 
	{
		Log.d("in getnextqustion","***");
		
		// Advances the cursor that LoadQues opened. Once past the last row, the level counts as
		// completed.
		if (questionSet.moveToNext())
		
		{
			
			if(vibrate)
			{
				mVibrator.vibrate(300);
			}
			
			PlaySound("Next");
			
			Log.d("in getnextqustion in if","***");
			
			btn_option_A.setText(questionSet.getString(2));
			btn_option_B.setText(questionSet.getString(3));
			btn_option_C.setText(questionSet.getString(4));
			btn_option_D.setText(questionSet.getString(5));
			
			imageView.setImageResource(questionSet.getInt(6));

			correctAnswer=Integer.parseInt(questionSet.getString(1));
			
			Log.d("in getnextqustion in after if","***");
			// Called after a correct answer, so score equals the number answered. With score 1 the
			// prompt reads "Q.2".
			ques.setText("Q."+(score+1)+" Guess the following?");
			
			Log.d("in getnextqustion in after if","***");
			
			ques.setTextColor(Color.WHITE);
			
			ques.setTextSize(25);
			
		} 
		else 
		{
			ShowResult("Comp");
		}
	
	}


	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		
		// Each clip started by PlaySound registers this activity as its listener, so its player is
		// released here when playback ends.
		if (mp!=null)
		{
			mp.release();
		}
	}




	
	public void PlaySound(String result)
	{
		MediaPlayer mp;
		// The sound preference gates every clip; with it off, no MediaPlayer is created.
		if (sound)
		{
			if ("Comp".equals(result)) 
			{
				mp= MediaPlayer.create(getApplicationContext(), R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Fail".equals(result)) 
			{
				mp= MediaPlayer.create(getApplicationContext(), R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Next".equals(result)) {
				mp= MediaPlayer.create(getApplicationContext(), R.raw.welldone);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			
		}
		
	}





	public void btn_infoclick(View v)
	{
		showCustomDialog();  
	}  
	
	protected void showCustomDialog() 
	{
		
		Log.e("In showCustomDialog","*********");
		
		//Create your new Dialog
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.popup_layout);

		Log.e("In showCustomDialog dialog created","*********");
			
		dialogtext= (TextView)dialog.findViewById(R.id.dialogtext);
		exitdialog = (ImageView) dialog.findViewById(R.id.imageView_close);
		dialogtext.setText("Click on the options to answer the question.");
		
		Log.e("In showCustomDialog button created","*********");
		
		try{
			// The close image reports its tap to onClick, which dismisses the popup.
			exitdialog.setOnClickListener(this); }catch(Exception e){Log.e("Exception="+e.getMessage().toString(),"*********");}
		
		dialog.show();
		
	}


	private void loadingDialog(String msg) 
	{
		 // Indeterminate progress dialog titled with the app name; the handle is kept so it can be
		 // dismissed later.
		 waitScreen = ProgressDialog.show(this,getResources().getString(R.string.app_name) ,msg, true);
	}

	public void btn_click(View v)
	{
		if(btn_click== true)
		{
			btn_click=false;
			img_click=true;
			getNextQuestion();
			
		}
	}


	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
	}

	@Override
	protected void onDestroy() {
		mAdView.destroy();
		// The cursor may be null if onCreate failed before LoadQues.
		if (questionSet != null) {
			questionSet.close();
		}
		super.onDestroy();
	}

	 
	@Override
	public void onClick(View v) {
		// Only the popup's close image is handled; every other view is ignored.
		switch (v.getId()) {
		case R.id.imageView_close:
			dialog.dismiss();
			
			break;

		default:
			break;
		}
		
		
		
	}


	@Override
	public void onBackPressed() {
		// Returns to the home screen rather than to whatever screen came before.
		finish();
		startActivity(new Intent(ImageQuiz.this, HomeScreen.class));
		
		// Stops and releases the shared player from LaunchActivity. The field is set to null so
		// later checks see it as gone.
		if(LaunchActivity.mp != null){ 
		    LaunchActivity.mp.stop();
		    LaunchActivity.mp.release();
		    LaunchActivity.mp=null;
		}
		super.onBackPressed();
	}
	
	
	
}
