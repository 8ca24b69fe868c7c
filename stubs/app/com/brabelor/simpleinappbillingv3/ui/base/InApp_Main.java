// Stand-in for the maker's Play-billing wrapper InApp_Main (com.brabelor.simpleinappbillingv3, served by no registry): no purchase can be made, so every product reads unpaid.
package com.brabelor.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.widget.Toast;

public class InApp_Main {

	private final Activity activity;

	public InApp_Main(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The app's public licence key, which the real wrapper checks purchases against. There are no
	 * purchases to check.
	 */
	public void setBASE_64_KEY(String strBase64Key) {
	}

	/**
	 * @return false: nothing is ever bought
	 */
	public boolean is_inApp_done(String productId) {
		return false;
	}

	/**
	 * Would start the purchase of productId; here it only tells the user billing is unavailable.
	 */
	public void askForPurchase(String productId) {
		showBillingUnavailable(productId);
	}

	private void showBillingUnavailable(String productId) {
		Toast.makeText(activity, "In-app billing is not available, \"" + productId
				+ "\" cannot be bought.", Toast.LENGTH_LONG).show();
	}
}
