package com.brabelor.musiclib.helper;

/**
 * Row-button taps that a list adapter hands to its screen, each with the row's position and link.
 */
public interface ItemControlListener {

	/**
	 * Every callback takes the same pair, so the screen can act on the row without looking it up
	 * again.
	 */
	void onItemPlayPauseClicked(int position, String strLink);

	void onItemDownloadClicked(int position, String strLink);

	void onItemCancelClicked(int position, String strLink);

	void onItemRingtoneClicked(int position, String strLink);

	void onItemCallertuneClicked(int position, String strLink);

	void onItemFavouriteClicked(int position, String strLink);

	void onItemShareClicked(int position, String strLink);
}
