/*
 * Tests the launch path from SplashAct to the home screen. It covers the audio quality dialog on
 * first launch, the offer of a newer song list, the link chosen by the stored quality, sending the
 * push registration id, and reading the song list back without a network. A later launch is made
 * with AppDriver.newProcess() and a new AppDriver(false); stored preferences and the server's
 * records still hold after it. Tests that put version 2.0 at VERSION_PATH get the bundled list,
 * and the test that does not is offered a New Song List.
 */
package com.solmevex.marathibhaktigeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import unnamed.ArticleLoader;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest extends JobsBase {

	static final String VERSION_PATH = "content.example/bhaktigeet/version.json";

	SharedPreferences prefs;

	@Before
	public void setUpPrefs() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Launches the app and answers the quality dialog with the option at index.
	 */
	void launchChoosingQuality(int index) {
		driver.launch(SplashAct.class);
		AlertDialog dialog = (AlertDialog) AppDriver.dialog();
		ListView lstvwOptions = dialog.getListView();
		// Passes the option's index as both position and id, with no item view.
		lstvwOptions.performItemClick(null, index, index);
		driver.settle();
	}

	@Test
	public void firstLaunchAsksQualityThenShowsBundledSongsAndMenu() throws Exception {
		server.put(VERSION_PATH, "{\"VersionInfos\":[{\"version\":2.0}]}");
		driver.launch(SplashAct.class);
		String strScreen = driver.screen();
		// The dialog lists the three qualities in this order, so index 1 is 3G/Wi-Fi, which is
		// stored under the STREAMING_QUALITY preference.
		assertTrue(strScreen, strScreen.contains("Select Default Audio Quality\n  2G/EDGE\n  3G/Wi-Fi\n  HIGH"));

		((AlertDialog) AppDriver.dialog()).getListView().performItemClick(null, 1, 1);
		driver.settle();

		assertEquals("3G/Wi-Fi", prefs.getString("com.brabelor.musiclib.STREAMING_QUALITY", ""));
		assertTrue(driver.current() instanceof BaseAct);
		strScreen = driver.screen();
		// The bundled list has Abhang One and Aarti Three but not Gavlan Four, which appears once
		// the newer list is taken.
		assertTrue(strScreen, strScreen.contains("Sample Abhang One") && strScreen.contains("Sample Aarti Three"));
		assertFalse(strScreen, strScreen.contains("Sample Gavlan Four"));
		// The toolbar's first item holds a submenu; its titles are joined with ";" in menu order.
		Menu menu = ((Toolbar) driver.current().findViewById(R.id.xtoolbar)).getMenu().getItem(0).getSubMenu();
		String strItems = "";
		for (int i = 0; i < menu.size(); i++) {
			strItems += menu.getItem(i).getTitle() + ";";
		}
		assertEquals("Devotional Songs;Settings;Favourites;Share App;About Us;", strItems);
	}

	@Test
	public void newerListIsOfferedShownAndKept() throws Exception {
		launchChoosingQuality(1);
		String strScreen = driver.screen();
		assertTrue(strScreen, strScreen.contains("New Song List"));
		((AlertDialog) AppDriver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		driver.settle();
		assertTrue(driver.current() instanceof BaseAct);
		assertTrue(driver.screen(), driver.screen().contains("Sample Gavlan Four"));

		// The next launch asks nothing and shows the new list.
		AppDriver.newProcess();
		driver = new AppDriver(false);
		driver.launch(SplashAct.class);
		assertTrue(driver.current() instanceof BaseAct);
		assertTrue(driver.screen(), driver.screen().contains("Sample Gavlan Four"));
	}

	@Test
	public void chosenQualityPicksThePlayedLink() throws Exception {
		server.put(VERSION_PATH, "{\"VersionInfos\":[{\"version\":2.0}]}");
		launchChoosingQuality(0);
		// Index 0 is 2G/EDGE, which gives the first song its link under low/. Storing 3G/Wi-Fi and
		// relaunching gives the link without low/.
		AudioCls objAudio = SongListPagerFragment.alAudio.get(0);
		assertEquals("http://content.example/bhaktigeet/audio/low/track01.mp3", objAudio.getStrSLink());

		prefs.edit().putString("com.brabelor.musiclib.STREAMING_QUALITY", "3G/Wi-Fi").commit();
		AppDriver.newProcess();
		driver = new AppDriver(false);
		driver.launch(SplashAct.class);
		assertEquals("http://content.example/bhaktigeet/audio/track01.mp3", SongListPagerFragment.alAudio.get(0).getStrSLink());
	}

	@Test
	public void registrationIdIsSentOnceOnTheNextLaunch() throws Exception {
		server.put(VERSION_PATH, "{\"VersionInfos\":[{\"version\":2.0}]}");
		launchChoosingQuality(1);
		// The first launch gets a registration id but sends nothing. The second launch sends it
		// once, with the token, platform and product code, and sets UserRegistration.
		String strRegId = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
		assertFalse(strRegId.isEmpty());
		assertTrue(server.alRegistrations.isEmpty());

		AppDriver.newProcess();
		driver = new AppDriver(false);
		driver.launch(SplashAct.class);
		driver.waitFor(new AppDriver.Condition() {
			@Override
			public boolean holds() {
				return prefs.getBoolean("UserRegistration", false);
			}
		});
		assertEquals(1, server.alRegistrations.size());
		Map<String, String> hmRegistration = server.alRegistrations.get(0);
		assertEquals(strRegId, hmRegistration.get("tokenCode"));
		assertEquals("Android", hmRegistration.get("Platform"));
		assertEquals("MBG", hmRegistration.get("ProductCode"));

		AppDriver.newProcess();
		driver = new AppDriver(false);
		driver.launch(SplashAct.class);
		// Gives the third launch half a second in which it could send again; the count must still
		// be one.
		Thread.sleep(500);
		assertEquals(1, server.alRegistrations.size());
	}

	@Test
	public void listFetchedOnlineIsReadBackOffline() throws Exception {
		ArticleLoader loader = new ArticleLoader(RuntimeEnvironment.getApplication(), "songs.json");
		String strUrl = RuntimeEnvironment.getApplication().getString(R.string.str_json_url);
		// The first parse reads four songs from the list's url. With no active network the same
		// loader still returns four, so the list fetched online is read back offline.
		assertEquals(4, loader.parseArticles(strUrl, "songs.json").getTracks().size());
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals(4, loader.parseArticles(strUrl, "songs.json").getTracks().size());
	}
}
