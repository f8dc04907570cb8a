/*
 * Plays the level screen and both quizzes through their views on the imported bird table, checking
 * the intents they start, the best scores kept, the result screens' ratings and the sound and
 * vibration switches. answer and pick find the right option by matching what a view shows or plays
 * against stored's ids, so they work whatever order the options appear in.
 */
package com.velsarel.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velsarel.common.dbManager;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

public class QuizTest extends AppTest {

	/**
	 * Name buttons of the picture quiz and picture views of the sound quiz, in option order A to
	 * D.
	 */
	static final int[] NAMES = {R.id.btn_option_A, R.id.btn_option_B, R.id.btn_option_C, R.id.btn_option_D};
	static final int[] PICTURES = {R.id.option_A, R.id.option_B, R.id.option_C, R.id.option_D};

	void setBest(int level, int score) {
		dbManager db = new dbManager(app).open();
		db.updateIfHiScore(level, score);
		db.close();
	}

	/** Taps the right or a wrong name for the picture; gives the name that was right. */
	String answer(Activity quiz, boolean right) {
		// The question picture is the view option_B; a name is right when its stored image id is
		// the drawable that picture shows.
		View picture = quiz.findViewById(R.id.option_B);
		String answer = null;
		View tap = null;
		for (int id : NAMES) {
			TextView option = quiz.findViewById(id);
			boolean match = shows(picture, stored("image_no", "name_array", option.getText()));
			if (match) {
				answer = option.getText().toString();
			}
			// For right the matching name is tapped, for wrong the last non-matching one; if none
			// fits, tap stays null and the click throws.
			if (match == right) {
				tap = option;
			}
		}
		tap.performClick();
		idle();
		return answer;
	}

	@Test
	public void levelSelectShowsBestScoresAndOpensALevelOnlyAfterMoreThanFive() throws Exception {
		firstLaunch();
		setBest(1, 5);
		level screen = start(level.class, new Intent(app, level.class));
		assertEquals("[5/10]", ((TextView) screen.findViewById(R.id.level1)).getText().toString());
		// The bar shows the best as a percentage: 5 of 10 gives 50.
		assertEquals(50, ((ProgressBar) screen.findViewById(R.id.progressBar1)).getProgress());
		assertTrue(shows(screen.findViewById(R.id.level2), R.drawable.lock));
		screen.getWindow().getDecorView().findViewWithTag("2").performClick();
		assertEquals("LEVEL UNLOCK! Score 6 from previous level-1 to UNLOCK", ShadowToast.getTextOfLatestToast());
		assertTrue(started().isEmpty());

		// 6 is the lowest best that unlocks level 2; level 3 stays locked because level 2 has no
		// best yet.
		setBest(1, 6);
		screen = start(level.class, new Intent(app, level.class));
		assertTrue(shows(screen.findViewById(R.id.level2), R.drawable.unlock));
		assertTrue(shows(screen.findViewById(R.id.level3), R.drawable.lock));
		screen.getWindow().getDecorView().findViewWithTag("2").performClick();
		Intent quiz = next();
		assertEquals(ImageQuiz.class.getName(), quiz.getComponent().getClassName());
		// The level travels as a String extra, not an int.
		assertEquals("2", quiz.getStringExtra("level"));
	}

