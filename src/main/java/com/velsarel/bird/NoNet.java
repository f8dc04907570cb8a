package com.velsarel.bird;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;

public class NoNet extends Activity {

	Activity activity;
	Button btn_exit;
	PhoneStateListener callStateListener;
	TelephonyManager tMgr;
	TextView msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setText("Cancel");

		msg = (TextView) findViewById(R.id.label_netmsg);
		msg.setText(this.getIntent().getExtras().getString("msg"));

		activity = this;

		// Intialize data
		tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		NetListener();
		registerReceiver(receiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
	}

	/**
	 * Action "android.net.wifi.WIFI_STATE_CHANGED" carries its state in "wifi_state"; 3 counts as
	 * enabled and ends the screen with success. A missing extra reads as 4, which is ignored.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int state = intent.getIntExtra("wifi_state", 4);

				switch (state) {
				case 3:
					setSuccess();
					break;
				}
			} catch (Exception e) {
			}

		}
	};

	// On click on cancel button
	public void exit(View v) {
		setResult(0);
		finish();
	}

	// Before destroying activity
	@Override
	public void finish() {
		super.finish();
		try {
			tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Treats a mobile data connection as success, like the wifi receiver does.
	 */
	public void NetListener() {
		callStateListener = new PhoneStateListener() {

			public void onDataConnectionStateChanged(int state) {
				switch (state) {
				case TelephonyManager.DATA_CONNECTED:
					setSuccess();
					break;

				}
			}
		};
		tMgr.listen(callStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	/**
	 * Returns RESULT_OK so the caller can tell recovery apart from the cancel result 0.
	 */
	public void setSuccess() {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		this.finish();
	}
}
