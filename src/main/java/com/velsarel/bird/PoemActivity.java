/*
 * Shows one bird at a time from a fixed ring of 52 birds, playing its recorded call from a raw
 * resource, showing its still image through AnimationsContainer and sliding its name into a text
 * view. The raw id of the current clip, kept in nowPlayed, is the whole navigation state: playNext
 * and playPrev switch on it to pick the neighbour, and playSong stores the new id, so each step
 * starts from the id the previous step stored. Every path that starts audio goes through playAudio
 * and buildMediaPlayer, and each one first stops and releases the player held in the mediaPlayer
 * field. A signal button whose tag is "0" or "1" starts or stops the current bird through signalGo
 * and signalStop, which onResume and onPause also call, while AutoPlay makes onCompletion step to
 * the next bird. optiononclick plays a second clip for the bird at ring position i without moving
 * the ring.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velsarel.common.AnimationsContainer;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;

/**
 * Implements OnCompletionListener so buildMediaPlayer can register this activity on the players it
 * makes for playSong and playSfx. It implements OnClickListener for the close image of the info
 * dialog, the only view this class registers it on.
 */
public class PoemActivity extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener{
	/**
	 * Static, so every instance shares these values; onCreate overwrites bannerID with the
	 * admob_id string resource each time an instance is created.
	 */
	public static String interstitialID = "";
	public static String bannerID = "";
	
	Intent NoNetIntent;
	LinearLayout banneradview;
	private AdView mAdView;
	AdView adView;
	String URL_USER_DAY;
	int SELF_APP_ID;
	int SELF_APP_VCODE;
	/**
	 * Backgrounds for btn_police: red after a clip is started, with tag "0", and green after
	 * signalStop, with tag "1". onCreate loads both before its playNext call first uses redSignal.
	 */
	Drawable redSignal;
	Drawable greenSignal;
	SharedPreferences.Editor editor;
	Dialog dialog;
	Handler handler;
    /**
     * Timer made by playAnim to message its handler after a delay. next, prev, signalGo and
     * signalStop cancel it, and a cancelled Timer drops a task that has not yet run.
     */
    private Timer myTimer;
    /**
     * The frame animation currently running. Each method that replaces it stops the old one first,
     * and finish, onCompletion and signalStop stop it without replacing it.
     */
    AnimationsContainer.FramesSequenceAnimation anim;
    Button btn;
    Button btn_next;
    Button btn_prev;
    Button btnSearch;
    /**
     * AutoPlay flag set by toggle, and read by onCompletion to choose between stepping to the next
     * bird and stopping. It is a boxed Boolean, and onCreate sets it to false before its first
     * clip starts, so onCompletion never unboxes a null.
     */
    Boolean autoNext;
    Animation pushdownin;
    Animation rightin;
    Animation leftin;
    Animation blink;
    Animation deacc;
    Animation shake;
    /**
     * Ring position 0..51 of the bird on screen, set in each case of playNext and playPrev;
     * optiononclick switches on it to choose the matching sfx clip. toggle and signalGo can start
     * a bird without going through those two methods, and then i keeps its earlier value.
     */
    int i = 0;
    private MediaPlayer mediaPlayer;
    AssetFileDescriptor musicFile;
    dbManager db;
    ImageView btn_list;
    ImageView img_anim;
    SharedPreferences preferences;
    Activity activity;
    TelephonyManager tMgr;
    PhoneStateListener callStateListener;
    /**
     * Raw resource id of the current bird clip, or 0 before any bird has played. playNext and
     * playPrev use it as their switch key, and signalGo and onResume treat 0 as nothing to
     * restart.
     */
    int nowPlayed;  
    /**
     * Raw id of the last sfx clip started by playSfx. It is kept apart from nowPlayed so the
     * ring position does not change when an sfx clip is played.
     */
    int nowPlayedSfx;  
    boolean fulladrecived = false;
    Button btnCancel;
    TextView flower_name;
    TextView label_user;
    TextView leftText;
    ImageView imgbtn;
    int playCount;
    Button btn_police;
    /**
     * Serial passed to the last playSong or playSfx call; startAgain hands it back to playSong.
     */
    int currentIndex;
    Intent poem;
    Button btn_popup;
    /**
     * Frames of the bird on screen, stored by playFrames so that startAgain can show them again;
     * null until the first playFrames call.
     */
    int[] currentFrames;
    boolean sound;
    ImageView exitdialog;
    Resources resources;
    boolean vibrate;
    Button btn_sound;
    ToggleButton toggleBtn;
    String res;
    TextView dialogtext;
    Intent helpIntent;
    
    String[] app_names;
	String[] market_links;
	String[] image_urls;
	String uname;
	int[] vcodes;
	int[] app_ids;
	String device_data;
	String imei_no;
	ArrayList<NameValuePair> nameValuePairs1;
	String bdate;
	int[] value = new int[25];
	Document doc;
	XMLParser parser;

