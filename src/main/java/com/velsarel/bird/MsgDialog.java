/*
 * Shows a message passed in the launching intent's extras under msg, and records the id given as
 * msg_id as seen in the database before the user closes the screen.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class MsgDialog extends Activity {

	Activity activity;
	Button btn_exit;

	TextView msg;

	Bundle b;
	int msg_id;
	dbManager db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setText(" O K A Y  ");

		msg = (TextView) findViewById(R.id.label_netmsg);
		b = getIntent().getExtras();

		// getExtras() must be non-null, so the caller has to supply the extras; a missing msg_id
		// reads as 0.
		msg.setText(b.getString("msg"));
		msg_id = b.getInt("msg_id");

		activity = this;
		db = new dbManager(this);

		// The database is open only around the seen check and the mark, and an id already seen is
		// not marked again.
		db.open();
		if (!db.isSeenMsg(msg_id)) {
			db.markAsSeenMsg(msg_id);
		}
		db.close();

	}

	// On click on exit button
	public void exit(View v) {
		// Both exit paths return RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the screen with the cancel result before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
