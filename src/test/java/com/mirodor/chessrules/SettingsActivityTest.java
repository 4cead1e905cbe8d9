/*
 * Checks the settings screen that the launcher opens: its defaults, that Continue saves every
 * field to USER_SETTINGS_FILE and opens TopicsActivity, that a new launch restores the saved
 * values, and the Help and email buttons.
 */
package com.mirodor.chessrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Test;

public class SettingsActivityTest extends AppTest {

	/**
	 * CompoundButton covers both the mode radio buttons and the option check boxes.
	 */
	static boolean checked(SettingsActivity settings, int id) {
		return ((CompoundButton) settings.findViewById(id)).isChecked();
	}

	@Test
	public void startShowsDefaultSettingsNavigationBarAndFooter() {
		SettingsActivity settings = launch();
		// With no saved name, the name field's own text equals the hint string.
		assertEquals(app.getString(R.string.user_name_hint), text(settings, R.id.user_name));
		assertTrue(checked(settings, R.id.rbPractice));
		assertFalse(checked(settings, R.id.rbExam) || checked(settings, R.id.cbSound) || checked(settings, R.id.cbPause) || checked(settings, R.id.cbHide));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.settings).getVisibility());
		// On the settings screen the navigation bar hides its link to the topics.
		assertEquals(View.GONE, settings.findViewById(R.id.topics).getVisibility());
		assertEquals("exam-portal.example", text(settings, R.id.tvUrl));
	}

	@Test
	public void continueStoresSettingsAndOpensTopics() {
		SettingsActivity settings = launch();
		((EditText) settings.findViewById(R.id.user_name)).setText("Anna");
		// Each of these starts unchecked, so one click apiece turns exam mode and all three
		// options on.
		for (int id : new int[] {R.id.rbExam, R.id.cbSound, R.id.cbPause, R.id.cbHide}) click(settings, id);
		click(settings, R.id.btContinue);
		next(settings, TopicsActivity.class);

		SharedPreferences stored = app.getSharedPreferences(USER_SETTINGS_FILE, 0);
		// Read straight from the preferences file, not through the screen.
		assertEquals("Anna", stored.getString(USER_NAME_SETTING, null));
		assertEquals(MODE_EXAM, stored.getInt(MODE_SETTING, 0));
		assertTrue(stored.getBoolean(SOUND_SETTING, false) && stored.getBoolean(PAUSE_SETTING, false) && stored.getBoolean(HIDE_SETTING, false));

		// A fresh launch must take every value back from the file.
		SettingsActivity reopened = launch();
		assertEquals("Anna", text(reopened, R.id.user_name));
		assertTrue(checked(reopened, R.id.rbExam) && !checked(reopened, R.id.rbPractice));
		assertTrue(checked(reopened, R.id.cbSound) && checked(reopened, R.id.cbPause) && checked(reopened, R.id.cbHide));
	}

	@Test
	public void helpButtonOpensHelp() {
		SettingsActivity settings = launch();
		click(settings, R.id.ibHelp);
		HelpActivity help = next(settings, HelpActivity.class).get();
		assertEquals(app.getString(R.string.help), text(help, R.id.tvHelp));
		// The help screen puts its title in the navigation bar's settings view.
		assertEquals(app.getString(R.string.help_title), text(help, R.id.settings));
	}

	@Test
	public void emailButtonSendsMailto() {
		SettingsActivity settings = launch();
		click(settings, R.id.ibEmail);
		Intent mail = shadowOf(settings).getNextStartedActivity();
		// Mail goes out as an ACTION_VIEW intent with a mailto URI, not as a send action.
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:support@quizapp.example", mail.getDataString());
	}
}
