/*
 * Checks push messages, ads and analytics through what reaches the notification manager, the
 * started activities and the log. logged() counts log lines under a tag that contain every given
 * part. minutesPass() moves the main looper's clock one minute at a time and settles after each,
 * so timed ad requests fire as they would over real minutes. The interstitial checks count the
 * "started showFullScreenAd" line under the SplashAct tag, one line for each request.
 */
package com.solmevex.marathibhaktigeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brabelor.musiclib.v2.BaseAct;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushAdsJobsTest extends JobsBase {

	/**
	 * How many messages under this tag hold all these parts.
	 */
	static int logged(String strTag, String... arrParts) {
		int iCount = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(strTag)) {
			// An item counts only if every part is in its message; with no parts given, every item
			// under the tag counts.
			boolean bAll = true;
			for (String strPart : arrParts) {
				bAll &= item.msg.contains(strPart);
			}
			iCount += bAll ? 1 : 0;
		}
		return iCount;
	}

	void minutesPass(int iMinutes) {
		for (int i = 0; i < iMinutes; i++) {
			// Settling after each minute, not once after them all, lets each minute's timed work
			// run before the next minute passes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			driver.settle();
		}
	}

	@Test
	public void pushMessagePostsANotificationThatOpensSplashAct() throws Exception {
		home();
		Application application = RuntimeEnvironment.getApplication();
		// A receive broadcast for this package carrying a message extra. The app turns it into one
		// notification titled Devotional Songs, with the message as its text and the launcher
		// icon, and its intent opens SplashAct.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(application.getPackageName())
				.addCategory(application.getPackageName()).putExtra("message", "New aartis are here");
		application.sendBroadcast(message);
		driver.settle();
		NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Devotional Songs", shadowOf(notification).getContentTitle());
		assertEquals("New aartis are here", shadowOf(notification).getContentText());
		assertEquals(R.drawable.ic_launcher, notification.icon);
		notification.contentIntent.send();
		Intent intent = shadowOf(application).peekNextStartedActivity();
		assertEquals(SplashAct.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void adsAreRequestedAndAnalyticsLogsScreensAndEvents() throws Exception {
		home();
		AdView adView = (AdView) driver.current().findViewById(R.id.xadView);
		// The banner's unit comes from the admob_banner_ad_unit_id string. Launching logs one ad
		// request, one screen view for the splash screen and one App Start event.
		assertEquals(driver.current().getString(R.string.admob_banner_ad_unit_id), adView.getAdUnitId());
		assertEquals(1, logged("Ads", "Starting ad request."));
		assertEquals(1, logged("GAv3", "&t=appview", "&cd=Screen_Splash Screen"));
		assertEquals(1, logged("GAv3", "&t=event", "&el=App Start"));

		// The interstitial is asked for a minute after home shows; nothing loads, and a minute
		// after the ad library gives up (on its own threads), the next is asked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		driver.settle();
		// At 59 s nothing has been asked for; one more minute, 119 s in all, brings the first
		// request.
		assertEquals(0, logged("SplashAct", "started showFullScreenAd"));
		minutesPass(1);
		assertEquals(1, logged("SplashAct", "started showFullScreenAd"));
		assertEquals(1, logged("Ads", "Using InterstitialAdManager"));
		driver.waitFor(new AppDriver.Condition() {
			@Override
			public boolean holds() {
				// Each check lets another minute pass, so the wait ends at the second request
				// however long the first takes to fail.
				minutesPass(1);
				return logged("SplashAct", "started showFullScreenAd") >= 2;
			}
		});
		assertTrue(driver.current() instanceof BaseAct);

		// A share tap logs its event under the Base Player category.
		tap(R.id.ximgvwShare);
		assertEquals(1, logged("GAv3", "&t=event", "&ec=Base Player", "&ea=Share Button Clicked"));
	}

	@Test
	public void noInterstitialWhileTheAppIsNotInFront() throws Exception {
		home();
		// The app's own process is made to report background importance, and three minutes bring
		// no request. The same object is then set to foreground in place, without being registered
		// again, and the next minute brings a request.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setProcesses(Collections.singletonList(process));
		minutesPass(3);
		assertEquals(0, logged("SplashAct", "started showFullScreenAd"));

		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		minutesPass(1);
		assertTrue(logged("SplashAct", "started showFullScreenAd") > 0);
	}
}
