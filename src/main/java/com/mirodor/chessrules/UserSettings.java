package com.mirodor.chessrules;

/* Final class to hold current user settings.
 * Constructor is protected; instances are obtained through getInstance()
 */
public final class UserSettings implements Constants { //no other class can inherit this class
	
	//declare self as object
	private static UserSettings userSetting = null;

	//set default values at startup
	private String mUserName = "";
	/**
	 * These defaults hold until a setter runs. The object lives only in memory, so each new
	 * process starts from these values.
	 */
	private int mMode = 1;
	private boolean mSound = false;
	private boolean mPause = false;
	private boolean mHide = false;

	// constructor with no arguments, not public
	protected UserSettings() {

	}

	/**
	 * Created on the first call. Every caller then shares this one instance, so a setting changed
	 * on one screen is seen on all.
	 */
	public static UserSettings getInstance() { //force this function to instantiate UserSettings only once
		if (userSetting == null) {
			//if there is no instance available... create new one
			userSetting = new UserSettings();
		}
		//return available or new instance
		return userSetting;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setSound(boolean sound) {
		mSound = sound;
	}

	public void setPause(boolean pause) {
		mPause = pause;
	}

	public void setHide(boolean hide) {
		mHide = hide;
	}

	public String getUserName() {
		return mUserName;
	}

	public int getMode() {
		return mMode;
	}

	public boolean getSound() {
		return mSound;
	}

	public boolean getPause() {
		return mPause;
	}

	public boolean getHide() {
		return mHide;
	}

} //end UserSettings
