/*
 * Reads the high-score rows from the database and shows the value in column index 2 of the first
 * row in label_score. The database is opened for the query, and the cursor is closed before the
 * database. If the cursor has no rows, HiScore stays null when it is passed to setText.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class HighScore extends Activity{

	TextView label_score;
	String HiScore;
	PhoneStateListener callStateListener;
	Intent NoNetIntent;
	TelephonyManager tMgr;
	Activity activity;
	ListView list;
	String[] scores;

	dbManager db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore);
		
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());		

		activity = this;

		NoNetIntent = new Intent(this, NoNet.class);
		tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);		
		label_score = (TextView)findViewById(R.id.label_score);

		//fetch hi score from database
		db = new dbManager(this);
		db.open();
		Cursor c = db.getHighScores();

		if(c.moveToFirst()){
			// Only the first row is read, so the order getHighScores returns decides which score
			// shows; an int of 120 becomes "120" through the string concatenation.
			HiScore = c.getInt(2) + "";
		}
		c.close();
		db.close();

		label_score.setText(HiScore);
	}
}
