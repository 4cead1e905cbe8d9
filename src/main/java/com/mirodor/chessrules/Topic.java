/*
 * Holds one quiz topic's descriptive fields and two separate scores, one for exam mode and one for
 * practice mode. The mode is read from UserSettings once, when the Topic object is built. From
 * then on, setScore, getScore, incrementScore and getPercent all use only the score for that mode,
 * so a later mode change does not reach Topic objects that already exist. setScore and
 * incrementScore return the new percentage, not the raw score.
 */
package com.mirodor.chessrules;

public class Topic implements Constants {
	
	private UserSettings userSettings = UserSettings.getInstance();
	/**
	 * Read once at construction and never updated in this class.
	 */
	int mode = userSettings.getMode();
    private String mName = "";
    private String mId = "";
    private String mType = "";
    private boolean mFree = false;
    private int mExamScore = 0;
    private int mPracticeScore = 0;
    private int mQuestionCount = 0;
    private String mAppDesc = "";
    private String mAppLink = "";
      
    public void setName(String mName) {
        this.mName = mName;
    }
    
    public void setId(String mId) {
        this.mId = mId;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setFree(boolean mFree) {
        this.mFree = mFree;
    }

    public void setAppDesc(String mAppDesc) {
        this.mAppDesc = mAppDesc;
    }

    public void setAppLink(String mAppLink) {
        this.mAppLink = mAppLink;
    }

    /**
     * In exam mode, setScore(3) with 4 questions stores 3 in mExamScore, leaves mPracticeScore
     * unchanged and returns 75.
     */
    public int setScore(int mScore) {
    	if (mode == MODE_EXAM) {
    		this.mExamScore = mScore;
    		return getPercent();
    	}
    	else {
    		this.mPracticeScore = mScore;
    		return getPercent();
    	}
    }
       
    public void setQuestionCount(int mQuestionCount) {
        this.mQuestionCount = mQuestionCount;
    }

    public String getName() {
        return this.mName;
    }
    
    public String getId() {
        return this.mId;
    }

    public String getType() {
        return this.mType;
    }

    public boolean isFree() {
        return this.mFree;
    }

    public String getAppDesc(){
        return this.mAppDesc;
    }

    public String getAppLink() {
        return this.mAppLink;
    }

    public int getScore(){
    	if (mode == MODE_EXAM) 
    		return this.mExamScore;
    	else 
    		return this.mPracticeScore;
    }
    
    public int getQuestionCount(){
        return this.mQuestionCount;
    }
    
    /**
     * Integer division truncates, so 7 correct out of 9 gives 700 / 9 = 77. A question count of
     * zero returns 0 rather than dividing by zero.
     */
    public int getPercent() {
    	if (mQuestionCount == 0) return 0;
    	else if (mode == MODE_EXAM) return mExamScore * 100/mQuestionCount;
    	else return mPracticeScore * 100/mQuestionCount;
    }
    
    public int incrementScore() {
    	if (mode == MODE_EXAM) 
    		mExamScore++;
    	else 
    		mPracticeScore++;
    	
    	return getPercent();
	}

}
