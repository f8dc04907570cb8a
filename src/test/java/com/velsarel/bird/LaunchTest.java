/*
 * Follows the first launch through the terms screen, feeding Terms' result back as the system
 * would, then checks the quiz database it filled, the exit on refusal, and that the server's
 * message comes on one launch only. MESSAGE must match the text the local server sends from its
 * messages file.
 */
package com.velsarel.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velsarel.common.dbHelper;
import com.velsarel.common.dbManager;

import org.junit.Test;

public class LaunchTest extends AppTest {

	static final String MESSAGE = "Spring is here: listen for the birds!";

	/** Agrees to the terms of a first launch; the app then goes home. */
	LaunchActivity agree() throws Exception {
		LaunchActivity launch = firstLaunch();
		// receiveResult hands RESULT_OK to the launch screen as if Terms had finished with it,
		// which is what sends the app home.
		shadowOf(launch).receiveResult(new Intent(launch, Terms.class), Activity.RESULT_OK, null);
		opens(HomeScreen.class);
		return launch;
	}

	@Test
	public void firstLaunchFillsTheQuizThenTermsThenHome() throws Exception {
		agree();
		SQLiteDatabase db = new dbHelper(app).getReadableDatabase();
		Cursor c = db.rawQuery("select image_no, sounds_array, name_array from bird_Quiz order by ques_id", null);
		// 52 birds in all; ordered by ques_id the last row is the eyed junco, with its resource
		// ids stored as integers.
		assertEquals(52, c.getCount());
		c.moveToLast();
		assertEquals(R.drawable.img_eyedjunco, c.getInt(0));
		assertEquals(R.raw.sfx_eyedjunco, c.getInt(1));
		assertEquals("Eyed junco", c.getString(2));
		c.close();
		c = db.rawQuery("select quiz_name, high_score from high_scores", null);
		assertEquals(4, c.getCount());
		c.moveToFirst();
		assertEquals("level1", c.getString(0));
		assertEquals(0, c.getInt(1));
		c.close();
		dbManager m = new dbManager(app).open();
		assertEquals("name", m.getUserName());
		assertEquals(1, m.getSync());
		c = m.getimagename(20, 1);
		assertEquals(32, c.getCount());
		c.moveToFirst();
		assertEquals("Curlew", c.getString(0));
		c.close();
		m.close();
	}

	@Test
	public void disagreeingClosesTheApp() throws Exception {
		LaunchActivity launch = firstLaunch();
		shadowOf(launch).receiveResult(new Intent(launch, Terms.class), Activity.RESULT_CANCELED, null);
		assertTrue(launch.isFinishing());
	}

	@Test
	public void laterLaunchGoesHomeAndShowsTheServersMessageOnce() throws Exception {
		agree();
		Intent msg = next();
		assertEquals(MsgDialog.class.getName(), msg.getComponent().getClassName());
		assertEquals(MESSAGE, msg.getStringExtra("msg"));
		start(msg);

		start(LaunchActivity.class, new Intent(app, LaunchActivity.class));
		opens(HomeScreen.class);
		// The second launch starts only HomeScreen; no MsgDialog follows, since the message was
		// already shown.
		assertTrue(started().isEmpty());
	}
}
