// Stand-in for the maker's Play-billing wrapper InApp_Main (com.brabelor.simpleinappbillingv3, served by no registry): no purchase can be made, so every product reads unpaid unless a test marks it paid.
package com.brabelor.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public class InApp_Main {

	/**
	 * Products a test has marked as bought. Only setPurchasedForTest writes it; nothing in the app
	 * can.
	 */
	private static final Set<String> hsPurchased = new HashSet<String>();

	private final Activity activity;
	private String strBase64Key;

	public InApp_Main(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The app's public licence key, which the real wrapper checks purchases against. It is kept, but
	 * there are no purchases to check.
	 */
	public void setBASE_64_KEY(String strBase64Key) {
		this.strBase64Key = strBase64Key;
	}

	/**
	 * @return true only if a test marked productId as bought
	 */
	public boolean is_inApp_done(String productId) {
		return hsPurchased.contains(productId);
	}

	/**
	 * Would start the purchase of productId; here it only tells the user billing is unavailable.
	 */
	public void askForPurchase(String productId) {
		showBillingUnavailable(productId);
	}

	/**
	 * Same as askForPurchase: nothing is bought.
	 */
	public void inapp_purchase(String productId) {
		showBillingUnavailable(productId);
	}

	/**
	 * For tests only: marks productId as bought (or not) for every InApp_Main.
	 */
	public static void setPurchasedForTest(String productId, boolean bPurchased) {
		if (bPurchased) {
			hsPurchased.add(productId);
		} else {
			hsPurchased.remove(productId);
		}
	}

	private void showBillingUnavailable(String productId) {
		Toast.makeText(activity, "In-app billing is not available, \"" + productId
				+ "\" cannot be bought.", Toast.LENGTH_LONG).show();
	}
}