	@Test
	public void pictureQuizPlaysTheLevelsTenBirdsAndEndsOnAWrongNameOrAfterTen() throws Exception {
		firstLaunch();
		for (int level = 1; level <= 4; level++) {
			Activity quiz = start(ImageQuiz.class, new Intent(app, ImageQuiz.class).putExtra("level", "" + level));
			Set<String> birds = new HashSet<>();
			for (int q = 0; q < 10; q++) {
				birds.add(answer(quiz, true));
			}
			Intent result = next();
			assertEquals("Comp", result.getStringExtra("status"));
			assertEquals(10, result.getIntExtra("score", 0));
			assertEquals(level, result.getIntExtra("level", 0));
			for (String bird : birds) {
				int row = stored("ques_id", "name_array", bird);
				// Level n draws its birds from ques_id rows (n-1)*10+1 to n*10; level 2, for
				// example, uses rows 11 to 20.
				assertTrue(bird + " on level " + level, row > (level - 1) * 10 && row <= level * 10);
			}
			assertEquals(10, birds.size());
		}
		Activity quiz = start(ImageQuiz.class, new Intent(app, ImageQuiz.class).putExtra("level", "1"));
		answer(quiz, true);
		// One right then one wrong ends the quiz at once with status Fail and score 1.
		answer(quiz, false);
		Intent result = next();
		assertEquals(Result.class.getName(), result.getComponent().getClassName());
		assertEquals("Fail", result.getStringExtra("status"));
		assertEquals(1, result.getIntExtra("score", 0));

		quiz = start(ImageQuiz.class, new Intent(app, ImageQuiz.class).putExtra("level", "1"));
		press(quiz, "Info");
		TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.dialogtext);
		assertEquals("Click on the options to answer the question.", info.getText().toString());
	}

	/** Plays the call and taps the picture of that bird, or another one. */
	void pick(Newquiz quiz, boolean right) {
		// The played list is cleared first, so wasResourcePlayed sees only the call from this tap
		// of layoutsound.
		ShadowSoundPool pool = shadowOf(quiz.sounds);
		pool.clearPlayed();
		click(quiz, R.id.layoutsound);
		for (int id : PICTURES) {
			View picture = quiz.findViewById(id);
			// A picture's tag is its image id; the right picture is the one whose stored sound id
			// was just played.
			if (pool.wasResourcePlayed(stored("sounds_array", "image_no", picture.getTag())) == right) {
				picture.performClick();
				idle();
				return;
			}
		}
		// Reached only when no picture fits, for example a wrong pick when every picture's sound
		// matched.
		fail("no such picture");
	}

	@Test
	public void soundQuizEndsOnAWrongPictureOrAfterTenRight() throws Exception {
		firstLaunch();
		Newquiz quiz = start(Newquiz.class, new Intent(app, Newquiz.class));
		for (int q = 0; q < 10; q++) {
			// From the second question on, Next must be visible and tapped before the call can be
			// played again.
			if (q > 0) {
				assertEquals(View.VISIBLE, quiz.findViewById(R.id.btn_next_main).getVisibility());
				click(quiz, R.id.btn_next_main);
			}
			pick(quiz, true);
		}
		Intent result = next();
		assertEquals(Result2.class.getName(), result.getComponent().getClassName());
		assertEquals("Comp", result.getStringExtra("status"));
		assertEquals(10, result.getIntExtra("score", 0));

		quiz = start(Newquiz.class, new Intent(app, Newquiz.class));
		pick(quiz, true);
		click(quiz, R.id.btn_next_main);
		pick(quiz, false);
		result = next();
		assertEquals("Fail", result.getStringExtra("status"));
		assertEquals(1, result.getIntExtra("score", 0));
		press(quiz, "Info");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	static void assertRated(Activity result, String title, String message, float stars, String word) {
		assertEquals(title, ((TextView) result.findViewById(R.id.dialogTitle)).getText().toString());
		assertEquals(message, ((TextView) result.findViewById(R.id.dialogMessage)).getText().toString());
		assertEquals(stars, ((RatingBar) result.findViewById(R.id.rtbProductRating)).getRating(), 0);
		assertEquals(word, ((TextView) result.findViewById(R.id.label_rate)).getText().toString());
	}

	/**
	 * Reads column 2 of the row at position level - 1, so rows must come back in level order.
	 */
	int best(int level) {
		dbManager db = new dbManager(app).open();
		Cursor c = db.getHighScores();
		c.moveToPosition(level - 1);
		int best = c.getInt(2);
		c.close();
		db.close();
		return best;
	}

	@Test
	public void resultKeepsAHigherScoreOnlyAndRatesHalfAStarAPoint() throws Exception {
		dbManager db = new dbManager(app).open();
		db.insertScores();
		db.close();
		// Stars are half a point each, 7 giving 3.5; words go 0 and 3 Poor, 4 and 7 Good, 8 and 10
		// Excellent. The best only rises: 7 holds through 0, 3 and 4, then 8 and 10 replace it.
		int[] scores = {7, 0, 3, 4, 8, 10};
		float[] stars = {3.5f, 0, 1.5f, 2, 4, 5};
		String[] words = {"Good", "Poor", "Poor", "Good", "Excellent", "Excellent"};
		int[] bests = {7, 7, 7, 7, 8, 10};
		Activity result = null;
		for (int i = 0; i < scores.length; i++) {
			String status = scores[i] == 10 ? "Comp" : "Fail";
			result = start(Result.class, new Intent(app, Result.class).putExtra("status", status)
					.putExtra("score", scores[i]).putExtra("level", 1));
			// A score of 10 goes in as Comp, and that screen is checked after the loop.
			if (status.equals("Fail")) {
				assertRated(result, "Oops, Game Over !", "Missed this time.\n SCORE: " + scores[i], stars[i], words[i]);
			}
			assertEquals(bests[i], best(1));
		}
		assertRated(result, "Wow, Congrats !", "Well Played.\n SCORE: 10", 5, "Excellent");
		// exitButton starts level "1" again, restartButton opens the level list and menutButton
		// goes home.
		click(result, R.id.exitButton);
		Intent again = next();
		assertEquals(ImageQuiz.class.getName(), again.getComponent().getClassName());
		assertEquals("1", again.getStringExtra("level"));
		click(result, R.id.restartButton);
		opens(level.class);
		click(result, R.id.menutButton);
		opens(HomeScreen.class);
	}

	@Test
	public void soundQuizResultRatesTheScoreAndGoesToLevelsOrMenu() throws Exception {
		// Result2 gets no level extra; a score of 3 still rates 1.5 stars and Poor, as on Result.
		Activity result = start(Result2.class, new Intent(app, Result2.class).putExtra("status", "Fail")
				.putExtra("score", 3));
		assertRated(result, "Oops, Game Over !", "Missed this time.\n SCORE: 3", 1.5f, "Poor");
		click(result, R.id.level1);
		opens(level.class);
		click(result, R.id.menu);
		opens(HomeScreen.class);
	}

	@Test
	public void quizHonoursTheSoundAndVibrationSwitchesOfOptions() throws Exception {
		firstLaunch();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		Activity quiz = start(ImageQuiz.class, new Intent(app, ImageQuiz.class).putExtra("level", "1"));
		int sounds = played.size();
		answer(quiz, true);
		// While both switches are on, a right answer vibrates for 300 ms and plays one sound.
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		assertEquals(sounds + 1, played.size());

		Activity options = start(OptionActivity.class, new Intent(app, OptionActivity.class));
		click(options, R.id.toggle_btn_sound);
		click(options, R.id.toggle_btn_vibration);
		// The shadow vibrator's recorded time is reset so the zero below reflects only the second
		// quiz.
		ShadowVibrator.reset();
		quiz = start(ImageQuiz.class, new Intent(app, ImageQuiz.class).putExtra("level", "1"));
		sounds = played.size();
		answer(quiz, true);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		assertEquals(sounds, played.size());
	}
}
