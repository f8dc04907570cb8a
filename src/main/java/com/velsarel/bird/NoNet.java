/*
 * Shows the message passed as msg and waits for connectivity: a phone-state listener watches the
 * mobile data connection, and a receiver watches the wifi state. When either reports connected or
 * enabled, setSuccess returns RESULT_OK; the Cancel button or Back returns RESULT_CANCELED. The
 * overridden finish stops both watchers, whichever path ends the screen.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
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
		// The wifi state broadcast is sticky, so if wifi is already on, the receiver fires right
		// after registering and the screen closes with success.
		registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
	}

	/**
	 * The wifi state change carries its state in EXTRA_WIFI_STATE; enabled ends the screen with
	 * success. A missing extra reads as unknown, which is ignored.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

				switch (state) {
				case WifiManager.WIFI_STATE_ENABLED:
					setSuccess();
					break;
				}
			} catch (Exception e) {
			}

		}
	};

	// On click on cancel button
	public void exit(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	// Before destroying activity
	@Override
	public void finish() {
		super.finish();
		try {
			// Runs on every finish, which can be reached more than once when both watchers report.
			// Nulling receiver keeps the unregister from running twice, and any exception is
			// swallowed so finishing still completes.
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
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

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
		// Only data connection changes are delivered; DATA_CONNECTED ends the screen with success,
		// and other states are ignored.
		tMgr.listen(callStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	/**
	 * Returns RESULT_OK so the caller can tell recovery apart from the cancel result.
	 */
	public void setSuccess() {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		this.finish();
	}
}
