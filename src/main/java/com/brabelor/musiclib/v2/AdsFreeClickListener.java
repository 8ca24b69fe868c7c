/*
 * On a tap, starts the purchase of the configured product when purchases are required and it has
 * not been bought yet; otherwise the tap does nothing.
 */
package com.brabelor.musiclib.v2;

import android.view.View;

class AdsFreeClickListener implements View.OnClickListener {
	final BaseAct this$0;

	AdsFreeClickListener(BaseAct this$0) {
		this.this$0 = this$0;
	}

	public void onClick(View view) {
		if (this$0.mBaseEnt.IN_APP_PURCHASE_REQUIRED)
			if (!this$0.inApp_Main
					.is_inApp_done(this$0.mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID)) {
				this$0.inApp_Main
						.askForPurchase(this$0.mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID);
			}
	}
}
