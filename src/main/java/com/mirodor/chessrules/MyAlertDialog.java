/*
 * Builds and shows two alert dialogs: one offers the purchase link of the selected topic, the
 * other confirms a score reset. Parameters are copied into static fields because the anonymous
 * button listeners run later and read them there. A confirmed reset changes the in-memory topics,
 * the stored scores through DataStore and, in practice mode, the cracked flags, then refreshes the
 * list adapter.
 */
package com.mirodor.chessrules;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;

public class MyAlertDialog implements Constants {
	
	private static UserSettings userSettings = UserSettings.getInstance();
    private static TopicList topicList = TopicList.getInstance();
    private static DataStore dataStore = DataStore.getInstance();
    /**
     * The click handlers read these fields when pressed, so they see what the most recent show
     * call stored.
     */
    static Context mContext;
    static int mMode;
    static int mScope;
    static int mTopicPosition;
    static String mMessage;
    static String mLink;
    static ArrayAdapter<Topic> mTopicListAdapter;
	
    /**
     * Show alert for free topic. Opens the app link of the topic for purchase.
     * @param context the context
     */
	public static void showFreeAlert(Context context) {

        mContext = context;
        // Uses the topic currently selected in TopicList rather than a passed-in position.
        mTopicPosition = topicList.getSelectedTopicPositon();
        mMessage = topicList.get(mTopicPosition).getAppDesc();
        mLink = topicList.get(mTopicPosition).getAppLink();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setMessage(mMessage)
                .setPositiveButton(R.string.dialog_buy, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(mLink));
                        // ACTION_VIEW lets the system choose an app that can open the parsed link.
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.dialog_not_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog resetScoreDialog = dialogBuilder.create();
        resetScoreDialog.show();
	}

	/**
	 * Show the reset alert
     * @param context the context from which the alert has been called
	 * @param topicListAdapter topic list adapter
     * @param scope reset score for a single topic or for all topics
     * @param topicPosition selected topic position
	 */
	public static void showResetAlert(Context context, ArrayAdapter<Topic> topicListAdapter, int scope, int topicPosition) {

        // Copy parameters to static fields so that they are accessible in the event handlers
        mContext = context;
        // The mode is captured when the dialog opens; it sets the wording and decides whether
        // cracked flags are cleared.
        mMode = userSettings.getMode();
        mTopicListAdapter = topicListAdapter;
        mScope = scope;
        mTopicPosition = topicPosition;
        String modeName;

        if(mMode == MODE_PRACTICE) modeName = "practice";
        else modeName = "exam";

        String message;
        // topicPosition is read only when scope is not ALL, and it must then be a valid index.
        if(mScope == ALL) {
            message = "Reset " + modeName + " scores for all topics?";
        } else {
            String topicName = topicList.get(mTopicPosition).getName();
            message = "Reset " + modeName + " scores for " + topicName + "?";
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setMessage(message)
                .setPositiveButton(R.string.dialog_reset, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(mScope == ALL) {
                            for(int i = 0; i < topicList.size(); i++) {
                                topicList.get(i).setScore(0);
                                // storeScore picks the exam or practice file from the current
                                // mode, so only that mode's stored scores are zeroed.
                                dataStore.storeScore(topicList.get(i).getId(), 0);
                            }
                            // Only practice resets clear cracked flags; for example, a practice
                            // reset of the topic at position 2 zeroes its practice score and
                            // empties the preference file named after it, while an exam reset
                            // leaves that file alone.
                            if(mMode == MODE_PRACTICE) {
                                for(int i = 0; i < topicList.size(); i++) {
                                    dataStore.resetTopicCrackedFlags(topicList.get(i).getName());
                                }
                            }
                        } else {
                            topicList.get(mTopicPosition).setScore(0);
                            dataStore.storeScore(topicList.get(mTopicPosition).getId(), 0);
                            if(mMode == MODE_PRACTICE) {
                                dataStore.resetTopicCrackedFlags(topicList.get(mTopicPosition).getName());
                            }
                        }
                        // Redraws the list so the zeroed scores show at once.
                        mTopicListAdapter.notifyDataSetChanged();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog resetScoreDialog = dialogBuilder.create();
        resetScoreDialog.show();
	}
}
