package com.velsarel.bird;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's host here (Robolectric stands in for the device): starts LaunchActivity as the
 * launcher does, starts each activity the app starts, as the system would, and prints each screen
 * it reaches. It stops where the app waits for the user. It runs the server stand-in too, with the
 * messages file named by -Dmessages=FILE, if any. Run: mvn -B -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Application app = RuntimeEnvironment.getApplication();
		LocalServer.start(app, System.getProperty("messages"));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, LaunchActivity.class);
		show(Robolectric.buildActivity(LaunchActivity.class, launch).setup().get());
		long quiet = System.currentTimeMillis();
		while (System.currentTimeMillis() - quiet < 6000) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null) {
				continue;
			}
			quiet = System.currentTimeMillis();
			if (next.getComponent() == null) {
				System.out.println("== opens " + next.getAction() + " " + next.getData());
				continue;
			}
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			show(Robolectric.buildActivity(screen, next).setup().get());
		}
	}

	private static void show(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView());
	}

	private static void texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
