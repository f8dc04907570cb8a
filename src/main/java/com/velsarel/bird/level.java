/*
 * Shows the level-selection screen with an ad banner, and for each level a progress bar and score
 * label built from high scores in the local database; it then starts the quiz for the chosen
 * level. onCreate reads the scores into highscore, and a level after the first counts as unlocked
 * once the level before it scored above 5. loyout_onclick applies the same rule, using the tapped
 * view's tag as the level number, then starts ImageQuiz with that level and finishes. Back returns
 * to HomeScreen and stops the music player shared through LaunchActivity.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class level extends Activity
{
		 private AdView mAdView;
		LinearLayout layout1,layout2,layout3,layout4,layout5;
		ProgressBar progressBar1,progressBar2,progressBar3,progressBar4,progressBar5;
		/**
		 * Holds one slot per level, indexed by level minus one, filled from column 2 of each
		 * high-score row in cursor order. A level with no row keeps 0.
		 */
		int[] highscore = new int[4];
		dbManager db;
		Activity activity;
		TextView level1,level2,level3,level4,level5;
		Intent image_quiz,newquiz;
		/**
		 * Cleared once a level starts, so a second tap before finish takes effect cannot start
		 * another quiz.
		 */
		boolean level_click=true;
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			Log.d("***********In Level Activity*****************", "*****");
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.level);
			
			
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			mAdView = (AdView) findViewById(R.id.adView);
		  	AdRequest adRequest = new AdRequest.Builder().build();
		  	mAdView.loadAd(adRequest);	
		  	
		  	Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
			
			activity=this;
			Log.d("***********In Level Activity*****************", "*****");
			progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
			progressBar2=(ProgressBar)findViewById(R.id.progressBar2);
			progressBar3=(ProgressBar)findViewById(R.id.progressBar3);
			progressBar4=(ProgressBar)findViewById(R.id.progressBar4);
			
			level1=(TextView)findViewById(R.id.level1);
			level2=(TextView)findViewById(R.id.level2);
			level3=(TextView)findViewById(R.id.level3);
			level4=(TextView)findViewById(R.id.level4);
						
			image_quiz=new Intent(activity,ImageQuiz.class);
			newquiz = new Intent(activity,Newquiz.class);
			
			db = new dbManager(this);
			db.open();
			int i = 0;
			Cursor c =db.getHighScores();
			while(c.moveToNext())
			{
				highscore[i]=c.getInt(2);
				i++;
			}
			c.close();
			db.close();
			
			// A score out of 10 is scaled by ten for the bar, so a score of 7 sets progress to 70.
			progressBar1.setProgress(highscore[0]*10);
			level1.setText("["+highscore[0]+"/10]");
		
			// The same pattern repeats for levels 2 to 4. If the previous score is above 5, the
			// level is unlocked: a score of 0 shows the unlock image instead of a bar, and any
			// other score shows the bar and label. Otherwise the level shows the lock image.
			if(highscore[0]>5)
			{  
				if(highscore[1]==0)
				{
					progressBar2.setVisibility(View.GONE);
					level2.setText("");
					level2.setBackgroundResource(R.drawable.unlock);
				}
				else
				{
					progressBar2.setProgress(highscore[1]*10);
					level2.setText("["+highscore[1]+"/10]");
					}
			}
			else
			{			 
				progressBar2.setVisibility(View.GONE);
				level2.setText("");
				level2.setBackgroundResource(R.drawable.lock);
			}
			
			if(highscore[1]>5)
			{
				if(highscore[2]==0)
				{
					progressBar3.setVisibility(View.GONE);
					level3.setText("");
					level3.setBackgroundResource(R.drawable.unlock);
				}
				else 
				{
					progressBar3.setProgress(highscore[2]*10);
					level3.setText("["+highscore[2]+"/10]");
				}
			}
			else
			{       
				progressBar3.setVisibility(View.GONE);
				level3.setText("");
				level3.setBackgroundResource(R.drawable.lock);
			}
			if(highscore[2]>5)
			{
				if(highscore[3]==0)
				{
					progressBar4.setVisibility(View.GONE);
					level4.setText("");
					level4.setBackgroundResource(R.drawable.unlock);
				}
				else
				{
					progressBar4.setProgress(highscore[3]*10);
					level4.setText("["+highscore[3]+"/10]");
				}
			}			
			else
			{
				progressBar4.setVisibility(View.GONE);
				level4.setText("");
				level4.setBackgroundResource(R.drawable.lock);
			}				
		}
	
		/**
		 * The tag must parse as an integer. Level 1 always starts. A level n above 1 needs
		 * highscore[n-2] above 5, so tag "3" checks level 2's score. Tags of 0 or less do nothing.
		 */
		public void loyout_onclick(View v)
		{
			
			int tag;
			if(level_click)
			{
				String tag1 = v.getTag().toString();
				tag=Integer.parseInt(tag1);
				
			if(tag>1)
			{
				if(highscore[tag-2]>5)
				{
					level_click=false;
					
					image_quiz.putExtra("level",tag1);
					newquiz.putExtra("level",tag1);
					
					startActivity(image_quiz);
					finish();
					
				}
				else
				{
					Toast.makeText(getBaseContext(),"LEVEL UNLOCK! Score 6 from previous level-"+(tag-1)+" to UNLOCK", Toast.LENGTH_SHORT).show();
				}
			}
			
			else if(tag==1)
			{	
				level_click=false;		
				image_quiz.putExtra("level", tag1);			
				startActivity(image_quiz);			
				finish();				
			}
			}			
		}
		
		/**
		 * Opens HomeScreen. If the player shared through LaunchActivity exists, it is stopped,
		 * released and set to null, so later null checks treat it as gone.
		 */
		@Override
		public void onBackPressed()
		{
		
			finish();
			startActivity(new Intent(this, HomeScreen.class));

			if(LaunchActivity.mp!=null)
			{
				LaunchActivity.mp.stop();
				LaunchActivity.mp.release();
				LaunchActivity.mp=null;
			}
			super.onBackPressed();
		}					
	}
