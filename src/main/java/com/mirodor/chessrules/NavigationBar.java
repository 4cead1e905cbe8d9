/*
 * Sets up the shared top bar for the screen being shown. Each display call rebinds the bar's views
 * from the calling activity's layout and attaches Settings and Topics click handlers. It then
 * hides, shows or recolours parts of the bar for that screen. One lazily created instance keeps
 * the views and the context of the last activity that called display, and the click handlers use
 * that context to start the next screen.
 */
package com.mirodor.chessrules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public final class NavigationBar implements Constants {

	private static NavigationBar navigationBar = null;
	private Context context;
	private TextView tvSettings;
	private TextView tvTopics;
	private TextView tvMode;
	private TextView tvScoreLabel;
	private TextView tvScore;
	private View vDivider;
	private View vDivider2;
	private ImageButton ibResetAllScores;
	private ImageButton ibEmail;
	private ImageButton ibHelp;
	private UserSettings userSettings;
	private TopicList topicList;

	protected NavigationBar() {
		userSettings = UserSettings.getInstance(); 
		topicList = TopicList.getInstance(); 
	}

	public static NavigationBar getInstance() {
		if (navigationBar == null) 
			navigationBar = new NavigationBar(); 
		return navigationBar;
	}
	
	public void display(int screen, Activity parent) {
		
		// Kept for the click handlers, which start activities from the last parent passed in.
		context = parent;
		tvSettings = (TextView) parent.findViewById(R.id.settings);
		vDivider = parent.findViewById(R.id.divider);
		tvTopics = (TextView) parent.findViewById(R.id.topics);
		vDivider2 = parent.findViewById(R.id.divider2);
		tvMode = (TextView) parent.findViewById(R.id.mode);
		tvScoreLabel = (TextView) parent.findViewById(R.id.scoreLabel);
		tvScore = (TextView) parent.findViewById(R.id.score);
		ibResetAllScores = (ImageButton) parent.findViewById(R.id.ibResetAllScores);
		ibHelp = (ImageButton) parent.findViewById(R.id.ibHelp);
		ibEmail = (ImageButton) parent.findViewById(R.id.ibEmail);

        tvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSettings = new Intent(context, SettingsActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the back stack and closes
                // the activities above it instead of stacking a new one.
                intentSettings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentSettings);
            }
        });

        tvTopics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentTopics = new Intent(context, TopicsActivity.class);
                intentTopics.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentTopics);
            }
        });

		// Views that a case does not touch keep their layout state; an unknown screen value gets
		// only the click handlers.
		switch (screen) {
		// Settings screen: only the non-clickable Settings title and the help and email buttons
		// stay visible.
		case SETTINGS_SCREEN: {
			tvSettings.setVisibility(View.VISIBLE);
			tvSettings.setClickable(false);
			vDivider.setVisibility(View.GONE);
			tvTopics.setVisibility(View.GONE);
			vDivider2.setVisibility(View.GONE);
			tvMode.setVisibility(View.GONE);
			tvScoreLabel.setVisibility(View.GONE);
			tvScore.setVisibility(View.GONE);
			ibResetAllScores.setVisibility(View.GONE);
			ibHelp.setVisibility(View.VISIBLE);
			ibHelp.setClickable(true);
			ibEmail.setVisibility(View.VISIBLE);
			ibEmail.setClickable(true);
			}
			break;
		// Topics screen: Settings becomes a COLOR_BLUE clickable link and the mode label reads
		// PRACTICE or EXAM; the Topics label and the reset-all button keep their layout state.
		case TOPICS_SCREEN: {
			tvSettings.setTextColor(Color.parseColor(COLOR_BLUE));
			tvSettings.setClickable(true);
			tvMode.setText((userSettings.getMode() == MODE_PRACTICE) ? "PRACTICE" : "EXAM");
			tvScoreLabel.setVisibility(View.GONE);
			tvScore.setVisibility(View.GONE);
			ibHelp.setVisibility(View.GONE);
			ibEmail.setVisibility(View.GONE);
		}
			break;
		// Question screen: Settings and Topics both become clickable links, and the score label
		// and score stay visible, unlike on the finish screen.
		case QUESTION_SCREEN: {
			tvSettings.setTextColor(Color.parseColor(COLOR_BLUE));
			tvSettings.setClickable(true);
			tvTopics.setTextColor(Color.parseColor(COLOR_BLUE));
			tvTopics.setClickable(true);
			vDivider2.setVisibility(View.GONE);
			ibResetAllScores.setVisibility(View.GONE);
			ibHelp.setVisibility(View.GONE);
			ibEmail.setVisibility(View.GONE);
			}
			break;
		case FINISH_SCREEN: {
			tvSettings.setTextColor(Color.parseColor(COLOR_BLUE));
			tvSettings.setClickable(true);
			tvTopics.setTextColor(Color.parseColor(COLOR_BLUE));
			tvTopics.setClickable(true);
			vDivider2.setVisibility(View.GONE);
			tvScoreLabel.setVisibility(View.GONE);
			tvScore.setVisibility(View.GONE);
			ibResetAllScores.setVisibility(View.GONE);
			ibHelp.setVisibility(View.GONE);
			ibEmail.setVisibility(View.GONE);
			}
			break;
		// Help screen: the Settings view becomes a non-clickable title showing the help title
		// text, and everything else in the bar is hidden.
		case HELP_SCREEN: {
			tvSettings.setVisibility(View.VISIBLE);
			tvSettings.setClickable(false);
			tvSettings.setText(R.string.help_title);
			vDivider.setVisibility(View.GONE);
			tvTopics.setVisibility(View.GONE);
			vDivider2.setVisibility(View.GONE);
			tvMode.setVisibility(View.GONE);
			tvScoreLabel.setVisibility(View.GONE);
			tvScore.setVisibility(View.GONE);
			ibResetAllScores.setVisibility(View.GONE);
			ibHelp.setVisibility(View.GONE);
			ibEmail.setVisibility(View.GONE);
			}
			break;
		}
	}
}
