/*
 * Saves app state in SharedPreferences files and loads it back into the shared UserSettings and
 * topic objects. User settings and per-topic question counts each live in one fixed file. Scores
 * go to an exam file or a practice file, picked by the mode current at each call. Cracked flags
 * use one file per topic name, keyed by question id. Every method gets its file through
 * MyAppContext, so the application's onCreate must have run first, and each store method writes
 * with commit, which saves before returning.
 */
package com.mirodor.chessrules;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class DataStore implements Constants
{
	/**
	 * Lazily created single instance, built by getInstance on first use.
	 */
	private static DataStore dataStore = null;
	private UserSettings userSettings;
	private SharedPreferences sharedPref;
	private SharedPreferences.Editor editor;

	protected DataStore() 
	{
		// Holds the same UserSettings object the rest of the app reads, so values loaded by
		// getUserSettings are seen everywhere.
		userSettings = UserSettings.getInstance(); 
	}

	public static DataStore getInstance() 
	{
		if (dataStore == null) 
			dataStore = new DataStore(); 
		return dataStore;
	}

	public void storeUserSettings()
	{
		sharedPref = MyAppContext.getAppContext().getSharedPreferences(USER_SETTINGS_FILE, Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		editor.putString(USER_NAME_SETTING, userSettings.getUserName());
		editor.putInt(MODE_SETTING, userSettings.getMode());
		editor.putBoolean(SOUND_SETTING, userSettings.getSound());
		editor.putBoolean(PAUSE_SETTING, userSettings.getPause());
		editor.putBoolean(HIDE_SETTING, userSettings.getHide());
		editor.commit();
	}
	
	public void getUserSettings()
	{
		sharedPref = MyAppContext.getAppContext().getSharedPreferences(USER_SETTINGS_FILE, Context.MODE_PRIVATE);
		// Defaults apply when a key is absent, as on first launch: the user name hint string,
		// practice mode and every flag false.
		userSettings.setUserName(sharedPref.getString(USER_NAME_SETTING, MyAppContext.getAppContext().getResources().getString(R.string.user_name_hint)));
		userSettings.setMode(sharedPref.getInt(MODE_SETTING, MODE_PRACTICE));
		userSettings.setSound(sharedPref.getBoolean(SOUND_SETTING, false));
		userSettings.setPause(sharedPref.getBoolean(PAUSE_SETTING, false));
		userSettings.setHide(sharedPref.getBoolean(HIDE_SETTING, false));
	}
	
	// Store question counts data
	public void storeQuestionCounts(ArrayList<Topic> topicList)
	{
	    sharedPref = MyAppContext.getAppContext().getSharedPreferences(QUESTION_COUNTS_FILE, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        for(int i = 0; i < topicList.size(); i++) {
            // Keys are topic ids, so two topics sharing an id overwrite each other's count and the
            // last one in the list wins.
            editor.putInt(topicList.get(i).getId(), topicList.get(i).getQuestionCount());
        }
        editor.commit();
	}

    // Retrieve question counts data
    public void getQuestionCounts(TopicList topicList)
    {
        sharedPref = MyAppContext.getAppContext().getSharedPreferences(QUESTION_COUNTS_FILE, Context.MODE_PRIVATE);
        for(int i = 0; i < topicList.size(); i++) {
            // A topic whose count was never stored gets 0.
            topicList.get(i).setQuestionCount(sharedPref.getInt(topicList.get(i).getId(), 0));
        }
    }
	
	// Store score data
	public void storeScore(String topicId, int score)
	{
		// The mode is read now, not when the score was earned: in exam mode, storeScore("t1", 80)
		// writes to the exam file and leaves t1's practice score unchanged.
		if(userSettings.getMode() == MODE_EXAM)
			sharedPref = MyAppContext.getAppContext().getSharedPreferences(EXAM_SCORES_FILE, Context.MODE_PRIVATE);
		else
			sharedPref = MyAppContext.getAppContext().getSharedPreferences(PRACTICE_SCORES_FILE, Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		editor.putInt(topicId, score);
		editor.commit();
	}

	// Get score data
	public int getScore(TopicList topicList)
	{
		if(userSettings.getMode() == MODE_EXAM)
			sharedPref = MyAppContext.getAppContext().getSharedPreferences(EXAM_SCORES_FILE, Context.MODE_PRIVATE);
		else
			sharedPref = MyAppContext.getAppContext().getSharedPreferences(PRACTICE_SCORES_FILE, Context.MODE_PRIVATE);
		int topicIndex = topicList.getSelectedTopicPositon();
		// Loads the selected topic's stored score, or 0 if absent, into that topic and returns
		// whatever setScore returns.
		return topicList.get(topicIndex).setScore(sharedPref.getInt(topicList.get(topicIndex).getId(), 0));
	}

    // Get scores for all topics
    public void getAllScores(TopicList topicList)
    {
        if(userSettings.getMode() == MODE_EXAM)
            sharedPref = MyAppContext.getAppContext().getSharedPreferences(EXAM_SCORES_FILE, Context.MODE_PRIVATE);
        else
            sharedPref = MyAppContext.getAppContext().getSharedPreferences(PRACTICE_SCORES_FILE, Context.MODE_PRIVATE);
        for(int i = 0; i < topicList.size(); i++) {
            topicList.get(i).setScore(sharedPref.getInt(topicList.get(i).getId(), 0));
        }
    }
	
	// Store the status of all questions cracked in practice mode.
	// Saves each topic in a different private preference file.
	public void storeCrackedFlags(String topicName, ArrayList<Question> questionList)
	{
		sharedPref = MyAppContext.getAppContext().getSharedPreferences(topicName, Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		for (int i = 0; i < questionList.size(); i++) {
			// The question id is appended to an empty string because preference keys are strings;
			// the file is named by the topic name, not its id.
			editor.putBoolean(questionList.get(i).getId() + "", questionList.get(i).isCracked());
		}
		editor.commit();
	}
	
	// Unset cracked flags for all questions in a topic
	public void resetTopicCrackedFlags(String topicName)
	{
		sharedPref = MyAppContext.getAppContext().getSharedPreferences(topicName, Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		// clear removes every key, so afterwards getUncrackedQuestionList returns the topic's
		// whole list.
		editor.clear();
		editor.commit();
	}

	/**
	 * Gets list of UNcracked questions for a topic
	 * @param topicName the actual topic of the questions
	 * @param questionList the question list of the topic
	 * @return uncrackedQuestionList all the questions of the topic that are yet to be cracked
	 */
	public ArrayList<Question> getUncrackedQuestionList(String topicName, ArrayList<Question> questionList) 
	{
		ArrayList<Question> uncrackedQuestionList = new ArrayList<Question>();
		sharedPref = MyAppContext.getAppContext().getSharedPreferences(topicName, Context.MODE_PRIVATE);
		for(int i = 0; i < questionList.size(); i++){
			// A question with no stored flag counts as uncracked, and the result keeps the input
			// order.
			if(!sharedPref.getBoolean(questionList.get(i).getId() + "", false)) {
				uncrackedQuestionList.add(questionList.get(i));
			}
		}
		return uncrackedQuestionList;
	}
}
