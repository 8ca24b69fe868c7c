package com.brabelor.musiclib.helper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

/**
 * Row-button taps of a pager page, each with the row's position in the page and the page's songs.
 */
public interface PagerItemControlListener {

	/**
	 * Each callback gets the row's position within alAudio, which is the page's own list.
	 */
	void onPagerItemPlayPauseClicked(int position, ArrayList<AudioCls> alAudio);

	void onPagerItemDownloadClicked(int position, ArrayList<AudioCls> alAudio);

	void onPagerItemCancelClicked(int position, ArrayList<AudioCls> alAudio);

	void onPagerItemRingtoneClicked(int position, ArrayList<AudioCls> alAudio);

	void onPagerItemCallertuneClicked(int position, ArrayList<AudioCls> alAudio);

	/**
	 * Share passes the row's title as a String rather than the page's list.
	 */
	void onItemShareClicked(int position, String strTitle);
}
