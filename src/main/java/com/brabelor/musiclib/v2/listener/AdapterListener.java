package com.brabelor.musiclib.v2.listener;

/**
 * Tells the screen that its adapter's data changed and the list must be reloaded.
 */
public interface AdapterListener {

	/**
	 * Called once the adapter's data has changed, so the screen reloads its list.
	 */
	void refreshAdapter();
}
