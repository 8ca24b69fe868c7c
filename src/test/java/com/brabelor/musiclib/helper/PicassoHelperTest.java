/*
 * Runs PicassoHelper in native graphics mode so bitmaps are really decoded and scaled. `wideImage`
 * writes a PNG twice the screen's width to a temp file and returns its file Uri. `shownWidth`
 * attaches a status listener and steps the main looper until the load reports, the view gets a
 * drawable, or 10 seconds pass. The test loads the image at full width, saves it, and loads it
 * again at 50, checking each shown width.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Bitmaps are decoded, scaled and compressed as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicassoHelperTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Screen width in pixels, read once and used for both the image size and the expected widths.
	 */
	int iScreenWidth = app.getResources().getDisplayMetrics().widthPixels;

	/**
	 * An image twice as wide as the screen, as a file link.
	 */
	String wideImage() throws Exception {
		File file = File.createTempFile("wide", ".png");
		// On a 480 px screen this is a 960×480 image, so showing it at screen width halves it.
		ImageIO.write(new BufferedImage(2 * iScreenWidth, iScreenWidth, BufferedImage.TYPE_INT_RGB), "png", file);
		return Uri.fromFile(file).toString();
	}

	/**
	 * Lets the load run until the helper reports it, and returns the width of what the view shows.
	 */
	int shownWidth(PicassoHelper helper, ImageView imageView) throws Exception {
		final boolean[] bDone = { false };
		helper.setStatusListener(new PicassoHelper.StatusListener() {
			public void onError(ImageView imageView) {
				bDone[0] = true;
			}

			public void onSuccess(ImageView imageView) {
				bDone[0] = true;
			}
		});
		long lEnd = System.currentTimeMillis() + 10000;
		// The drawable check also ends the wait if the load finished before the listener was
		// attached; the time limit is 10 seconds from the start.
		while (!bDone[0] && imageView.getDrawable() == null && System.currentTimeMillis() < lEnd) {
			// `idleFor` moves the main looper clock 50 ms and runs tasks due by then; the sleep
			// gives background decoding time to progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		return ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void wideImageIsShownAtEachWidthAndSavedAsShown() throws Exception {
		String strImageUrl = wideImage();
		ImageView imgvwFull = new ImageView(app);
		PicassoHelper helper = new PicassoHelper(app, imgvwFull, strImageUrl);
		helper.apply();
		// With `apply()` the 960 px image from the example is shown 480 wide, the screen width.
		assertEquals(iScreenWidth, shownWidth(helper, imgvwFull));
		helper.saveImageToSDCard();
		// The save is expected to write a non-empty `test.jpg` at the top of external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "test.jpg").length() > 0);

		ImageView imgvwHalf = new ImageView(app);
		PicassoHelper halfHelper = new PicassoHelper(app, imgvwHalf, strImageUrl);
		halfHelper.apply(50f);
		// With `apply(50f)` the shown width is half the screen, 240 on a 480 px screen.
		assertEquals(iScreenWidth / 2, shownWidth(halfHelper, imgvwHalf));
	}
}
