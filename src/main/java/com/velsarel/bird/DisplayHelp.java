/*
 * Shows a help screen whose text is built as HTML, with coloured headings and line breaks. It can
 * send the user to UserInfo to edit their details, passing "src" 2 and request code 1. When that
 * screen returns RESULT_OK for request 1, onActivityResult writes the returned name and birth date
 * to the database through dbManager. The database is opened and closed around each update.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class DisplayHelp extends Activity{

	Button btn_exit;
	dbManager db;
	Intent userInfo;
	TextView msg;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_dialog_help);

		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		
		userInfo = new Intent(this, UserInfo.class);
		
		db = new dbManager(this);
		String msgText;
		
		msgText = "<font color='#8AAE19'> 1. Kid of the day contest :</font> <br /><br />" +
				" Register with us by your Kid name & birth date. " +
				"A randomly selected Kid of the day is displayed within the app.<br /><br />" +
				"<font color='#8AAE19'>2. Why Birth Date ?</font> <br /><br /> App keeps " +
				"your birth date so that we can celebrate it.";
		
		msg = (TextView)findViewById(R.id.label_idh_msg);
		// Html.fromHtml turns the font and br tags into styled spans, so the headings show in
		// colour and the breaks apply; plain setText would show the tags as text.
		msg.setText(Html.fromHtml(msgText));
		btn_exit = (Button)findViewById(R.id.btn_idh_done);
		
		activity = this;		
	}

	public void exit(View v){

		finish();		
	}
	
	/**
	 * Request code 1 must match the check in onActivityResult, or the returned details are never
	 * saved.
	 */
	public void update(View v){
		
		userInfo.putExtra("src", 2);
		startActivityForResult(userInfo, 1);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data){
		super.onActivityResult(reqCode, resCode, data);
		
		// Checking both codes ignores cancelled results and results from any other request; data
		// must then carry "name" and "bdate" extras.
		if(resCode == RESULT_OK && reqCode == 1){
			
			Bundle b = data.getExtras();
			db.open();
			db.updateUser(b.getString("name"), b.getString("bdate"));
			db.close();
		}
	}
}
