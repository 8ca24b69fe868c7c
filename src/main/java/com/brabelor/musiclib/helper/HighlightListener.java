package com.brabelor.musiclib.helper;

/**
 * Lets the player mark the playing row of the list on screen, or clear the mark.
 */
public interface HighlightListener {

	/**
	 * position is the row index in the implementer's list.
	 */
	void highlightOnListItem(int position);

	/**
	 * CompletionListener calls this when a song ends, before the next song is chosen.
	 */
	void removeHighlightOnListItems();
}
