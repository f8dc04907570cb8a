/*
 * Exercises the two bird-learning screens on the data the first launch imports: PoemActivity's
 * ring of 52 birds with picture, call, signal button and timed auto-play, and Learn's gallery.
 * stored reads the expected image and sound ids back from bird_Quiz, so a check holds only when
 * screen and table agree.
 */
package com.velsarel.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

public class LearnTest extends AppTest {

	static String name(Activity screen) {
		return ((TextView) screen.findViewById(R.id.flower_name)).getText().toString();
	}

	@Test
	public void ringShowsEachBirdWithItsPictureAndCallAndWrapsBothWays() throws Exception {
		firstLaunch();
		ActivityController<PoemActivity> screen = Robolectric.buildActivity(PoemActivity.class,
				new Intent(app, PoemActivity.class)).setup();
		PoemActivity poem = screen.get();
		// The ring opens on Kingfisher, and Previous from the first bird wraps to the last, Eyed
		// junco.
		assertEquals("Kingfisher", name(poem));
		click(poem, R.id.btn_prev);
		assertEquals("Eyed junco", name(poem));
		click(poem, R.id.btn_next);
		Set<String> ring = new LinkedHashSet<>();
		// 52 Next taps visit every bird once and wrap back to Kingfisher; the set catches any
		// repeat.
		for (int n = 0; n < 52; n++) {
			String bird = name(poem);
			ring.add(bird);
			assertTrue(bird, shows(poem.findViewById(R.id.img_frames), stored("image_no", "name_array", bird)));
			click(poem, R.id.btn_sound_bird);
			assertEquals(bird, stored("sounds_array", "name_array", bird), poem.nowPlayedSfx);
			click(poem, R.id.btn_next);
		}
		assertEquals(52, ring.size());
		assertEquals("Kingfisher", name(poem));

		// The private mediaPlayer is set to emulate a real player's handling of calls made in a
		// wrong state, so Back and teardown run as on a device; the process must not be killed.
		MediaPlayer player = ReflectionHelpers.getField(poem, "mediaPlayer");
		shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		poem.onBackPressed();
		screen.pause().stop().destroy();
		opens(HomeScreen.class);
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void signalStopsAndReplaysAndAutoPlayMovesOnWhenASoundEnds() throws Exception {
		firstLaunch();
		PoemActivity poem = start(PoemActivity.class, new Intent(app, PoemActivity.class));
		// sounds counts media played before the signal button, so one added play means the first
		// tap played and the second only stopped.
		int sounds = played.size();
		click(poem, R.id.btn_police);
		assertEquals("1", poem.findViewById(R.id.btn_police).getTag());
		click(poem, R.id.btn_police);
		assertEquals("0", poem.findViewById(R.id.btn_police).getTag());
		assertEquals(sounds + 1, played.size());
		assertEquals("Kingfisher", name(poem));

		for (int n = 0; n < 6; n++) {
			click(poem, R.id.btn_next);
		}
		assertEquals("Owl", name(poem));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		click(poem, R.id.toggleButton1);
		assertEquals("Parrot", name(poem));
		// Advancing the clock 1100 ms, past the 1000 ms length AppTest gives every media, lets the
		// current call end, and auto-play then moves one bird on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("Peacock", name(poem));
		click(poem, R.id.toggleButton1);
		click(poem, R.id.btn_sound_bird);
		assertEquals(stored("sounds_array", "name_array", "Peacock"), poem.nowPlayedSfx);

		press(poem, "Info");
		TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.dialogtext);
		assertTrue(info.getText().toString().startsWith("Click on the Next / Previous buttons"));
		press(poem, "Help");
		opens(DisplayHelp.class);
	}

	@Test
	public void galleryShowsTheTappedBirdAndStopsAtBothEnds() throws Exception {
		Learn learn = start(Learn.class, new Intent(app, Learn.class));
		Gallery gallery = learn.findViewById(R.id.gallery1);
		gallery.performItemClick(null, 3, 3);
		assertEquals("Crow", name(learn));
		assertTrue(shows(learn.findViewById(R.id.image1), R.drawable.img_crow));
		gallery.performItemClick(null, 0, 0);
		// Previous on the first bird stays there, and thirty Next taps stop on the last bird
		// instead of wrapping.
		click(learn, R.id.btn_previous);
		assertEquals("Allenshummingbird", name(learn));
		for (int n = 0; n < 30; n++) {
			click(learn, R.id.btn_next);
		}
		assertEquals("Flamingo", name(learn));
	}
}
