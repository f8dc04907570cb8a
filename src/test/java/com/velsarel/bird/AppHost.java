package com.velsarel.bird;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's host here (Robolectric stands in for the device): starts LaunchActivity as the
 * launcher does, starts each activity the app starts, as the system would, and prints each screen
 * it reaches. It stops where the app waits for the user. It runs the server stand-in too, with the
 * messages file named by -Dmessages=FILE, if any. Run: mvn -B -q test -Dtest=AppHost
 */
public class AppHost extends AppTest {

	@Override
	String messages() {
		return System.getProperty("messages");
	}

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, LaunchActivity.class);
		show(start(LaunchActivity.class, launch));
		// Time of the last screen started; the loop ends after six seconds pass with none.
		long quiet = System.currentTimeMillis();
		while (System.currentTimeMillis() - quiet < 6000) {
			Thread.sleep(100);
			idle();
			Intent next = started().poll();
			if (next == null) {
				continue;
			}
			quiet = System.currentTimeMillis();
			// An intent with no component, such as a link to view, leaves the app; it is printed
			// and not followed.
			if (next.getComponent() == null) {
				System.out.println("== opens " + next.getAction() + " " + next.getData());
			} else {
				show(start(next));
			}
		}
	}

	private static void show(Activity activity) {
		// Runs pending main-thread work first, so the printed texts are the ones the screen
		// settles on.
		idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView());
	}

	private static void texts(View view) {
		// Hidden and gone subtrees are skipped, so only text a user could see is printed.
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