	/**
	 * Each array has one drawable, named after its bird, which makes the "animation" a single
	 * still frame.
	 */
	int[] kingfisher_frames = {R.drawable.img_kingfisher};
	int[] eagle_frames = {R.drawable.img_eagle};
	int[] crow_frames = {R.drawable.img_crow};
	int[] duck_frames = {R.drawable.img_duck};
	int[] kite_frames = {R.drawable.img_kite};
	int[] house_sparrow_frames = {R.drawable.img_house_sparrow};
	int[] owl_frames = {R.drawable.img_owl};
	int[] parrot_frames = {R.drawable.img_parrot};
	int[] peacock_frames = {R.drawable.img_peacock};
	int[] pheasant_frames = {R.drawable.img_pheasant};
	int[] hen_frames = {R.drawable.img_hen};
	int[] swan_frames = {R.drawable.img_swan};
	int[] tern_frames = {R.drawable.img_tern};
	int[] vulture_frames = {R.drawable.img_vulture};
	int[] woodpecker_frames = {R.drawable.img_woodpecker};
	int[] pigeon_frames = {R.drawable.img_pigeon};
	int[] emu_frames = {R.drawable.img_emu};
	int[] roller_frames = {R.drawable.img_roller};
	int[] flamingo_frames = {R.drawable.img_flamingo};
	int[] anhinga_frames = {R.drawable.img_anhinga};
	int[] curlew_frames = {R.drawable.img_curlew};
	int[] heron_frames = {R.drawable.img_heron};
	int[] allens_hummingbird_frames = {R.drawable.img_allens_hummingbird};
	int[] partridge_frames = {R.drawable.img_partridge};
	int[] starling_frames = {R.drawable.img_starling};
	int[] penguin_frames = {R.drawable.img_penguin};
	int[] pelican_frames = {R.drawable.img_pelican};
	int[] mynah_frames = {R.drawable.img_mynah};
	int[] kiwi_frames = {R.drawable.img_kiwi};
	int[] goose_frames = {R.drawable.img_goose};
	int[] chiffchaff_frames = {R.drawable.img_chiffchaff};
	int[] nightingale_frames = {R.drawable.img_nightingale};
	int[] hummingbird_frames = {R.drawable.img_hummingbird};
	int[] kingbird_frames = {R.drawable.img_kingbird};
	int[] housefinch_frames = {R.drawable.img_housefinch};
	int[] goldfinch_frames = {R.drawable.img_goldfinch};
	int[] bunting_frames = {R.drawable.img_bunting};
	int[] hammer_frames = {R.drawable.img_hammer};
	int[] lovebirds_frames = {R.drawable.img_lovebirds};
	int[] sunbird_frames = {R.drawable.img_sunbird};
	int[] redwing_frames = {R.drawable.img_redwing};
	int[] siskin_frames = {R.drawable.img_siskin};
	int[] throat_frames = {R.drawable.img_throat};
	int[] blackbird_frames = {R.drawable.img_blackbird};
	int[] crested_frames = {R.drawable.img_crested};
	int[] emeralddove_frames = {R.drawable.img_emeralddove};
	int[] baltimoreoriole_frames = {R.drawable.img_baltimoreoriole};
	int[] verdin_frames = {R.drawable.img_verdin};
	int[] waxwing_frames = {R.drawable.img_waxwing};
	int[] wren_frames = {R.drawable.img_wren};
	int[] fulmar_frames = {R.drawable.img_fulmar};
	int[] eyedjunco_frames = {R.drawable.img_eyedjunco};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_main);
	    
	    // The default handler is process-wide, so an uncaught exception on any thread that has no
	    // handler of its own goes to CustomizedExceptionHandler.
	    Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		
		// Keeps the display from sleeping while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		resources = getResources();
		bannerID = resources.getString(R.string.admob_id);
		activity=this;
		db = new dbManager(this);
		helpIntent = new Intent(this, DisplayHelp.class);
		btn_sound  = (Button) this.findViewById(R.id.btn_sound_bird);
		// The cast below holds only if imganimation is an animation-list drawable. getBackground
		// returns the drawable just set, and start runs its frames on the sound button.
		btn_sound.setBackgroundResource(R.drawable.imganimation);
		AnimationDrawable frameAnimation =(AnimationDrawable) btn_sound.getBackground();
		frameAnimation.start();
		URL_USER_DAY = resources.getString(R.string.url_user_day);
		SELF_APP_ID = resources.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = resources.getInteger(R.integer.self_vcode);
		
		img_anim = (ImageView) findViewById(R.id.img_frames);
		
		
		// The hardware volume keys then adjust the music stream, the same stream that
		// buildMediaPlayer plays on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		pushdownin = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		rightin = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		leftin = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		redSignal = resources.getDrawable(R.drawable.signal_selector_red);
		greenSignal = resources.getDrawable(R.drawable.signal_selector_green);
		// These resets must come before playNext at the end: nowPlayed 0 makes playNext start at
		// the kingfisher, and currentFrames null records that no frames are shown yet.
		mediaPlayer = null;
		autoNext = false;
		nowPlayed = 0;
		nowPlayedSfx = 0;
		currentFrames = null;
		toggleBtn =(ToggleButton)findViewById(R.id.toggleButton1);
		btn_prev =(Button)findViewById(R.id.btn_prev);
		btn_next =(Button)findViewById(R.id.btn_next);
		flower_name =(TextView)findViewById(R.id.flower_name);
		btn_police=(Button)findViewById(R.id.btn_police);
		
		 //Banner View
	    mAdView = (AdView) findViewById(R.id.adView);
	    // The banner request is built with no targeting options.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		// A missing "snd" key reads as true.
		sound=preferences.getBoolean("snd", true);
		// Must run last, because it needs the views, the animations and redSignal loaded above.
		// With nowPlayed 0 it plays the kingfisher clip and still at ring position 0.
		playNext();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
			// Both branches do the same thing, so the network check does not change the outcome:
			// any bird already chosen is replayed from the start. Right after onCreate that bird
			// is the kingfisher, so the clip started there is released and begun again.
			if (Internet.isOn(activity)){
				if (nowPlayed != 0) {
	    			signalGo();
	    		}
			}else{
				if (nowPlayed != 0) {
	    			signalGo();
	    		}
			}
	}
	
	@Override
    protected void onPause() {
		super.onPause();
		// Stops the animation and any playing clip and turns the signal green. nowPlayed is kept,
		// so onResume restarts the same bird.
		signalStop();
    }
	

	/**
	 * Starts the bird clip resourceID from the beginning and records it as the current bird, so
	 * the next playNext or playPrev moves on from it. nowPlayed and currentIndex are set even if
	 * buildMediaPlayer fails; playAudio then shows a toast and leaves mediaPlayer null. In either
	 * case the signal turns red with tag "0".
	 */
	public void playSong(int resourceID, int serial){
		// The old player is stopped, detached from this activity and released before the new one
		// is built, so the field never refers to a released player and the old clip does not keep
		// sounding under the new one.
		if(mediaPlayer!= null){
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
			nowPlayed = resourceID;
			playCount = 1;
			currentIndex = serial;
			playAudio(resourceID, false);	
			btn_police.setBackgroundDrawable(redSignal);
			btn_police.setTag("0");
			
		
	}
	
	/**
	 * Same as playSong, except it records the id in nowPlayedSfx. The ring position stays on the
	 * current bird, so next and prev still continue from it.
	 */
	public void playSfx(int resourceID, int serial){
		if(mediaPlayer!= null){
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
			nowPlayedSfx = resourceID;
			playCount = 1;
			currentIndex = serial;
			playAudio(resourceID, false);	
			btn_police.setBackgroundDrawable(redSignal);
			btn_police.setTag("0");
			
		
	}
	
	/**
	 * Shows frames in img_anim after stopping any earlier animation, and records the array in
	 * currentFrames for startAgain.
	 */
	public void playFrames(int[] frames){
		if(anim!=null){
			anim.stop();
		}
		currentFrames = frames;
		anim = AnimationsContainer.getInstance(frames, 2).createSplashAnim(img_anim);
        anim.start();
	}
	
	/**
	 * Plays clip res while animating viewToAnimate with frames, then sends an empty message with
	 * what 0 after time milliseconds. It first stops the previous animation and releases the
	 * player. The task reads the handler field when it fires, not h itself.
	 */
	public void playAnim(int[] frames, int time, ImageView viewToAnimate, int res, Handler h){
		handler=h;
		if(anim!=null){
			anim.stop();
		}
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		// With noListener set to true, no completion listener is attached, so finishing this clip
		// neither advances the ring nor stops the signal.
		playAudio(res, true);
		// Animates the view the caller passes, not img_anim, so the bird image is changed only if
		// the caller passes that view.
		anim = AnimationsContainer.getInstance(frames, 4).createSplashAnim(viewToAnimate);
        anim.start();
     
        
        
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                        // Runs on the Timer's own thread; sendEmptyMessage only queues the
                        // message, and the handler processes it on the thread of its Looper.
                        handler.sendEmptyMessage(0);
                }
        }, time);
	}
	
	/**
	 * Builds a prepared player for a raw resource. It returns null if opening or preparing the
	 * resource throws IOException. When noListener is false, this activity is set as the
	 * completion listener.
	 */
	private MediaPlayer buildMediaPlayer(int resID, boolean noListener) {
		MediaPlayer mediaPlayer = null;
	    try {
	    	mediaPlayer = new MediaPlayer();
	    	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    	if(!noListener){
	    		mediaPlayer.setOnCompletionListener(this);
	    	}
	    	// openRawResourceFd yields a descriptor together with an offset and a length inside
	    	// the package file, and all three must reach setDataSource. The descriptor may be
	    	// closed once setDataSource returns, which is why it is closed before prepare.
	    	musicFile = getResources().openRawResourceFd(resID);
	    	mediaPlayer.setDataSource(musicFile.getFileDescriptor(), musicFile.getStartOffset(), musicFile.getLength());
	    	musicFile.close();
	    	// prepare is synchronous, so the calling thread, the UI thread on every path here,
	    	// waits until the clip is ready to start.
	    	mediaPlayer.prepare();
	    } catch (IOException e) {
	      	// Only IOException is caught. A runtime exception, such as Resources.NotFoundException
	      	// for an unknown id, propagates to the caller.
	      	mediaPlayer = null;
	    }
	    return mediaPlayer;
	}
	
	/**
	 * Overwrites the mediaPlayer field with a new player for resourceID and starts it, so callers
	 * must release the previous player first. On failure the field is left null and a long toast
	 * is shown.
	 */
	public void playAudio(int resourceID, boolean noListener){
        mediaPlayer = buildMediaPlayer(resourceID, noListener);  
        if (mediaPlayer != null) {  
            mediaPlayer.start();  
        } else {  
            Toast.makeText(this, "Error in building music player", Toast.LENGTH_LONG).show();  
        }  
    }
		
	/**
	 * Starts HomeScreen after finish().
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent i = new Intent(this, HomeScreen.class);
		startActivity(i);
		super.onBackPressed();
	}
	
	@Override
	public void finish() {
		// The animation and player are stopped; the field is cleared so that onPause's signalStop
		// does not use the released player.
		super.finish();
		if(anim!=null){
			anim.stop();
		}
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * Click handler for the AutoPlay toggle. While it is on, the next, prev and sound buttons are
	 * hidden, and onCompletion keeps stepping through the ring.
	 */
	public void toggle(View v){
		if(toggleBtn.isChecked()){
			autoNext = true;
			btn_next.setVisibility(View.GONE);
			btn_prev.setVisibility(View.GONE);
			btn_sound.setVisibility(View.GONE);
			// Nothing has played yet, so the kingfisher starts at position 0; i keeps its initial
			// 0.
			if(nowPlayed == 0){
				playSong(R.raw.birds_kingfisher, 0);
				playFrames(kingfisher_frames);
				flower_name.setText("Kingfisher");
				flower_name.startAnimation(pushdownin);
			} else if(mediaPlayer != null && !mediaPlayer.isPlaying()){
				playNext();
			}
		} else {
			// The current clip is allowed to finish; onCompletion then stops instead of advancing.
			autoNext = false;
			btn_next.setVisibility(View.VISIBLE);
			btn_prev.setVisibility(View.VISIBLE);
			btn_sound.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Cancels any pending playAnim timer and stops the animation before stepping forward; playNext
	 * releases the player itself through playSong.
	 */
	public void next(View v) {
		if (myTimer != null) {
			myTimer.cancel();
		}
		if(anim!=null){
			anim.stop();
		}
		playNext();
	}
	
	/**
	 * Same as next, but steps backwards through playPrev.
	 */
	public void prev(View v) {
		if (myTimer != null) {
			myTimer.cancel();
		}
		if(anim!=null){
			anim.stop();
		}
		playPrev();
	}

	/**
	 * Moves one step forward around the ring and plays that bird. Each case label is the clip now
	 * playing, and its body names the successor, so the label-to-clip pairs, not the textual order
	 * of the cases, define the ring. Example: with nowPlayed equal to birds_crow, it sets i to 3
	 * and plays birds_duck with serial 3, the duck still and the text "Duck". There is no default
	 * case, but every playSong call in this class passes a ring id, so every reachable nowPlayed
	 * value matches a case.
	 */
	public void playNext(){
		
			// playSong inside each case updates nowPlayed, so the following call of playNext or
			// playPrev starts from the new bird.
			switch (nowPlayed){
				// Nothing has played yet; the ring starts at the kingfisher, the same bird the
				// eyed junco case leads to.
				case 0:
					i = 0;
					playSong(R.raw.birds_kingfisher, 0);
					playFrames(kingfisher_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Kingfisher");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_kingfisher:
					i = 1;
					playSong(R.raw.birds_eagle, 1);
					playFrames(eagle_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Eagle");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_eagle:
					i = 2;
					playSong(R.raw.birds_crow, 2);
					playFrames(crow_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Crow");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_crow:
					i = 3;
					playSong(R.raw.birds_duck, 3);
					playFrames(duck_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Duck");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_duck:
					i = 4;
					playSong(R.raw.birds_kite, 4);
					playFrames(kite_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Kite");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_kite:
					i = 5;
					playSong(R.raw.birds_housesparrow, 5);
					playFrames(house_sparrow_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("House sparrow");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_housesparrow:
					i = 6;
					playSong(R.raw.birds_owl, 6);
					playFrames(owl_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Owl");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_owl:
					i = 7;
					playSong(R.raw.birds_parrot, 7);
					playFrames(parrot_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Parrot");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_parrot:
					i = 8;
					playSong(R.raw.birds_peacock, 8);
					playFrames(peacock_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Peacock");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_peacock:
					i = 9;
					playSong(R.raw.birds_pheasant, 9);
					playFrames(pheasant_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Pheasant");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_pheasant:
					i = 10;
					playSong(R.raw.birds_hen, 10);
					playFrames(hen_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Hen");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_hen:
					i = 11;
					playSong(R.raw.birds_swan, 11);
					playFrames(swan_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Swan");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_swan:
					i = 12;
					playSong(R.raw.birds_tern, 12);
					playFrames(tern_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Tern");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_tern:
					i = 13;
					playSong(R.raw.birds_vulture, 13);
					playFrames(vulture_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Vulture");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_vulture:
					i = 14;
					playSong(R.raw.birds_woodpecker, 14);
					playFrames(woodpecker_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Woodpecker");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_woodpecker:
					i = 15;
					playSong(R.raw.birds_pigeon, 15);
					playFrames(pigeon_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Pigeon");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_pigeon:
					i = 16;
					playSong(R.raw.birds_emu, 16);
					playFrames(emu_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Emu");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_emu:
					i = 17;
					playSong(R.raw.birds_roller, 17);
					playFrames(roller_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Roller");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_roller:
					i = 18;
					playSong(R.raw.birds_flamingo, 18);
					playFrames(flamingo_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Flamingo");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_flamingo:
					i = 19;
					playSong(R.raw.birds_anhinga, 19);
					playFrames(anhinga_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Anhinga");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_anhinga:
					i = 20;
					playSong(R.raw.birds_curlew, 20);
					playFrames(curlew_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Curlew");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_curlew:
					i = 21;
					playSong(R.raw.birds_heron, 21);
					playFrames(heron_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Heron");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_heron:
					i = 22;
					playSong(R.raw.birds_allenshummingbird, 22);
					playFrames(allens_hummingbird_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Allen's hummingbird");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_allenshummingbird:
					i = 23;
					playSong(R.raw.birds_partridge, 23);
					playFrames(partridge_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Partridge");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_partridge:
					i = 24;
					playSong(R.raw.birds_starling, 24);
					playFrames(starling_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Starling");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_starling:
					i = 25;
					playSong(R.raw.birds_penguin, 25);
					playFrames(penguin_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Penguin");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_penguin:
					i = 26;
					playSong(R.raw.birds_pelican, 26);
					playFrames(pelican_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Pelican");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_pelican:
					i = 27;
					playSong(R.raw.birds_mynah, 27);
					playFrames(mynah_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Mynah");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_mynah:
					i = 28;
					playSong(R.raw.birds_kiwi, 28);
					playFrames(kiwi_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Kiwi");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_kiwi:
					i = 29;
					playSong(R.raw.birds_goose, 29);
					playFrames(goose_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Goose");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_goose:
					i = 30;
					playSong(R.raw.birds_chiffchaff, 30);
					playFrames(chiffchaff_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("ChiffChaff");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_chiffchaff:
					i = 31;
					playSong(R.raw.birds_nightingale, 31);
					playFrames(nightingale_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Nightingale");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_nightingale:
					i = 32;
					playSong(R.raw.birds_hummingbird, 32);
					playFrames(hummingbird_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Hummingbird");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_hummingbird:
					i = 33;
					playSong(R.raw.birds_kingbird, 33);
					playFrames(kingbird_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Kingbird");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_kingbird:
					i = 34;
					playSong(R.raw.birds_housefinch, 34);
					playFrames(housefinch_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("House finch");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_housefinch:
					i = 35;
					playSong(R.raw.birds_goldfinch, 35);
					playFrames(goldfinch_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Goldfinch");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_goldfinch:
					i = 36;
					playSong(R.raw.birds_bunting, 36);
					playFrames(bunting_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Bunting");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_bunting:
					i = 37;
					playSong(R.raw.birds_hammer, 37);
					playFrames(hammer_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Hammer");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_hammer:
					i = 38;
					playSong(R.raw.birds_lovebirds, 38);
					playFrames(lovebirds_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Lovebird");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_lovebirds:
					i = 39;
					playSong(R.raw.birds_sunbird, 39);
					playFrames(sunbird_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Sunbird");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_sunbird:
					i = 40;
					playSong(R.raw.birds_redwing, 40);
					playFrames(redwing_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Redwing");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_redwing:
					i = 41;
					playSong(R.raw.birds_siskin, 41);
					playFrames(siskin_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Siskin");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_siskin:
					i = 42;
					playSong(R.raw.birds_throat, 42);
					playFrames(throat_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Throat");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_throat:
					i = 43;
					playSong(R.raw.birds_blackbird, 43);
					playFrames(blackbird_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Blackbird");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_blackbird:
					i = 44;
					playSong(R.raw.birds_crested, 44);
					playFrames(crested_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Crested");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_crested:
					i = 45;
					playSong(R.raw.birds_emeralddove, 45);
					playFrames(emeralddove_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Emerald dove");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_emeralddove:
					i = 46;
					playSong(R.raw.birds_baltimoreoriole, 46);
					playFrames(baltimoreoriole_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Baltimore oriole");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_baltimoreoriole:
					i = 47;
					playSong(R.raw.birds_verdin, 47);
					playFrames(verdin_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Verdin");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_verdin:
					i = 48;
					playSong(R.raw.birds_waxwing, 48);
					playFrames(waxwing_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Waxwing");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_waxwing:
					i = 49;
					playSong(R.raw.birds_wren, 49);
					playFrames(wren_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Wren");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_wren:
					i = 50;
					playSong(R.raw.birds_fulmar, 50);
					playFrames(fulmar_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Fulmar");
					img_anim.startAnimation(leftin);
					break;
				case R.raw.birds_fulmar:
					i = 51;
					playSong(R.raw.birds_eyedjunco, 51);
					playFrames(eyedjunco_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Eyed junco");
					img_anim.startAnimation(leftin);
					break;
				// The last bird, at position 51, wraps to the kingfisher at position 0 and closes
				// the ring.
				case R.raw.birds_eyedjunco:
					i = 0;
					playSong(R.raw.birds_kingfisher, 0);
					playFrames(kingfisher_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Kingfisher");
					img_anim.startAnimation(leftin);
					break;

			}
		
		
	}	
	
	
	/**
	 * Mirror of playNext: each case maps a bird to its predecessor, and the image slides in with
	 * rightin where playNext uses leftin. From 0 it starts at the kingfisher as playNext does.
	 */
	public void playPrev(){
		
		// Every case below assigns i again, so this reset matters only if no case matches.
		i=0;
			switch (nowPlayed){
				case 0:
					i = 0;
					playSong(R.raw.birds_kingfisher, 0);
					playFrames(kingfisher_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Kingfisher");
					img_anim.startAnimation(rightin);
					break;
				// Position 0 steps back to 51, closing the ring in this direction.
				case R.raw.birds_kingfisher:
					i = 51;
					playSong(R.raw.birds_eyedjunco, 51);
					playFrames(eyedjunco_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Eyed junco");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_eyedjunco:
					i = 50;
					playSong(R.raw.birds_fulmar, 50);
					playFrames(fulmar_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Fulmar");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_fulmar:
					i = 49;
					playSong(R.raw.birds_wren, 49);
					playFrames(wren_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Wren");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_wren:
					i = 48;
					playSong(R.raw.birds_waxwing, 48);
					playFrames(waxwing_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Waxwing");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_waxwing:
					i = 47;
					playSong(R.raw.birds_verdin, 47);
					playFrames(verdin_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Verdin");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_verdin:
					i = 46;
					playSong(R.raw.birds_baltimoreoriole, 46);
					playFrames(baltimoreoriole_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Baltimore oriole");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_baltimoreoriole:
					i = 45;
					playSong(R.raw.birds_emeralddove, 45);
					playFrames(emeralddove_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Emerald dove");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_emeralddove:
					i = 44;
					playSong(R.raw.birds_crested, 44);
					playFrames(crested_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Crested");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_crested:
					i = 43;
					playSong(R.raw.birds_blackbird, 43);
					playFrames(blackbird_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Blackbird");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_blackbird:
					i = 42;
					playSong(R.raw.birds_throat, 42);
					playFrames(throat_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Throat");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_throat:
					i = 41;
					playSong(R.raw.birds_siskin, 41);
					playFrames(siskin_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Siskin");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_siskin:
					i = 40;
					playSong(R.raw.birds_redwing, 40);
					playFrames(redwing_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Redwing");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_redwing:
					i = 39;
					playSong(R.raw.birds_sunbird, 39);
					playFrames(sunbird_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Sunbird");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_sunbird:
					i = 38;
					playSong(R.raw.birds_lovebirds, 38);
					playFrames(lovebirds_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Lovebird");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_lovebirds:
					i = 37;
					playSong(R.raw.birds_hammer, 37);
					playFrames(hammer_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Hammer");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_hammer:
					i = 36;
					playSong(R.raw.birds_bunting, 36);
					playFrames(bunting_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Bunting");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_bunting:
					i = 35;
					playSong(R.raw.birds_goldfinch, 35);
					playFrames(goldfinch_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Goldfinch");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_goldfinch:
					i = 34;
					playSong(R.raw.birds_housefinch, 34);
					playFrames(housefinch_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("House finch");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_housefinch:
					i = 33;
					playSong(R.raw.birds_kingbird, 33);
					playFrames(kingbird_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Kingbird");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_kingbird:
					i = 32;
					playSong(R.raw.birds_hummingbird, 32);
					playFrames(hummingbird_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Hummingbird");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_hummingbird:
					i = 31;
					playSong(R.raw.birds_nightingale, 31);
					playFrames(nightingale_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Nightingale");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_nightingale:
					i = 30;
					playSong(R.raw.birds_chiffchaff, 30);
					playFrames(chiffchaff_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("ChiffChaff");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_chiffchaff:
					i = 29;
					playSong(R.raw.birds_goose, 29);
					playFrames(goose_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Goose");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_goose:
					i = 28;
					playSong(R.raw.birds_kiwi, 28);
					playFrames(kiwi_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Kiwi");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_kiwi:
					i = 27;
					playSong(R.raw.birds_mynah, 27);
					playFrames(mynah_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Mynah");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_mynah:
					i = 26;
					playSong(R.raw.birds_pelican, 26);
					playFrames(pelican_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Pelican");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_pelican:
					i = 25;
					playSong(R.raw.birds_penguin, 25);
					playFrames(penguin_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Penguin");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_penguin:
					i = 24;
					playSong(R.raw.birds_starling, 24);
					playFrames(starling_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Starling");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_starling:
					i = 23;
					playSong(R.raw.birds_partridge, 23);
					playFrames(partridge_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Partridge");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_partridge:
					i = 22;
					playSong(R.raw.birds_allenshummingbird, 22);
					playFrames(allens_hummingbird_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Allen's hummingbird");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_allenshummingbird:
					i = 21;
					playSong(R.raw.birds_heron, 21);
					playFrames(heron_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Heron");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_heron:
					i = 20;
					playSong(R.raw.birds_curlew, 20);
					playFrames(curlew_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Curlew");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_curlew:
					i = 19;
					playSong(R.raw.birds_anhinga, 19);
					playFrames(anhinga_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Anhinga");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_anhinga:
					i = 18;
					playSong(R.raw.birds_flamingo, 18);
					playFrames(flamingo_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Flamingo");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_flamingo:
					i = 17;
					playSong(R.raw.birds_roller, 17);
					playFrames(roller_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Roller");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_roller:
					i = 16;
					playSong(R.raw.birds_emu, 16);
					playFrames(emu_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Emu");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_emu:
					i = 15;
					playSong(R.raw.birds_pigeon, 15);
					playFrames(pigeon_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Pigeon");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_pigeon:
					i = 14;
					playSong(R.raw.birds_woodpecker, 14);
					playFrames(woodpecker_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Woodpecker");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_woodpecker:
					i = 13;
					playSong(R.raw.birds_vulture, 13);
					playFrames(vulture_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Vulture");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_vulture:
					i = 12;
					playSong(R.raw.birds_tern, 12);
					playFrames(tern_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Tern");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_tern:
					i = 11;
					playSong(R.raw.birds_swan, 11);
					playFrames(swan_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Swan");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_swan:
					i = 10;
					playSong(R.raw.birds_hen, 10);
					playFrames(hen_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Hen");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_hen:
					i = 9;
					playSong(R.raw.birds_pheasant, 9);
					playFrames(pheasant_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Pheasant");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_pheasant:
					i = 8;
					playSong(R.raw.birds_peacock, 8);
					playFrames(peacock_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Peacock");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_peacock:
					i = 7;
					playSong(R.raw.birds_parrot, 7);
					playFrames(parrot_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Parrot");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_parrot:
					i = 6;
					playSong(R.raw.birds_owl, 6);
					playFrames(owl_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Owl");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_owl:
					i = 5;
					playSong(R.raw.birds_housesparrow, 5);
					playFrames(house_sparrow_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("House sparrow");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_housesparrow:
					i = 4;
					playSong(R.raw.birds_kite, 4);
					playFrames(kite_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Kite");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_kite:
					i = 3;
					playSong(R.raw.birds_duck, 3);
					playFrames(duck_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Duck");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_duck:
					i = 2;
					playSong(R.raw.birds_crow, 2);
					playFrames(crow_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Crow");
					img_anim.startAnimation(rightin);
					break;
				case R.raw.birds_crow:
					i = 1;
					playSong(R.raw.birds_eagle, 1);
					playFrames(eagle_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Eagle");
					img_anim.startAnimation(rightin);
					break;
				// The eagle at 1 goes back to the kingfisher at 0; another prev from there wraps
				// to 51.
				case R.raw.birds_eagle:
					i = 0;
					playSong(R.raw.birds_kingfisher, 0);
					playFrames(kingfisher_frames);
					flower_name.startAnimation(pushdownin);
					flower_name.setText("Kingfisher");
					img_anim.startAnimation(rightin);
					break;

			}
	}
	
	/**
	 * Restarts the current bird's clip from the beginning and shows its frames again. signalGo
	 * calls it only when nowPlayed is nonzero, and every playSong call in this class is followed
	 * by playFrames, so currentFrames is set by then. If playSfx ran last, currentIndex holds that
	 * call's serial, and it is passed on unchanged.
	 */
	public void startAgain(){
		playSong(nowPlayed, currentIndex);
		playFrames(currentFrames);
	}
	
	
	/**
	 * Opens DisplayHelp with the intent built in onCreate. Nothing is stopped here, but the system
	 * calls onPause as DisplayHelp comes to the front, and onPause runs signalStop.
	 */
	public void help(View v){
		startActivity(helpIntent);	
	}
	
	/**
	 * Called only for players built with a listener, that is by playSong and playSfx; the clip
	 * started by playAnim never reaches it. With AutoPlay on, even a finished sfx clip steps to
	 * the next bird, and playSong releases mp. With it off, the player is stopped, and because it
	 * no longer plays, signalStop keeps it in the field and only turns the signal green with tag
	 * "1".
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if(autoNext){
			playNext();
		} else {
			mp.stop();			
			anim.stop();
			signalStop();
		}
	}
	
	/**
	 * Tag "0" means a clip was started with a red signal, so a press stops it; any other tag,
	 * which signalStop sets to "1", restarts the current bird. playSong sets the tag during
	 * onCreate, so the tag is already set when the first press arrives.
	 */
	public void police(View v) {
		if(btn_police.getTag().toString().equals("0")){
			signalStop();
		} else {
			signalGo();
		}
	}
	
	/**
	 * Cancels the playAnim timer and stops the animation, then replays the current bird through
	 * startAgain. If nothing has played yet, it starts the Allen's hummingbird clip with serial 0
	 * and the kingfisher still. nowPlayed then holds that clip, so a following next goes to the
	 * partridge.
	 */
	public void signalGo() {
		if(myTimer != null) {
			myTimer.cancel();
		}
		if(anim!=null) {
			anim.stop();
		} if(nowPlayed == 0) {
			playSong(R.raw.birds_allenshummingbird, 0);
			playFrames(kingfisher_frames);
		} else {
			startAgain();
		}
		
		btn_police.setBackgroundDrawable(redSignal);
		btn_police.setTag("0");
	}
	
	/**
	 * Cancels the timer, stops the animation and, only if the player is playing, stops and
	 * releases it and clears the field. A finished or stopped player stays in mediaPlayer, and
	 * toggle uses that to detect a clip that has ended. The signal always ends green with tag "1".
	 */
	public void signalStop() {
		if(myTimer != null) {
			myTimer.cancel();
		}
		if(anim!=null) {
			anim.stop();
		} if(mediaPlayer != null && mediaPlayer.isPlaying() == true) {
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
		btn_police.setBackgroundDrawable(greenSignal);
		btn_police.setTag("1");
	}
	
	/**
	 * Click handler for the info button; each press builds a new dialog through showCustomDialog.
	 */
	public void btn_infoclick (View v){
		showCustomDialog();
		
	}
	
	/**
	 * Builds a full-screen, translucent, untitled dialog from popup_layout, sets its usage text
	 * and connects the close image to onClick. Each call replaces the dialog held in the dialog
	 * field, so onClick dismisses the newest dialog. setCancelable(true) lets the back key close
	 * it as well.
	 */
	protected void showCustomDialog() {

    	Log.e("In showCustomDialog", "*********");

    			// Create the help dialog
    		dialog = new Dialog(PoemActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    		// requestWindowFeature must be called before setContentView, or Android throws an
    		// AndroidRuntimeException.
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setCancelable(true);
    		dialog.setContentView(R.layout.popup_layout); 

    		Log.e("In showCustomDialog dialog created", "*********");
    		dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
    		exitdialog  = (ImageView) dialog.findViewById(R.id.imageView_close);
    		dialogtext.setText("Click on the Next / Previous buttons to Learn Bird \n" +
    				           "or you can also AutoPlay. \n" +
    				           "Click on Sound Button to listen bird sound.");

    	
    	Log.e("In showCustomDialog button created", "*********");

    	// Only the listener setup is inside the try. If it throws, the exception is logged and the
    	// dialog is still shown.
    	try{

    		exitdialog.setOnClickListener(this);
    		
    						
    						
    	} catch (Exception e) {
    		Log.e("Exception="+e.getMessage().toString(), "*********" );
    		
    		}
		dialog.show();
    }
	
	
	/**
	 * Plays the sfx clip for bird position i. The if inside each case repeats the switch test, so
	 * it is always true. The serial stored in currentIndex does not always equal i (for example,
	 * case 15 passes 20). Because playSfx leaves nowPlayed alone, startAgain still replays the
	 * bird sound and not the sfx.
	 */
	public void optiononclick(View v) {
		
		// i is the ring position left by playNext or playPrev, so the sfx clip matches the bird
		// those methods last showed; cases 0 to 51 cover the whole ring.
		switch (i){
		
			case 0:
				if(i==0){
					Log.d("value of i", "" + i);
				 playSfx(R.raw.sfx_kingfisher, 0);}
				break;
			
			case 1:
				Log.d("value of i in case 1", "" + i);
				if(i==1){
				 playSfx(R.raw.sfx_eagle, 1);}
				break;
			
			case 2:
				Log.d("value of i in case 2", "" + i);
				if(i==2){
				 playSfx(R.raw.sfx_crow, 2);}
				break;
			
			case 3:
				Log.d("value of i in case 3", "" + i);
				if(i==3){
				 playSfx(R.raw.sfx_duck, 3);}
				break;
			case 4:
				Log.d("value of i in case 4", "" + i);
				if(i==4){
				 playSfx(R.raw.sfx_kite, 4);}
				break;
			case 5:
				Log.d("value of i in case 5", "" + i);
				if(i==5){
				 playSfx(R.raw.sfx_housesparrow, 4);}
				break;
			case 6:
				if(i==6){
				 playSfx(R.raw.sfx_owl, 4);}
				break;
			case 7:
				if(i==7){
				 playSfx(R.raw.sfx_parrot, 4);}
				break;
			case 8:
				if(i==8){
				 playSfx(R.raw.sfx_peacock, 8);}
				break;
			case 9:
				if(i==9){
				 playSfx(R.raw.sfx_pheasant, 9);}
				break;
			case 10:
				if(i==10){
				 playSfx(R.raw.sfx_hen, 10);}
				break;
			case 11:
				if(i==11){
				 playSfx(R.raw.sfx_swan, 11);}
				break;
			case 12:
				if(i==12){
				 playSfx(R.raw.sfx_tern, 12);}
				break;
			case 13:
				if(i==13){
				 playSfx(R.raw.sfx_vulture, 13);}
				break;
			case 14:
				if(i==14){
				 playSfx(R.raw.sfx_woodpecker, 14);}
				break;
			case 15:
				if(i==15){
				 playSfx(R.raw.sfx_pigeon, 20);}
				break;
			case 16:
				if(i==16){
				 playSfx(R.raw.sfx_emu, 21);}
				break;
			case 17:
				if(i==17){
				 playSfx(R.raw.sfx_roller, 22);}
				break;
			case 18:
				if(i==18){
				 playSfx(R.raw.sfx_flamingo, 23);}
				break;
			case 19:
				if(i==19){
				 playSfx(R.raw.sfx_anhinga, 24);}
				break;
			case 20:
				if(i==20){
				 playSfx(R.raw.sfx_curlew, 25);}
				break;
			case 21:
				if(i==21){
				 playSfx(R.raw.sfx_heron, 26);}
				break;
			case 22:
				if(i==22){
				 playSfx(R.raw.sfx_allenshummingbird, 27);}
				break;
			case 23:
				if(i==23){
				 playSfx(R.raw.sfx_partridge, 28);}
				break;
			case 24:
				if(i==24){
				 playSfx(R.raw.sfx_starling, 31);}
				break;
			case 25:
				if(i==25){
				 Log.d("value of i", "" + i);
				 playSfx(R.raw.sfx_penguin, 25);}
				break;
			
			// Cases 26 to 30 reuse the log tags of cases 1 to 5, so a log line alone does not tell
			// which case ran; the logged value of i does.
			case 26:
				Log.d("value of i in case 1", "" + i);
				if(i==26){
				 playSfx(R.raw.sfx_pelican, 26);}
				break;
			
			case 27:
				Log.d("value of i in case 2", "" + i);
				if(i==27){
				 playSfx(R.raw.sfx_mynah, 27);}
				break;
			
			case 28:
				Log.d("value of i in case 3", "" + i);
				if(i==28){
				 playSfx(R.raw.sfx_kiwi, 28);}
				break;
			case 29:
				Log.d("value of i in case 4", "" + i);
				if(i==29){
				 playSfx(R.raw.sfx_goose, 29);}
				break;
			case 30:
				Log.d("value of i in case 5", "" + i);
				if(i==30){
				 playSfx(R.raw.sfx_chiffchaff, 30);}
				break;
			case 31:
				if(i==31){
				 playSfx(R.raw.sfx_nightingale, 31);}
				break;
			case 32:
				if(i==32){
				 playSfx(R.raw.sfx_hummingbird, 32);}
				break;
			case 33:
				if(i==33){
				 playSfx(R.raw.sfx_kingbird, 33);}
				break;
			case 34:
				if(i==34){
				 playSfx(R.raw.sfx_housefinch, 34);}
				break;
			case 35:
				if(i==35){
				 playSfx(R.raw.sfx_goldfinch, 35);}
				break;
			case 36:
				if(i==36){
				 playSfx(R.raw.sfx_bunting, 36);}
				break;
			case 37:
				if(i==37){
				 playSfx(R.raw.sfx_hammer, 37);}
				break;
			case 38:
				if(i==38){
				 playSfx(R.raw.sfx_lovebirds, 38);}
				break;
			case 39:
				if(i==39){
				 playSfx(R.raw.sfx_sunbird, 39);}
				break;
			case 40:
				if(i==40){
				 playSfx(R.raw.sfx_redwing, 40);}
				break;
			case 41:
				if(i==41){
				 playSfx(R.raw.sfx_siskin, 41);}
				break;
			case 42:
				if(i==42){
				 playSfx(R.raw.sfx_throat, 22);}
				break;
			
			case 43:
				if(i==43){
				 playSfx(R.raw.sfx_blackbird, 43);}
				break;
			
			case 44:
				if(i==44){
				 playSfx(R.raw.sfx_crested, 44);}
				break;
			
			case 45:
				if(i==45){
				 playSfx(R.raw.sfx_emeralddove, 45);}
				break;
			
			case 46:
				if(i==46){
				 playSfx(R.raw.sfx_baltimoreoriole, 46);}
				break;
			
			case 47:
				if(i==47){
				 playSfx(R.raw.sfx_verdin, 47);}
				break;
			
			case 48:
				if(i==48){
				 playSfx(R.raw.sfx_waxwing, 48);}
				break;
			
			case 49:
				if(i==49){
				 playSfx(R.raw.sfx_wren, 49);}
				break;
			
			case 50:
				if(i==50){
				 playSfx(R.raw.sfx_fulmar, 50);}
				break;
			case 51:
				if(i==51){
				 playSfx(R.raw.sfx_eyedjunco, 51);}
				break;
		}}

	/**
	 * In this class, setOnClickListener(this) is called only on the dialog's close image, so the
	 * single case dismisses the dialog built most recently by showCustomDialog. Clicks on any
	 * other id fall through and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
	case R.id.imageView_close:
		
			dialog.dismiss();
	
	 		break;
	 	}
		
	}
	
}
