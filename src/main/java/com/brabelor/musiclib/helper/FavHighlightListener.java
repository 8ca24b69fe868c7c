package com.brabelor.musiclib.helper;

/**
 * Lets the player mark the playing row of the favourites list, or clear the mark.
 */
public interface FavHighlightListener {

	/**
	 * position is the row index in the list the implementer shows.
	 */
	void highlightFavOnListItemClicked(int position);

	void removeHighlightFavOnListItems();
}
