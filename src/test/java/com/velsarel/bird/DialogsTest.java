/*
 * Drives the small dialog-style screens one at a time: the server message, the no-network screen,
 * the update prompt and the high-score view, checking what each shows, the rows it writes through
 * dbHelper and dbManager, and the result code it finishes with.
 */
package com.velsarel.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.velsarel.common.dbHelper;
import com.velsarel.common.dbManager;

import org.junit.Test;

public class DialogsTest extends AppTest {

	/**
	 * Counts every row of the named table; the name goes straight into the SQL, so it must be a
	 * real table name.
	 */
	int rows(String table) {
		dbHelper db = new dbHelper(app);
		Cursor c = db.getReadableDatabase().rawQuery("select * from " + table, null);
		int rows = c.getCount();
		c.close();
		db.close();
		return rows;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void messageShowsAndIsMarkedSeenOnce() throws Exception {
		Intent msg = new Intent(app, MsgDialog.class).putExtra("msg", "Hello birds").putExtra("msg_id", 4);
		Activity dialog = start(MsgDialog.class, msg);
		assertEquals("Hello birds", text(dialog, R.id.label_netmsg));
		// Showing the same message id a second time must not add a second seenmsg row.
		start(MsgDialog.class, msg);
		assertEquals(1, rows("seenmsg"));
		dbManager db = new dbManager(app).open();
		assertTrue(db.isSeenMsg(4));
		db.close();
		click(dialog, R.id.btn_exit);
		assertTrue(dialog.isFinishing());
		// 0 is RESULT_CANCELED, so Exit reports a cancel.
		assertEquals(0, shadowOf(dialog).getResultCode());
	}

	@Test
	public void noNetEndsWhenWifiOrDataComesUpOrOnCancel() throws Exception {
		Intent intent = new Intent(app, NoNet.class).putExtra("msg", "No connection");
		Activity noNet = start(NoNet.class, intent);
		assertEquals("No connection", text(noNet, R.id.label_netmsg));
		// Extra value 3 is WifiManager.WIFI_STATE_ENABLED; the broadcast uses the raw action
		// string.
		app.sendBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED").putExtra("wifi_state", 3));
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(noNet).getResultCode());

		noNet = start(NoNet.class, intent);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The screen's registered listener is taken from the shadow TelephonyManager and told
		// mobile data is connected.
		shadowOf(phone).getListener().onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);
		idle();
		assertTrue(noNet.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(noNet).getResultCode());

		noNet = start(NoNet.class, intent);
		click(noNet, R.id.btn_exit);
		assertEquals(0, shadowOf(noNet).getResultCode());
	}

	@Test
	public void updaterTellsForcedFromOptionalAndListsAnOptionalOnceAVersion() throws Exception {
		Intent optional = new Intent(app, Updater.class).putExtra("forced", false).putExtra("vname", "2.0")
				.putExtra("vcd", 6);
		Activity updater = start(Updater.class, optional);
		assertEquals(app.getString(R.string.text_app_update) + " 2.0", text(updater, R.id.label_updatemsg));
		// Starting the same optional version again still leaves one blacklist row.
		start(Updater.class, optional);
		assertEquals(1, rows("blacklist"));
		press(updater, "Update");
		Intent store = next();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(app.getString(R.string.url_self_market), store.getDataString());
		updater = start(Updater.class, optional);
		press(updater, "Exit");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(updater).getResultCode());

		updater = start(Updater.class, new Intent(optional).putExtra("forced", true));
		assertEquals(app.getString(R.string.text_force_update) + " 2.0", text(updater, R.id.label_updatemsg));
		press(updater, "Exit");
		// A forced update's Exit finishes with code 169 rather than a cancel, and adds no
		// blacklist row.
		assertEquals(169, shadowOf(updater).getResultCode());
		assertEquals(1, rows("blacklist"));
	}

	@Test
	public void highScoreShowsTheFirstLevelsBest() throws Exception {
		dbManager db = new dbManager(app).open();
		db.insertScores();
		// Only level 1's best, 7, should show; level 2's higher 9 checks that other levels are
		// ignored.
		db.updateIfHiScore(1, 7);
		db.updateIfHiScore(2, 9);
		db.close();
		assertEquals("7", text(start(HighScore.class, new Intent(app, HighScore.class)), R.id.label_score));
	}
}
