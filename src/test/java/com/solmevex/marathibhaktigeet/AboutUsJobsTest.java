/*
 * Runs the app from the home screen into About Us, using the JobsBase helpers (`home`, `choose`,
 * `tap`, `nextStarted`, `header`, `driver` and `server`). One test checks the About Us text and
 * logo links. Others cover the registration form's checks and a good, offline, Facebook or skipped
 * registration, and the rate-us flow through the feedback email and store links. After a tap that
 * opens or closes a screen, a test calls `driver.settle` or `driver.waitFor` before reading
 * `driver.current()`. `server.alRegistrations` records what registration sent, so an empty list
 * shows nothing was sent.
 */
package com.solmevex.marathibhaktigeet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.pushnotification.android.UserRegistration;
import com.brabelor.rateus.Feedback;
import com.brabelor.rateus.RateDialog;
import com.facebook.FacebookActivity;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AboutUsJobsTest extends JobsBase {

	/**
	 * Writes into whichever activity `driver.current()` returns, so it reaches the form only while
	 * the form is in front.
	 */
	void type(int iViewId, String strText) {
		((EditText) driver.current().findViewById(iViewId)).setText(strText);
	}

	/**
	 * Home, About Us, then the register icon: the registration form.
	 */
	Activity registrationForm() throws Exception {
		// Returns the form itself so tests can still inspect it after it closes.
		home();
		choose("About Us");
		tap(R.id.ximgvwRegister);
		driver.settle();
		assertTrue(driver.current() instanceof UserRegistration);
		return driver.current();
	}

	@Test
	public void aboutUsShowsTheTextAndTheLogosOpenTheirLinks() throws Exception {
		home();
		choose("About Us");
		assertTrue(driver.screen(), driver.screen().contains("Devotional Marathi songs to stream, download and keep as favourites."));
		tap(R.id.ximgvwBrandLogo);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.musicbrand.example"), intent.getData());
		tap(R.id.ximgvwClientLogo);
		assertEquals(Uri.parse("http://www.client.example"), nextStarted().getData());
	}

	@Test
	public void registrationFormRefusesBadEntriesAndSendsAGoodOne() throws Exception {
		final Activity form = registrationForm();
		tap(R.id.xpushbtnRegister);
		assertEquals("Please Enter Email-id", ShadowToast.getTextOfLatestToast());
		type(R.id.xpushedtEmaiId, "asha@mail.in");
		tap(R.id.xpushbtnRegister);
		assertEquals("Please select the checkbox", ShadowToast.getTextOfLatestToast());
		((CheckBox) form.findViewById(R.id.xpushCheckBox)).setChecked(true);
		type(R.id.xpushedtEmaiId, "asha@mail");
		tap(R.id.xpushbtnRegister);
		assertEquals("Please Enter a valid Email-id", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts may reach the server.
		assertTrue(server.alRegistrations.isEmpty());

		type(R.id.xpushedtName, "Asha");
		type(R.id.xpushedtlocation, "Pune");
		type(R.id.xpushedtEmaiId, "asha@mail.in");
		tap(R.id.xpushbtnRegister);
		// The form closes only after a good entry is handled, so the test waits for its
		// destruction before reading the toast and the server record.
		driver.waitFor(new AppDriver.Condition() {
			@Override
			public boolean holds() {
				return form.isDestroyed();
			}
		});
		assertEquals("Saved successfully...", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.alRegistrations.size());
		// Fields arrive keyed `UserName`, `email`, `city` and `tokenCode`; the token must be the
		// GCM registration id.
		Map<String, String> hmRegistration = server.alRegistrations.get(0);
		assertEquals("Asha", hmRegistration.get("UserName"));
		assertEquals("asha@mail.in", hmRegistration.get("email"));
		assertEquals("Pune", hmRegistration.get("city"));
		assertEquals(GCMRegistrar.getRegistrationId(form), hmRegistration.get("tokenCode"));
		assertTrue(driver.current() instanceof BaseAct);
		assertEquals("About Us", header());
	}

	@Test
	public void registrationFormOfflineSaysSoAndClosesWithoutSending() throws Exception {
		Activity form = registrationForm();
		// With no active network info, ConnectivityManager reports the device as offline.
		shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(R.id.xtxtvwFacebookDetails);
		assertEquals("Internet connection is not available", ShadowToast.getTextOfLatestToast());
		// Offline, the Facebook tap must start no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		((CheckBox) form.findViewById(R.id.xpushCheckBox)).setChecked(true);
		type(R.id.xpushedtEmaiId, "asha@mail.in");
		// Offline, a valid entry still closes the form and returns to About Us, but nothing is
		// recorded as sent.
		tap(R.id.xpushbtnRegister);
		driver.settle();
		assertTrue(form.isDestroyed());
		assertEquals("About Us", header());
		assertTrue(server.alRegistrations.isEmpty());
	}

	@Test
	public void registrationFormSkipsOrLogsInWithFacebook() throws Exception {
		registrationForm();
		tap(R.id.xtxtvwFacebookDetails);
		// Online, the Facebook tap starts FacebookActivity. Peeking does not remove that intent,
		// and the form stays in front after settling.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), intent.getComponent().getClassName());
		driver.settle();
		assertTrue(driver.current() instanceof UserRegistration);

		tap(R.id.xpushbtnSkip);
		driver.settle();
		assertEquals("About Us", header());
		assertTrue(server.alRegistrations.isEmpty());
	}

	@Test
	public void rateUsSendsFeedbackByEmailOrOpensThePlayStore() throws Exception {
		home();
		choose("About Us");
		tap(R.id.xtxtvwRateus);
		driver.settle();
		assertTrue(driver.current() instanceof RateDialog);
		// Medium and Poor each open Feedback with `Appname` "Devotional Songs". Back after Medium
		// returns to the rate dialog so Poor can be tapped, and the Feedback screen from Poor
		// stays open for the form.
		for (int iViewId : new int[] { R.id.xlinlayMedium, R.id.xlinlayPoor }) {
			tap(iViewId);
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			assertEquals("Devotional Songs", intent.getStringExtra("Appname"));
			driver.settle();
			assertTrue(driver.current() instanceof Feedback);
			if (iViewId == R.id.xlinlayMedium) {
				driver.current().onBackPressed();
				driver.settle();
			}
		}
		// The email text uses one decimal per rating: 4 gives "4.0 Stars" and 2.5 gives "2.5
		// Stars". It then adds the chosen priority, High, and the comments.
		Activity feedback = driver.current();
		((RatingBar) feedback.findViewById(R.id.xratingBarDesign)).setRating(4);
		((RatingBar) feedback.findViewById(R.id.xratingBarContent)).setRating(3);
		((RatingBar) feedback.findViewById(R.id.xratingBarTechnical)).setRating(2.5f);
		tap(R.id.xradiobtnHigh);
		type(R.id.xedtxtComments, "More aartis please");
		tap(R.id.xbtnSubmit);
		Intent email = nextStarted();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "feedback@company.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Share your experience \n 1. Design : 4.0 Stars \n 2. Content : 3.0 Stars \n 3. Technical : 2.5 Stars"
				+ "\n \nPriority : High\n \nComments : More aartis please", email.getStringExtra(Intent.EXTRA_TEXT));

		// Back from Feedback returns to the rate dialog, where Good opens the Play Store web page.
		feedback.onBackPressed();
		driver.settle();
		tap(R.id.xlinlayGood);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.solmevex.marathibhaktigeet"), intent.getData());

		// With no app for the web link, the store app's link opens.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solmevex.marathibhaktigeet"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store.example";
		store.activityInfo.name = "store.example.Details";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
		tap(R.id.xlinlayGood);
		assertEquals(market.getData(), nextStarted().getData());
	}
}
