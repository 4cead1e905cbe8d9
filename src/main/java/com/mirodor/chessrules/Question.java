/*
 * Holds one multiple-choice question: its id, text, four choice slots, an answer slot, and solved
 * and cracked flags. Choices and answer share one index scheme through setChoice and getChoice,
 * with 0 to 3 for choices and 4 for the answer.
 */
package com.mirodor.chessrules;

public class Question {

	private int mId = 0;
	private String mQuestion = "";
	private String mChoice1 = "";
	private String mChoice2 = "";
	private String mChoice3 = "";
	private String mChoice4 = "";
	private String mAnswer = "";
	private boolean mIsSolved = false;
	private boolean mIsCracked = false;
	
	public void setId (int id) {
		mId = id;
	}

	public void setQuestion (String question) {
		mQuestion = question;
	}
	
	public void setChoice (int choiceNumber, String choice) {
		// The marker "DO_NOT_SHOW" is stored as an empty string, so that slot reads back as "".
		if (choice.equals("DO_NOT_SHOW")) choice = "";
		// Any number outside 0 to 4 matches no case and changes nothing.
		switch (choiceNumber) {
		case 0:
			mChoice1 = choice;
			break;
		case 1:
			mChoice2 = choice;
			break;
		case 2:
			mChoice3 = choice;
			break;
		case 3:
			mChoice4 = choice;
			break;
		case 4:
			mAnswer = choice;
			break;
		}
	}
	
	public void setSolved (boolean isSolved) {
		mIsSolved = isSolved;
	}
	
	public void setCracked (boolean isCracked) {
		mIsCracked = isCracked;
	}
	
	public int getId () {
		return mId;
	}
	
	public String getQuestion () {
		return mQuestion;
	}
	
	public String getChoice (int choiceNumber) {
		// Any index outside 0 to 4 returns this empty string.
		String choice = "";
		switch (choiceNumber) {
		case 0:
			choice = mChoice1;
			break;
		case 1:
			choice = mChoice2;
			break;
		case 2:
			choice = mChoice3;
			break;
		case 3:
			choice = mChoice4;
			break;
		case 4:
			choice = mAnswer;
			break;
		}
		return choice;
	}
	
	public boolean isSolved () {
		return mIsSolved;
	}
		
	public boolean isCracked () {
		return mIsCracked;
	}
}
