/*
 * Holds one numbered answer option and its display text; the text "DO NOT SHOW" is stored as an
 * empty string, so such an option displays blank.
 */
package com.mirodor.chessrules;

public class Choice {
	
	private int mChoiceNumber;
	private String mChoiceText;
	
	public Choice() {
		mChoiceNumber = 0;
		mChoiceText = "";
	}
	
	public Choice(int choiceNumber, String choiceText) {
		setChoiceNumber(choiceNumber);
		setChoiceText(choiceText);
	}
	
	public void setChoiceNumber(int choiceNumber) {
		mChoiceNumber = choiceNumber;
	}
	
	public void setChoiceText(String choiceText) {
		// choiceText must be non-null, because equals is called on it.
		mChoiceText = (choiceText.equals("DO NOT SHOW")) ? "" : choiceText;
	}
	
	/**
	 * 
	 * @return choice Text of this choice.
	 */
	public String getChoiceText() {
		return mChoiceText;
	}
	
	public int getChoiceNumber() {
		return mChoiceNumber;
	}
}
