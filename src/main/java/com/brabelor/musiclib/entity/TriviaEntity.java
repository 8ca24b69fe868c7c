package com.brabelor.musiclib.entity;

/**
 * Layout and header of the trivia screen.
 */
public class TriviaEntity {
	/**
	 * triviaLayoutID is 0 and headerText null until assigned.
	 */
	public int triviaLayoutID;

	public String headerText;
}
