/*
 * Checks the topics list against scores written straight into SharedPreferences: one file per mode
 * holds a count of right answers under a short key for each topic, and a file named after each
 * topic holds its cracked-question flags. Rows show each name with its question count and the
 * count as a percentage of those questions. The tests also answer the reset dialogs, follow the
 * one-time offer for the free topic and use the navigation links.
 */
package com.mirodor.chessrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class TopicsActivityTest extends AppTest {

	/**
	 * Both the stem of the row title and the name of the topic's cracked-question file.
	 */
	static final String MOVES = "Moves of the Pieces";

	/**
	 * Exam and practice counts live in separate files, so the tests can set each mode on its own.
	 */
	SharedPreferences scores(int mode) {
		return app.getSharedPreferences(mode == MODE_EXAM ? EXAM_SCORES_FILE : PRACTICE_SCORES_FILE, 0);
	}

	// answers the reset dialog that is showing, and checks its question
	void reset(String question, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only the latest dialog is looked at, so each reset must be answered before another
		// opens.
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listsThemeListTopicsWithCountsScoresAndFreeInGreen() {
		// A practice count of 2 for the three Moves questions must show 66%, and the exam count of
		// 1 must stay out of the practice list.
		scores(MODE_PRACTICE).edit().putInt("Moves", 2).commit();
		scores(MODE_EXAM).edit().putInt("Moves", 1).commit();
		TopicsActivity topics = topics(MODE_PRACTICE).get();
		String[] names = {MOVES + " (3)", "Special Rules (2)", "Name the Piece (2)", "Checkmate Patterns (2)"};
		assertEquals(names.length, topics.getListAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			TextView name = row(topics, i).findViewById(R.id.tvTopicName);
			assertEquals(names[i], name.getText().toString());
			// Only the fourth row, the free topic, has green text.
			assertEquals(i == 3 ? Color.parseColor(COLOR_GREEN) : Color.BLACK, name.getCurrentTextColor());
		}
		assertEquals("66%", rowText(topics, 0, R.id.tvScore));
		// A topic with no stored count shows 0%.
		assertEquals("0%", rowText(topics, 1, R.id.tvScore));
	}

	@Test
	public void resetAllInPracticeClearsScoresAndCrackedQuestionsUnlessCancelled() {
		scores(MODE_PRACTICE).edit().putInt("Moves", 2).putInt("Special", 1).commit();
		SharedPreferences cracked = app.getSharedPreferences(MOVES, 0);
		cracked.edit().putBoolean("0", true).commit();
		TopicsActivity topics = topics(MODE_PRACTICE).get();

		click(topics, R.id.ibResetAllScores);
		reset("Reset practice scores for all topics?", AlertDialog.BUTTON_NEGATIVE);
		// Cancel leaves the stored count as it was.
		assertEquals(2, scores(MODE_PRACTICE).getInt("Moves", 0));

		click(topics, R.id.ibResetAllScores);
		reset("Reset practice scores for all topics?", AlertDialog.BUTTON_POSITIVE);
		// Read with -1 as default, so the sum is 0 when both keys were written back as 0 rather
		// than removed.
		assertEquals(0, scores(MODE_PRACTICE).getInt("Moves", -1) + scores(MODE_PRACTICE).getInt("Special", -1));
		// Resetting all practice scores also wipes the cracked flags, so practice asks every
		// question again.
		assertTrue(cracked.getAll().isEmpty());
		// The row shows the new score without reopening the screen.
		assertEquals("0%", rowText(topics, 0, R.id.tvScore));
	}

	@Test
	public void resetOneInExamClearsOnlyThatTopicsExamScore() {
		scores(MODE_EXAM).edit().putInt("Moves", 3).putInt("Special", 1).commit();
		scores(MODE_PRACTICE).edit().putInt("Special", 1).commit();
		SharedPreferences cracked = app.getSharedPreferences("Special Rules", 0);
		cracked.edit().putBoolean("0", true).commit();
		TopicsActivity topics = topics(MODE_EXAM).get();

		// The reset button for one topic sits inside that topic's row.
		row(topics, 1).findViewById(R.id.ibResetTopicScore).performClick();
		reset("Reset exam scores for Special Rules?", AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, scores(MODE_EXAM).getInt("Special", -1));
		assertEquals(3, scores(MODE_EXAM).getInt("Moves", 0));
		// Resetting one exam score leaves the other topics, the practice score and the cracked
		// flags as they were.
		assertEquals(1, scores(MODE_PRACTICE).getInt("Special", 0));
		assertTrue(cracked.getBoolean("0", false));
		assertEquals("0%", rowText(topics, 1, R.id.tvScore));
		// Three of three Moves questions read 100%.
		assertEquals("100%", rowText(topics, 0, R.id.tvScore));
	}

	@Test
	public void triedFreeTopicIsOfferedOnceOnTopicsAndOnSettings() {
		ActivityController<TopicsActivity> topics = topics(MODE_PRACTICE);
		// Opening and leaving the free topic marks it as tried; resuming the list then shows the
		// offer.
		open(topics.get(), 3).pause();
		topics.pause().resume();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Chess Tactics has many more checkmate patterns to learn. Get it now?", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		// Accepting the offer sends a view intent for the store page.
		Intent buy = shadowOf(topics.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("https://www.example.com/chesstactics", buy.getDataString());

		topics.pause().resume();
		// The offer is not made again on the next resume; the latest dialog is still the one
		// already closed.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		open(topics.get(), 3).pause();
		// After another visit to the free topic, the settings screen makes the offer instead.
		launch();
		offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(offer.isShowing());
	}

	@Test
	public void navigationBarShowsModeAndLinksSettingsAndTopics() {
		TopicsActivity topics = topics(MODE_EXAM).get();
		assertEquals("EXAM", text(topics, R.id.mode));
		click(topics, R.id.settings);
		// Peeking leaves the intent queued, so next() below can still take and check it.
		Intent settings = shadowOf(topics).peekNextStartedActivity();
		// The settings link clears the screens above an existing settings screen rather than
		// stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, settings.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		next(topics, SettingsActivity.class);

		// next() has taken the settings intent off the queue, so the intent from this row click is
		// the next one found.
		QuestionActivity question = open(topics, 0).get();
		click(question, R.id.topics);
		next(question, TopicsActivity.class);
	}
}
