package com.solmevex.marathibhaktigeet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ContentServer;

/**
 * The start command (README): launches the app from SplashAct in Robolectric, with the content
 * stand-in running, and prints each screen until the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ContentServer server = ContentServer.start();
		try {
			new AppDriver(true).launch(SplashAct.class);
		} finally {
			// Stopping in finally clears the proxy settings and served files even when the launch
			// throws.
			server.stop();
		}
	}
}
