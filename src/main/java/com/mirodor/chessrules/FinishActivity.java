/*
 * Shows the end-of-topic screen. It reads the topic name and list position from the launching
 * intent and the user's name and mode from UserSettings. From the topic's percent it builds a
 * title, two messages and a score line. Once a free topic is finished, it is marked as tried.
 */
package com.mirodor.chessrules;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FinishActivity extends Activity implements Constants
{
	private String topicName;
	private int userMode;
	private String userName;
	private int topicPosition;
    private TextView tvTitle;
	private TextView tvMsg1;
	private TextView tvMsg2;
	private TextView tvTopicName;
	private TextView tvUserMode;
	private TextView tvTopicScore;
	UserSettings userSettings = UserSettings.getInstance();
    private TopicList topicList = TopicList.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.finish);
		// The intent must carry extras with TOPIC_NAME and TOPIC_POSITION, and the position must
		// be a valid index into topicList.
		Bundle extras = getIntent().getExtras();
		topicName = extras.getString(TOPIC_NAME);
		topicPosition = extras.getInt(TOPIC_POSITION);
		userName = userSettings.getUserName();
		userMode = userSettings.getMode();
	
		// The navigation bar and footer setup that follows looks up views in the finish layout, so
		// it must come after setContentView.
		setTitle(topicName);
		(NavigationBar.getInstance()).display(FINISH_SCREEN, this);
		(Footer.getInstance()).displayFooter(this);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTopicName = (TextView) findViewById(R.id.tvTopicName);
		tvUserMode = (TextView) findViewById(R.id.tvUserMode);
		tvTopicScore = (TextView) findViewById(R.id.tvTopicScore);
		tvMsg1 = (TextView) findViewById(R.id.tvText);
		tvMsg2 = (TextView) findViewById(R.id.tvMsgText);
		
		String myMode;
		int myScore;
		String myTitle;
		String myMsg1;
		String myMsg2;
		   
		// Exam mode counts any nonzero percent as success, while practice needs exactly 100; for
		// example, 60% is congratulated in exam mode but asks for a re-attempt in practice mode.
		if(userMode == MODE_EXAM) {
			myMode = "Examination";
			myScore = topicList.get(topicPosition).getPercent();
			if(myScore != 0) {
				myTitle = "Congrats " + userName + " !";
				myMsg1 = "You have successfully completed";
				myMsg2 = "Please reset the topic score to 0 if you want to retry the topic.";
			} else {
				myTitle = userName;
				myMsg1 = "You have completed";
				myMsg2 = "";
			}
		} else {
			myMode = "Practice";
			myScore = topicList.get(topicPosition).getPercent();
			if(myScore == 100) {
				myTitle = "Congrats " + userName + " !";
				myMsg1 = "You have successfully completed";
				myMsg2 = "Please reset the topic score to 0 if you want to retry the topic.";
			} else {
				myTitle = userName;
				myMsg1 = "It seems like you have not solved all the questions in the first attempt.";
				myMsg2 = "Please re-attempt the topic to complete";
			}
		}
		
		tvTitle.setText(myTitle);
		tvMsg1.setText(myMsg1);
		tvTopicName.setText(topicName);
		tvUserMode.setText(" Mode : " + myMode);
		tvTopicScore.setText(" Score : " + myScore + "%");
		tvMsg2.setText(myMsg2);
		
		// Remember that the user has tried the free topic
		if(topicList.get(topicPosition).isFree()) {
			topicList.setTriedFreeTopic(true);
		}
	}
	

}
