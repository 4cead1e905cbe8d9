/*
 * Plays the question screen through the shared helpers: each test reaches a topic through the
 * settings and topics screens, picks choices by looking up the right text in ANSWERS, and checks
 * counters, colours, scores and the Finish screen that follows the last question. Practice and
 * exam runs differ in which questions they ask, whether Prev shows and which message Finish gives.
 * Scores are the share of questions answered right at the first try, cut to whole percent, so two
 * of three reads 66%.
 */
package com.mirodor.chessrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class QuestionActivityTest extends AppTest {

	/**
	 * Row positions on the topics screen, the first three of its four topics.
	 */
	static final int MOVES = 0, SPECIAL = 1, PIECES = 2;

	// answers every question of the topic, a wrong choice first where asked, and opens the Finish screen
	FinishActivity finish(ActivityController<QuestionActivity> q, boolean... wrongFirst) {
		// The number of flags must equal the topic's question count; with fewer, no Finish intent
		// has been sent yet and next() fails.
		for (boolean wrong : wrongFirst) answer(q.get(), wrong);
		FinishActivity finish = next(q.get(), FinishActivity.class).get();
		// Pauses the question screen, as leaving it for Finish would on a device.
		q.pause();
		return finish;
	}

	void assertFinish(FinishActivity finish, String title, String message, String mode, String score) {
		assertEquals(title, text(finish, R.id.tvTitle));
		assertEquals(message, text(finish, R.id.tvText));
		// The topic name is fixed to Special Rules, so this check only fits the SPECIAL topic.
		assertEquals("Special Rules", text(finish, R.id.tvTopicName));
		assertEquals(" Mode : " + mode, text(finish, R.id.tvUserMode));
		assertEquals(" Score : " + score, text(finish, R.id.tvTopicScore));
	}

	// the question shows this many choices, and its answer once among them
	void assertChoices(QuestionActivity q, int shown) {
		int visible = 0, answers = 0;
		for (int id : CHOICES) {
			TextView choice = q.findViewById(id);
			if (choice.getVisibility() != View.VISIBLE) continue;
			visible++;
			// Counted by matching text, so the second assertion fails when the right answer is
			// missing or shown twice.
			if (choice.getText().toString().equals(ANSWERS.get(question(q)))) answers++;
		}
		assertEquals(shown, visible);
		assertEquals(1, answers);
	}

	@Test
	public void practiceScoresFirstTryAnswersAndSkipsCrackedQuestions() {
		ActivityController<TopicsActivity> topics = topics(MODE_PRACTICE);
		ActivityController<QuestionActivity> controller = open(topics.get(), MOVES);
		QuestionActivity q = controller.get();
		String first = question(q);
		// Moves of the Pieces has three questions: none before the first and two after it.
		assertEquals("0", text(q, R.id.tvPrevCount));
		assertEquals("2", text(q, R.id.tvNextCount));
		assertEquals(View.INVISIBLE, q.findViewById(R.id.btPrev).getVisibility());

		TextView wrong = choice(q, false), right = choice(q, true);
		wrong.performClick();
		// A wrong choice turns red and stops taking clicks, so it cannot be picked twice.
		assertEquals(Color.parseColor(COLOR_RED), background(wrong));
		assertFalse(wrong.isClickable());
		right.performClick();
		assertEquals(Color.parseColor(COLOR_GREEN), background(right));
		// A right answer after a wrong one earns nothing, and the question stays until the pause
		// has run out.
		assertEquals("0%", text(q, R.id.score));
		assertEquals(first, question(q));
		idle(PAUSE_DURATION);

		assertNotEquals(first, question(q));
		assertEquals(View.VISIBLE, q.findViewById(R.id.btPrev).getVisibility());
		assertEquals("1", text(q, R.id.tvPrevCount));
		String cracked = question(q);
		answer(q, false);
		// One first-try answer out of three questions, cut to 33%.
		assertEquals("33%", text(q, R.id.score));
		// On the last question the next counter reads End instead of a number.
		assertEquals("End", text(q, R.id.tvNextCount));
		click(q, R.id.btPrev);
		assertEquals(cracked, question(q));
		// A question already answered right is shown again with its choices locked.
		assertFalse(choice(q, true).isClickable());

		controller.pause();
		// The list is paused and resumed before its row is read, as on coming back from the
		// question screen.
		topics.pause().resume();
		assertEquals("33%", rowText(topics.get(), MOVES, R.id.tvScore));
		q = open(topics.get(), MOVES).get();
		// Reopened, only two questions remain: the one answered right at the first try in practice
		// is skipped.
		assertEquals("1", text(q, R.id.tvNextCount));
		assertNotEquals(cracked, question(q));
		answer(q, false);
		assertNotEquals(cracked, question(q));
	}

	@Test
	public void examAsksEveryQuestionWithoutPrevAndThenOpensFinish() {
		// Marks question 0 of Moves as answered right in practice; the exam still counts two
		// questions after the first, so exam mode asks it anyway.
		app.getSharedPreferences("Moves of the Pieces", 0).edit().putBoolean("0", true).commit();
		ActivityController<TopicsActivity> topics = topics(MODE_EXAM);
		ActivityController<QuestionActivity> q = open(topics.get(), MOVES);
		assertEquals("2", text(q.get(), R.id.tvNextCount));
		for (int i = 0; i < 3; i++) {
			// "Which piece never moves backwards?" has two wrong choices
			assertChoices(q.get(), question(q.get()).startsWith("Which piece") ? 3 : 4);
			// Only the third question gets a wrong choice first, leaving two of three right for
			// 66%.
			answer(q.get(), i == 2);
			assertEquals(View.INVISIBLE, q.get().findViewById(R.id.btPrev).getVisibility());
		}
		assertEquals("66%", text(q.get(), R.id.score));
		next(q.get(), FinishActivity.class);
		q.pause();

		// A topic finished in exam mode opens Finish straight from its row.
		topics.pause().resume();
		row(topics.get(), MOVES).performClick();
		next(topics.get(), FinishActivity.class);
	}

	@Test
	public void pictureTopicShowsTheNamedDrawable() {
		QuestionActivity q = open(topics(MODE_PRACTICE).get(), PIECES).get();
		// Picture questions hide the text view, so question() returns the drawable's resource name
		// instead.
		assertEquals(View.GONE, q.findViewById(R.id.question).getVisibility());
		assertTrue(question(q).equals("iwhiteking") || question(q).equals("iwhiteknight"));
		TextView right = choice(q, true);
		right.performClick();
		assertEquals(Color.parseColor(COLOR_GREEN), background(right));
	}

	@Test
	public void finishShowsTheResultAndFinishedTopicsOpenIt() {
		ActivityController<TopicsActivity> topics = topics(MODE_PRACTICE);
		FinishActivity finish = finish(open(topics.get(), SPECIAL), false, false);
		// Both Special Rules questions right at the first try give the full score and the
		// congratulation.
		assertFinish(finish, "Congrats Player !", "You have successfully completed", "Practice", "100%");
		assertEquals("Please reset the topic score to 0 if you want to retry the topic.", text(finish, R.id.tvMsgText));

		topics.pause().resume();
		row(topics.get(), SPECIAL).performClick();
		next(topics.get(), FinishActivity.class);
	}

	@Test
	public void finishMessagesByModeAndScore() {
		FinishActivity practice = finish(open(topics(MODE_PRACTICE).get(), SPECIAL), true, false);
		assertFinish(practice, "Player", "It seems like you have not solved all the questions in the first attempt.", "Practice", "50%");

		FinishActivity exam = finish(open(topics(MODE_EXAM).get(), SPECIAL), false, false);
		assertFinish(exam, "Congrats Player !", "You have successfully completed", "Examination", "100%");
		// Clears the exam score so that Special Rules counts as unfinished again and its row opens
		// questions rather than Finish.
		app.getSharedPreferences(EXAM_SCORES_FILE, 0).edit().clear().commit();
		// Both answers wrong first leave no first-try answers, so 0% and the plain completion
		// message.
		exam = finish(open(topics(MODE_EXAM).get(), SPECIAL), true, true);
		assertFinish(exam, "Player", "You have completed", "Examination", "0%");
	}

	@Test
	public void pauseWaitsForNextAndDoNotShowHidesAChoice() {
		SettingsActivity settings = launch();
		// Turns on the pause setting: in the loop below, answering leaves the question in place
		// even after PAUSE_DURATION, until Next is clicked.
		click(settings, R.id.cbPause);
		click(settings, R.id.btContinue);
		QuestionActivity q = open(next(settings, TopicsActivity.class).get(), SPECIAL).get();
		for (int i = 0; i < 2; i++) {
			String asked = question(q);
			// The castling question carries three choices, the other question four.
			assertChoices(q, asked.startsWith("May a king castle") ? 3 : 4);
			answer(q, false);
			assertEquals(asked, question(q));
			click(q, R.id.btNext);
		}
		next(q, FinishActivity.class);
	}
}
