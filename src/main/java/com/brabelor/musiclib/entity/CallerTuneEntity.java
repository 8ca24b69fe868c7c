/*
 * Carries the resource ids of the caller-tune screen, its drop-down popup and the popup's list
 * rows as public int fields with no logic; each is 0 until assigned.
 */
package com.brabelor.musiclib.entity;

/**
 * Layouts and view ids of the caller-tune screen.
 */
public class CallerTuneEntity {
	public int res_layout_callertune;
	public int res_id_linlayCallerTuneParent;
	public int res_id_txtvwSongTitle;
	public int res_id_txtvwCarrier;
	public int res_id_btnActivate;
	public int res_layout_callertune_custom_popup_screen;
	public int res_id_lstvwDropDown;
	public int res_layout_popup_list_item;
	public int res_id_txtvwCarrierItem;
}
