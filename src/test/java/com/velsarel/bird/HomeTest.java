/*
 * Covers the home and options screens: each button's target screen or link, the share chooser, the
 * rate prompt's counter in default SharedPreferences, and the sound and vibration switches.
 * played, filled by AppTest's MediaPlayer provider, counts button sounds, so its size shows
 * whether a tap played one.
 */
package com.velsarel.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

	/**
	 * Takes the next started intent and checks it is an ACTION_VIEW of exactly this URI.
	 */
	void opensLink(String link) throws InterruptedException {
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link, view.getDataString());
	}

	/**
	 * Sharing goes through a chooser wrapping a JPEG send whose text carries the app's store id.
	 */
	void sharesTheApp() throws InterruptedException {
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.velsarel.bird"));
	}

	@Test
	public void homeOpensEachScreenAndLinkWithTheButtonSound() throws Exception {
		HomeScreen home = start(HomeScreen.class, new Intent(app, HomeScreen.class));
		// res is filled by the screen's background fetch, so the test waits for it before counting
		// userday elements in the reply.
		waitFor(() -> home.res != null);
		assertTrue(home.countElements(home.res, "userday") == 1);
		click(home, R.id.start);
		opens(level.class);
		click(home, R.id.btn_learn);
		opens(PoemActivity.class);
		click(home, R.id.btn_more);
		opens(Newquiz.class);
		click(home, R.id.btn_options);
		opens(OptionActivity.class);
		click(home, R.id.btn_share);
		sharesTheApp();
		press(home, "More apps");
		opensLink("market://search?q=pub:Sample Apps Studio");
		press(home, "Like");
		opensLink("https://www.facebook.com/pages/Sample-Apps-Studio/000000000000000");
		// Six taps, six sounds: the count breaks if any path plays none or two.
		assertEquals(6, played.size());
	}

	@Test
	public void ratePromptComesEveryFifteenthLaunchUntilRated() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// With 14 stored, the first start shows no prompt and the second does; Later then leaves
		// the counter at 1.
		prefs.edit().putInt("rate_counter", 14).commit();
		start(HomeScreen.class, new Intent(app, HomeScreen.class));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		start(HomeScreen.class, new Intent(app, HomeScreen.class));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.btnlater).performClick();
		assertFalse(prompt.isShowing());
		assertEquals(1, prefs.getInt("rate_counter", 0));

		prefs.edit().putInt("rate_counter", 15).commit();
		start(HomeScreen.class, new Intent(app, HomeScreen.class));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnrate).performClick();
		opensLink("market://details?id=com.velsarel.bird");
		// After Rate the counter is set back to 15, yet the next start adds no dialog: the two
		// shown are the earlier prompts, so rating turns the prompt off.
		prefs.edit().putInt("rate_counter", 15).commit();
		start(HomeScreen.class, new Intent(app, HomeScreen.class));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void optionsStoreTheSwitchesAndOpenHelpLikeShareAndHome() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Activity options = start(OptionActivity.class, new Intent(app, OptionActivity.class));
		assertTrue(((ToggleButton) options.findViewById(R.id.toggle_btn_sound)).isChecked());
		press(options, "Help");
		opens(DisplayHelp.class);
		press(options, "Like");
		opensLink("https://www.facebook.com/pages/Sample-Studio/100000000000000");
		press(options, "Share");
		sharesTheApp();
		// One sound has played so far and Back adds one more while sound is on; once the toggle
		// turns it off, later Backs leave the count at 2.
		assertEquals(1, played.size());
		press(options, "Back");
		opens(HomeScreen.class);
		assertEquals(2, played.size());

		click(options, R.id.toggle_btn_sound);
		click(options, R.id.toggle_btn_vibration);
		// Both switches start on, so one tap each stores false under snd and vbr.
		assertFalse(prefs.getBoolean("snd", true));
		assertFalse(prefs.getBoolean("vbr", true));
		press(options, "Back");
		assertEquals(2, played.size());
		options = start(OptionActivity.class, new Intent(app, OptionActivity.class));
		assertFalse(((ToggleButton) options.findViewById(R.id.toggle_btn_vibration)).isChecked());
		press(options, "Back");
		opens(HomeScreen.class);
		assertEquals(2, played.size());
	}
}
