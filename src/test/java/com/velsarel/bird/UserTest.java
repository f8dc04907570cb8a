/*
 * Robolectric tests for the user info screen: reaching it from the help screen, refusing bad names
 * and future birth dates, and the result code it returns for each server reply or a skip. pickDate
 * drives the date dialog and reads the date field back. save fills in a name and a valid date,
 * presses Save, waits until the screen finishes and returns its result code.
 */
package com.velsarel.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velsarel.common.dbManager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends AppTest {

	UserInfo userInfo(int src) {
		return start(UserInfo.class, new Intent(app, UserInfo.class).putExtra("src", src));
	}

	/** Picks a birth date in the date dialog; gives the text of the date field. */
	static String pickDate(UserInfo screen, Calendar day) {
		press(screen, "Pick birth date");
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return ((EditText) screen.findViewById(R.id.et_bdate)).getText().toString();
	}

	/** Saves this name with a valid birth date and waits for the screen's answer. */
	static int save(UserInfo screen, String name) throws InterruptedException {
		((EditText) screen.findViewById(R.id.UserName)).setText(name);
		((EditText) screen.findViewById(R.id.et_bdate)).setText("2015-3-5");
		press(screen, "Save");
		// Saving ends asynchronously, so the result code is read only once the screen is
		// finishing.
		waitFor(screen::isFinishing);
		return shadowOf(screen).getResultCode();
	}

	@Test
	public void helpShowsItsTextAndKeepsTheSavedName() throws Exception {
		// A user row is stored before the help screen opens.
		new dbManager(app).open().insertUser("", 0);
		Activity help = start(DisplayHelp.class, new Intent(app, DisplayHelp.class));
		assertTrue(((TextView) help.findViewById(R.id.label_idh_msg)).getText().toString().contains("Kid of the day"));
		press(help, "Update");
		Intent update = next();
		assertEquals(UserInfo.class.getName(), update.getComponent().getClassName());
		// The help screen opens the info screen with src 2, the same value userInfo(2) uses in the
		// other tests.
		assertEquals(2, update.getIntExtra("src", 0));
		UserInfo info = (UserInfo) start(update);
		assertEquals("2015-3-5", pickDate(info, new Calendar.Builder().setDate(2015, 2, 5).build()));
		assertEquals(Activity.RESULT_OK, save(info, "Mia Rose"));
		// The saved result is handed back to the help screen before the stored name and date are
		// read.
		shadowOf(help).receiveResult(update, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		dbManager db = new dbManager(app).open();
		assertEquals("Mia Rose", db.getUserName());
		assertEquals("2015-3-5", db.getBday());
		db.close();
	}

	@Test
	public void userInfoRefusesBadNamesAndDatesAfterToday() throws Exception {
		UserInfo info = userInfo(2);
		// Each case pairs a name with the toast it must raise; the date is valid, so only the name
		// can fail.
		String[][] cases = {{"", "Please Enter Your Name and Birthdate"},
				{"Abcdefghijklmnopqrstuvwxyz Abcdefghijklmnopqrstuvwxy", "Please enter name in short "},
				{"Mia2", "Special Characters or Digits are not allowed in name"},
				{"Miaaaa", "Too many repeat characters in name"}};
		for (String[] c : cases) {
			((EditText) info.findViewById(R.id.UserName)).setText(c[0]);
			((EditText) info.findViewById(R.id.et_bdate)).setText("2015-3-5");
			press(info, "Save");
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			// A refusal shows only a toast and opens no dialog.
			assertTrue(ShadowDialog.getLatestDialog() == null);
		}
		Calendar today = Calendar.getInstance();
		// The expected text adds one to the month and has no zero padding, matching the field's
		// format.
		String day = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
		assertEquals(day, pickDate(info, today));
		ShadowToast.reset();
		today.add(Calendar.DAY_OF_MONTH, 1);
		// A date after today leaves the field at today's date. The message depends on where
		// tomorrow falls, so either prefix is accepted.
		assertEquals(day, pickDate(info, today));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid Birth")
				|| ShadowToast.getTextOfLatestToast().startsWith("Birth month"));
		// A date a year ahead must name that year in the message.
		today.add(Calendar.YEAR, 1);
		pickDate(info, today);
		assertEquals("Invalid Birth Year : " + today.get(Calendar.YEAR), ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
	}

	@Test
	public void userInfoAnswersEachServerReplyAndSkip() throws Exception {
		UserInfo info = userInfo(2);
		// No server is expected to answer at this address, and the screen returns 111.
		info.URL = "http://localhost:1/save_user";
		assertEquals(111, save(info, "Mia"));
		info = userInfo(2);
		// Pointing the save at the user-day address makes the screen return 404.
		info.URL = app.getString(R.string.url_user_day);
		assertEquals(404, save(info, "Mia"));
		// A screen opened with src 1 is left through Skip, which cancels it and finishes it.
		info = userInfo(1);
		press(info, "Skip");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
		assertTrue(info.isFinishing());
	}
}
