/*
 * Runs a bird-sound quiz. LoadQues reads a question cursor and an image-id cursor from dbManager,
 * then shows four option images per question: one is the correct image from column 6 of the
 * question row, and the bird sound from column 7 is loaded into a SoundPool. onclick_play plays
 * that sound, onclick_option checks the tapped image's tag against correctAnswer, and btn_click
 * moves both cursors on through getNextQuestion. The flags img_click and btn_click alternate, so
 * only the options or only Next respond at a time. A wrong answer, ten correct answers or running
 * out of questions hands the score to Result2 through ShowResult.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class Newquiz extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener {
	ImageView opt1Img, opt2Img, opt3Img, opt4Img;
	TextView ques;
	Button btn_next;
	dbManager db;
	Cursor questionSet;
	Activity activity;
	Intent NoNetIntent;
	Vibrator mVibrator;
	/**
	 * Static, so every instance of this activity shares it; LoadQues resets it to 0 and each
	 * correct answer adds one.
	 */
	private static int score = 0;
	int correctAnswer;
	boolean vibrate;
	boolean sound;
	TelephonyManager tMgr;
	PhoneStateListener callStateListener;
	int requestCode1 = 1;
	ProgressDialog waitScreen;
	SharedPreferences preferences;
	Intent result_intent;
	/**
	 * btn_click and img_click form a toggle. The options accept a tap only while img_click is
	 * true, and Next only while btn_click is true. A correct answer flips both flags, and Next
	 * flips them back.
	 */
	boolean btn_click = false;
	boolean img_click = true;
	TextView dialogtext, levellabel;
	ImageView imgbtn, exitdialog;
	String level = "";
	Dialog dialog;
	AudioManager audiomanager;
	Cursor image_ids;
	// MediaPlayer
	MediaPlayer mp1;
	/**
	 * streamID_bird holds the stream returned by the last play of the bird sound and is 0 before
	 * any play; sound_bird is the loaded sample id, which changes with each question.
	 */
	int sound_bird, sound_comp, sound_fail, sound_next, streamID_bird = 0;
	TextView birdLabel, press_here;
	SoundPool sounds;
	float volume;
	RelativeLayout sound_text;
	Animation animation;
	private AdView mAdView;
	TextView flower_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("at line no. 83", "*********");
		setContentView(R.layout.newquiz);
		Log.d("In oncreate start", "****");
		// Show_add of google
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		// Allows up to 20 simultaneous streams on the music stream. The welldone sample plays on
		// correct answers; the kingfisher sample is unloaded by LoadQues and replaced with the
		// question's own sound.
		sounds = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

		sound_next = sounds.load(this, R.raw.welldone, 1);
		sound_bird = sounds.load(this, R.raw.sfx_kingfisher, 1);
		sound_text = (RelativeLayout) findViewById(R.id.layoutsound);
		audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The music stream's current volume index, passed as both left and right volume to every
		// play call.
		volume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Prepare animation

		animation = new AlphaAnimation(1.0f, 0.1f);
		animation.setDuration(500); // You can manage the blinking time with
									// this parameter
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		sound_text.startAnimation(animation);
		Log.d("after lable set animation", "****");

		activity = this;
		NoNetIntent = new Intent(this, NoNet.class);

		opt1Img = (ImageView) findViewById(R.id.option_A);
		opt2Img = (ImageView) findViewById(R.id.option_B);
		opt3Img = (ImageView) findViewById(R.id.option_C);
		opt4Img = (ImageView) findViewById(R.id.option_D);
		db = new dbManager(this);

		tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		result_intent = new Intent(this, Result2.class);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Vibration and sound both default to on when the preferences vbr and snd were never set.
		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);

		// ---------------------Button----------------------------------
		btn_next = (Button) findViewById(R.id.btn_next_main);
		ques = (TextView) findViewById(R.id.ques);
		// Next stays hidden until a correct answer.
		btn_next.setVisibility(View.GONE);

		// ---------------------Vibrator----------------------------------
		if (vibrate)
			mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Must run after the option views, ques, sound_text and db are assigned, since it fills or
		// uses them.
		LoadQues();

		// ------------------------Dialog---------------------------------
		// Quit the game when the dialog is cancelled
		dialog = new Dialog(this);
		dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private TextView getText(String stringExtra) {
		return null;
	}

	// Function that takes care of the Score sending for result
	public void ShowResult(String status) {
		// The result screen receives the status (Comp or Fail) and the static score. This activity
		// finishes before starting Result2, so it is not left behind it on the back stack.
		result_intent.putExtra("status", status);
		result_intent.putExtra("score", score);
		finish();
		startActivity(result_intent);
	}

	// On option image select
	public void onclick_option(View v) {
		if (img_click) {
			sounds.stop(streamID_bird);
			// Each option's tag is the drawable id it shows, set when the options are filled, so a
			// tap is right when that id equals correctAnswer.
			int buttonSelected = Integer.parseInt(v.getTag().toString());
			if (buttonSelected == correctAnswer) {
				Log.d("after buttonSelected", "****");
				score++;
				img_click = false;
				btn_click = true;
				PlaySound("Next");
				// On the tenth correct answer score reaches 10, and the quiz ends as complete
				// instead of offering Next.
				if (score < 10) {
					Log.d("In if score", "****");
					btn_next.setVisibility(View.VISIBLE);
					sound_text.clearAnimation();
					btn_next.startAnimation(animation);
				} else {
					Log.d("In else score", "****");
					ShowResult("Comp");
				}
				
				ques.setText("Correct Ans," + "Select Next");
				ques.setTextColor(Color.RED);
				ques.setTextSize(27);
			} else {
				Log.d("In else score fail", "****");
				// One wrong tap ends the quiz with status Fail and the score earned so far.
				ShowResult("Fail");

			}

		}
	}

	// Taking care of loading next question
	private void getNextQuestion() {
		// Builds the four options: three entries read from image_ids, then the correct image
		// inserted at a random index 0..3.
		ArrayList<Integer> list = new ArrayList<Integer>();

		// questionSet advances one row per question; when it has no more rows the quiz ends as
		// complete.
		if (questionSet.moveToNext()) {
			Log.d("In getNextQuestion  in if", "****");
			if (vibrate) {
				mVibrator.vibrate(300);
			}
			btn_next.setVisibility(View.GONE);
			if (image_ids != null) {
				Log.d("In getNextQuestion image_ids in if", "****");
				// first add reference for three incorrect answer
				for (int i = 0; i < 3; i++) {
					// Continues from where the previous question left image_ids, so each question
					// takes the next three rows.
					image_ids.moveToNext();
					list.add(image_ids.getInt(0));
				}				
			 }
			// score counts the correct answers so far, so after three correct answers the heading
			// reads Q.4.
			ques.setText("Q." + (score+1) + " Guess the Bird Sound?");
			ques.setTextColor(Color.WHITE);
			ques.setTextSize(27);
			correctAnswer = questionSet.getInt(6);
			Random rnd = new Random();
			int random_no = rnd.nextInt(4);
			// nextInt(4) gives 0 to 3; with three items already in the list every such index is
			// valid.
			list.add(random_no, questionSet.getInt(6));
			
			// Now for sound assignment
			sounds.unload(sound_bird);
			// Column 7 is a raw resource id. The previous bird sample is unloaded first, so only
			// the current question's bird sound stays loaded.
			int sound_id = questionSet.getInt(7);
			Log.d("In before  sounds", "****");
			sound_bird = sounds.load(activity, sound_id, 1);
			Log.d("In after  sounds", "****");
			// The list order becomes the on-screen order: with random_no 2, [a, b, c] became [a,
			// b, correct, c] and opt3Img holds the correct image.
			opt1Img.setImageResource(list.get(0));
			opt1Img.setTag(list.get(0));
			opt2Img.setImageResource(list.get(1));
			opt2Img.setTag(list.get(1));
			opt3Img.setImageResource(list.get(2));
			opt3Img.setTag(list.get(2));
			opt4Img.setImageResource(list.get(3));
			opt4Img.setTag(list.get(3));
			list.clear();
			
			
		} else {
			ShowResult("Comp");

		}
	}

	// Release the MediaPlayer once playback completes
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Destroy the MediaPlayer
		if (mp != null) {
			mp.release();
		}
	}

	// Handler that reloads the questions
	private Handler dbH = new Handler() {
		public void handleMessage(Message msg) {
			LoadQues();

		}

	};

	// play the sound for the given result
	public void PlaySound(String result) {
		if (sound) {
			// Every sound here is skipped when the snd preference is off; onclick_option calls
			// this with Next.
			if ("Comp".equals(result)) {
				sounds.play(sound_comp, volume, volume, 1, 0, 1f);
			}

			if ("Fail".equals(result)) {
				sounds.play(sound_fail, volume, volume, 1, 0, 1f);
			}
			if ("Next".equals(result)) {
				sounds.play(sound_next, volume, volume, 1, 0, 1f);
			}
		}
	}

	// Taking care of loading question from the sql lite to arrayList
	public void LoadQues() {
		score = 0;
		Log.d("In LoadQues", "*");
		ArrayList<Integer> list = new ArrayList<Integer>();

		// Fetching the first question form the sqlite
		db.open();
		// Asks dbManager for a question cursor with arguments 20 and 1. A null cursor leaves the
		// options unfilled and only shows a toast.
		questionSet = db.getQuestionSet(20, 1);
		Log.d("In LoadQues fill db", "*");
		if (questionSet != null) {
			// In the question rows, column 6 is the correct image id, column 7 the sound resource
			// id, and column 8 a string that onclick_play logs.
			questionSet.moveToFirst();
			Log.d("In LoadQues call to db.getimageids", "*");
			image_ids = db.getimageids(20, 1);
			Log.d("In LoadQues after db.getimageids", "*");
			// Content for sound Assignment
			sounds.unload(sound_bird);
			int sound_id = questionSet.getInt(7);
			Log.d("In LoadQues after sound_id", "*");
			sound_bird = sounds.load(activity, sound_id, 1);
			Log.d("In LoadQues mp start", "*");
			
			ques.setText("Q.1 Guess the Bird Sound?");
			correctAnswer = questionSet.getInt(6);
			Log.d("In LoadQues after correctAnswer", "*");
			if (image_ids != null) {
				// moveToFirst followed by three moveToNext calls reads the rows at positions 1, 2
				// and 3 and leaves the cursor on 3, which is where getNextQuestion continues.
				image_ids.moveToFirst();
				// first add reference for three incorrect answer
				for (int i = 0; i < 3; i++) {
					image_ids.moveToNext();
					list.add(image_ids.getInt(0));
				}
			}

			Random rnd = new Random();
			int random_no = rnd.nextInt(4);
			list.add(random_no, questionSet.getInt(6));
			opt1Img.setImageResource(list.get(0));
			opt1Img.setTag(list.get(0));
			opt2Img.setImageResource(list.get(1));
			opt2Img.setTag(list.get(1));
			opt3Img.setImageResource(list.get(2));
			opt3Img.setTag(list.get(2));
			opt4Img.setImageResource(list.get(3));
			opt4Img.setTag(list.get(3));
			list.clear();
		} else {
			Toast.makeText(activity, "Error in fetching questions", Toast.LENGTH_SHORT).show();
		}
		// Both cursors stay in fields and are closed only in onDestroy.
		db.close();

	}

	private void loadingDialog(String msg) {
		waitScreen = ProgressDialog.show(this, getResources().getString(R.string.app_name), msg, true);
	}

	// Move on to the next question
	public void btn_click(View v) {
		// Ignored until a correct answer sets btn_click. It then re-arms the options, moves the
		// blink back to the sound area and stops any bird sound still playing before loading the
		// next question.
		if (btn_click) 
			{
				btn_click=false;
				img_click=true;
				sound_text.startAnimation(animation);
				v.clearAnimation();
				sounds.stop(streamID_bird);
				getNextQuestion();
		}
	}

	// Taking care of showing information about game play
	public void btn_infoclick(View v) {
		showCustomDialog();
	}

	// used for showing the dialog box
	protected void showCustomDialog() {
		Log.e("In showCustomDialog", "*********");
		// Replaces the dialog created in onCreate, so that dialog's cancel listener is not
		// attached here; cancelling this popup or tapping its close image only dismisses it.
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.popup_layout);
		Log.e("In showCustomDialog dialog created", "*********");
		dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);

		exitdialog = (ImageView) dialog.findViewById(R.id.imageView_close);
		dialogtext
				.setText("Click on the sound button to listen the \n" + "bird sound then Click on the image to \n" + "answer the question.");

		Log.e("In showCustomDialog button created", "*********");
		try {
			// The activity's own onClick handles the close image by its id.
			exitdialog.setOnClickListener(this);
		} catch (Exception e) {
			Log.e("Exception=" + e.getMessage().toString(), "*********");
		}

		dialog.show();

	}

	// Onclick for play button
	public void onclick_play(View v) {
		Log.d("In onclick_play sound_bird=" + sound_bird + "***" + questionSet.getString(8)+"="+questionSet.getInt(7), "****");
		Log.d("sound ready for play sound_bird=" + sound_bird, "**");
		// Stops the stream from an earlier press, so repeated taps restart the sound instead of
		// overlapping; the new stream id is kept so answering or moving on can stop it.
		if (streamID_bird != 0) {
			Log.d("sound stop=" + sound_bird, "**");
			sounds.stop(streamID_bird);
		}
		streamID_bird = sounds.play(sound_bird, volume, volume, 1, 0, 1f);
		Log.d("sound  play streamID_bird=" + streamID_bird, "**");
		
	}
	
	// Function taking care of go to HomeScreen
	@Override
	public void onBackPressed() {

		// Starts HomeScreen in place of this quiz and stops any bird sound still playing.
		finish();
		startActivity(new Intent(Newquiz.this, HomeScreen.class));

		super.onBackPressed();
		sounds.stop(streamID_bird);
		

	}

	@Override
	protected void onDestroy() {
		// Frees the SoundPool samples and closes both cursors; either cursor may be null if
		// LoadQues did not get one.
		sounds.release();
		if (questionSet != null) {
			questionSet.close();
		}
		if (image_ids != null) {
			image_ids.close();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Only the info popup's close image is routed here.
		case R.id.imageView_close: {

			dialog.dismiss();
			break;
		}
		
		}

	}
}
