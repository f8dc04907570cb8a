/*
 * Checks the shared helpers one by one: the list adapter's stub-then-download image, the crash
 * handler's hand-off, the HTTP helpers against the local server and an unreachable port, the
 * connectivity check, the country lookup and the XML reader. Terms is started only to have an
 * activity to pass where a Context is needed.
 */
package com.velsarel.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.NewAppAdapter;
import com.velsarel.common.XMLParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CommonTest extends AppTest {

	@Test
	public void newAppsListShowsEachNameAndItsImageAfterTheStub() throws Exception {
		Activity screen = start(Terms.class, new Intent(app, Terms.class));
		// A file: URL of a bundled drawable lets the loader's URL fetch succeed without any
		// network.
		String url = new File("src/main/res/drawable/img_eagle.png").toURI().toString();
		NewAppAdapter adapter = new NewAppAdapter(screen, new String[] {"Fruit Quiz"}, new String[] {url},
				R.drawable.lock);
		assertEquals(1, adapter.getCount());
		View row = adapter.getView(0, null, null);
		assertEquals("Fruit Quiz", ((TextView) row.findViewById(R.id.label_title)).getText().toString());
		ImageView image = row.findViewById(R.id.app_item_image);
		// The stub shows at once; waitFor then runs the main looper until the background fetch
		// posts the bitmap.
		assertTrue(shows(image, R.drawable.lock));
		waitFor(() -> !shows(image, R.drawable.lock));
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void crashReportGoesOnToThePreviousHandlerWhenItsServerCannotBeReached() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> ended = new ArrayList<>();
		// The recording handler goes in first and a CustomizedExceptionHandler on top, so the test
		// can see whether the report, failing to reach its server, still hands the exception down
		// to the recorder exactly once.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> ended.add(e));
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		RuntimeException boom = new RuntimeException("boom");
		new CustomizedExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		// The JVM-wide default is put back before asserting, so a failed check cannot leave it
		// changed for later tests.
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertEquals(List.of(boom), ended);
	}

	@Test
	public void requestsGiveTheReplyOrFAndIsOnFollowsTheConnection() throws Exception {
		List<NameValuePair> form = new ArrayList<>();
		form.add(new BasicNameValuePair("code", "uupdate"));
		form.add(new BasicNameValuePair("uname", "Mia"));
		form.add(new BasicNameValuePair("bdate", "2015-3-5"));
		assertTrue(Internet.serverRequest(app.getString(R.string.url_save_user), form)
				.endsWith("<response><status>save</status></response>"));
		// Nothing listens on localhost port 1, so both helpers report the failure as the string F
		// instead of throwing.
		assertEquals("F", Internet.serverRequest("http://localhost:1/save_user", form));
		assertTrue(Internet.justRequest(app.getString(R.string.url_user_day)).contains("<userday>"));
		assertEquals("F", Internet.justRequest("http://localhost:1/user_day"));

		Activity screen = start(Terms.class, new Intent(app, Terms.class));
		assertTrue(Internet.isOn(screen));
		// With no active network in the shadow ConnectivityManager, isOn reports false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(Internet.isOn(screen));

		// interstitialID is a static shared with HomeScreen; serverCountry leaves it as it is
		// until setCountry has given a value, then copies that value in.
		HomeScreen.interstitialID = "home";
		Internet.serverCountry();
		assertEquals("home", HomeScreen.interstitialID);
		Internet.setCountry("country-7");
		Internet.serverCountry();
		assertEquals("country-7", HomeScreen.interstitialID);
	}

	@Test
	public void xmlParserGivesNullForBrokenXmlAndEmptyForAMissingTag() {
		XMLParser parser = new XMLParser();
		// The unclosed text element makes the parse fail, which getDomElement turns into null.
		assertNull(parser.getDomElement("<msg><text>hi</msg>"));
		Document doc = parser.getDomElement("<launch><msg><text>hi</text></msg></launch>");
		Element msg = (Element) doc.getElementsByTagName("msg").item(0);
		assertEquals("hi", parser.getValue(msg, "text"));
		assertEquals("", parser.getValue(msg, "msg_id"));
	}
}
