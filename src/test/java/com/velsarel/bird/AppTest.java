package com.velsarel.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.velsarel.common.dbHelper;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * What every test needs: the host's part (media known to MediaPlayer, activities started as the
 * system would) and waiting for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	Application app;
	/** Every media the app handed to a MediaPlayer. */
	List<DataSource> played = new ArrayList<>();
	/**
	 * Intents already taken from Robolectric that no test has consumed yet, oldest first.
	 */
	private Deque<Intent> started = new ArrayDeque<>();

	/** The messages file the server stand-in is given. */
	String messages() {
		// Used whenever a subclass does not name another file.
		return "src/test/resources/messages.txt";
	}

	@Before
	public void host() throws Exception {
		app = RuntimeEnvironment.getApplication();
		LocalServer.start(app, messages());
		// Every data source reports a 1000 ms length, so prepare, play and completion run without
		// real media.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new MediaInfo(1000, 0);
		});
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume, as a launch would.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that this intent names, as the system would. */
	static Activity start(Intent intent) throws Exception {
		// Throws when the intent names no component, such as a link to view.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view that shows this text, as a user would. */
	static void press(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		// Throws when no view shows the text; when several do, the first one is tapped.
		views.get(0).performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Runs the main looper, its clock keeping pace, until the condition holds, while the app's threads work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 300 rounds of 50 ms, about 15 seconds. It returns without failing when the
		// condition never holds, so callers assert afterwards.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			// The sleep lets the app's threads run; advancing the looper's clock lets delayed
			// posts fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The activities the app has started and the host has not yet taken, oldest first. */
	Deque<Intent> started() {
		Deque<Intent> newest = new ArrayDeque<>();
		// Push reverses the order the intents are taken in: taken C, B, A, the deque holds A, B,
		// C.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
			newest.push(i);
		}
		started.addAll(newest);
		return started;
	}

	/** The next activity the app starts, waited for. */
	Intent next() throws InterruptedException {
		waitFor(() -> !started().isEmpty());
		// waitFor gives up silently, so a timeout turns into this clear failure.
		assertNotNull("no screen started", started.peek());
		return started.poll();
	}

	/** The next activity the app starts is this screen. */
	void opens(Class<?> screen) throws InterruptedException {
		assertEquals(screen.getName(), next().getComponent().getClassName());
	}

	/** One value of the quiz table, as the first launch stored it. */
	int stored(String column, String where, Object value) {
		dbHelper db = new dbHelper(app);
		Cursor c = db.getReadableDatabase().rawQuery(
				"select " + column + " from bird_Quiz where " + where + "=?", new String[] {"" + value});
		c.moveToFirst();
		int v = c.getInt(0);
		c.close();
		db.close();
		return v;
	}

	/** Whether the view shows that drawable, as its image or else as its background. */
	static boolean shows(View view, int drawable) {
		Drawable shown = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
		// Drawables loaded from the same resource share one constant state, so == tells that
		// picture from any other. Throws when the view has neither an image nor a background.
		return view.getResources().getDrawable(drawable, null).getConstantState()
				== (shown != null ? shown : view.getBackground()).getConstantState();
	}

	/**
	 * The first launch fills the quiz tables, then waits on the terms screen. The import reads
	 * the CSV only once the screen shows, as on a slow device.
	 */
	LaunchActivity firstLaunch() throws Exception {
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class,
				new Intent(app, LaunchActivity.class));
		// Setup runs while this lock is held, so asset reads that take the same lock wait until
		// the launch screen is up.
		synchronized (launch.get().getAssets()) {
			launch.setup();
		}
		// Fails when the first screen started is not Terms.
		opens(Terms.class);
		return launch.get();
	}
}
