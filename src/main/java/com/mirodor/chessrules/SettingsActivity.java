/*
 * Shows a settings screen that fills its widgets from the shared UserSettings each time it
 * resumes, and writes the widget values back when Continue is pressed. onCreate binds the views,
 * draws the navigation bar and footer, and wires three buttons. Continue saves and then opens the
 * topics screen, help opens the help screen, and the mail button starts an ACTION_VIEW intent with
 * a mailto address. onResume also reads a flag on the shared TopicList and, when it is set, clears
 * it and shows an alert.
 */
package com.mirodor.chessrules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

public class SettingsActivity extends Activity implements Constants {
	
	private Button btContinue;
	private EditText etUserName;
	private RadioButton rbPractice;
	private RadioButton rbExam;
	private CheckBox cbPause;
	private CheckBox cbSound;
	private CheckBox cbHide;
	private ImageButton ibHelp;
	private ImageButton ibEmail;
	/**
	 * Singleton shared with other screens. saveUserSettings copies widget values into it before
	 * calling dataStore.storeUserSettings(), and displayUserSettings reads from it after calling
	 * dataStore.getUserSettings().
	 */
	private UserSettings userSettings = UserSettings.getInstance();
	DataStore dataStore = new DataStore();
	private TopicList topicList = TopicList.getInstance();
	final Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);

		btContinue = (Button) findViewById(R.id.btContinue);
		etUserName = (EditText) findViewById(R.id.user_name);
		rbPractice = (RadioButton) findViewById(R.id.rbPractice);
		rbExam = (RadioButton) findViewById(R.id.rbExam);
		cbSound = (CheckBox) findViewById(R.id.cbSound);
		cbPause = (CheckBox) findViewById(R.id.cbPause);
		cbHide = (CheckBox) findViewById(R.id.cbHide);
		ibHelp = (ImageButton) findViewById(R.id.ibHelp);
		ibEmail = (ImageButton) findViewById(R.id.ibEmail);
		
		NavigationBar navigationBar = NavigationBar.getInstance();
		navigationBar.display(SETTINGS_SCREEN, this);
		
		Footer footer = Footer.getInstance();
		footer.displayFooter(this);
		
		btContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				// Saving comes before starting TopicsActivity so the next screen reads the choices
				// just made.
				saveUserSettings();

				Intent intent = new Intent(getBaseContext(), TopicsActivity.class);
				SettingsActivity.this.startActivity(intent);
				
			}
		});
		
		ibHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				Intent intent = new Intent(getBaseContext(), HelpActivity.class);
				SettingsActivity.this.startActivity(intent);
				
			}
		});
		
		ibEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse("mailto:support@quizapp.example"));
			    startActivity(intent);
			}
		});
        
		
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Refreshing on every resume, not only in onCreate, keeps the widgets in step with
	    // settings changed while another screen was in front.
	    displayUserSettings();
	    
	    if(topicList.isTriedFreeTopic()) {
	    	// The flag is cleared before the alert is shown, so later resumes do not show it
	    	// again.
	    	topicList.setTriedFreeTopic(false);
	        MyAlertDialog.showFreeAlert(this);

	    }
	    
	}

	@Override
	public void onPause() {
		super.onPause();
 	}
 	
 	private void saveUserSettings() {
		
		userSettings.setUserName(etUserName.getText().toString());
		userSettings.setSound(cbSound.isChecked());
		userSettings.setPause(cbPause.isChecked());
		userSettings.setHide(cbHide.isChecked());
		
		// Only the practice button is checked here; whenever it is not checked, exam mode is
		// stored, even if neither radio button is checked.
		if(rbPractice.isChecked())
			userSettings.setMode(MODE_PRACTICE);
		else
			userSettings.setMode(MODE_EXAM);
		
		dataStore.storeUserSettings();
		
    }

	private void displayUserSettings() {

		// Any return value is ignored; the widgets are filled from the userSettings singleton on
		// the lines below.
		dataStore.getUserSettings();
		
		etUserName.setText(userSettings.getUserName());
		cbSound.setChecked(userSettings.getSound());
		cbPause.setChecked(userSettings.getPause());
		cbHide.setChecked(userSettings.getHide());

		// A mode equal to neither constant leaves both radio buttons as they were.
		switch(userSettings.getMode()) {
			case MODE_PRACTICE : rbPractice.setChecked(true); break;
			case MODE_EXAM : rbExam.setChecked(true); break;
		}

	}


}
