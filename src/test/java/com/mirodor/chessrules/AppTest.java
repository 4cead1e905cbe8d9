package com.mirodor.chessrules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/* Drives the app as a player does: from the launcher activity, screen by screen, with the intents that each screen sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest implements Constants {

	// the right answers to the questions that the tests answer; a picture question goes by its drawable
	static final Map<String, String> ANSWERS = Map.of(
			"How does the rook move?", "Along ranks and files, any number of squares",
			"How does the knight move?", "In an L-shape, jumping over pieces",
			"Which piece never moves backwards?", "Pawn",
			"May a king castle out of check?", "No",
			"What may a pawn on the last rank become?", "A queen, rook, bishop or knight",
			"iwhiteking", "King",
			"iwhiteknight", "Knight");
	/**
	 * choice() returns the first match in this order.
	 */
	static final int[] CHOICES = {R.id.choice1, R.id.choice2, R.id.choice3, R.id.choice4};

	Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the singletons outlive a test; a free topic tried in one test is not offered in the next
		TopicList.getInstance().setTriedFreeTopic(false);
	}

	SettingsActivity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The manifest's launcher must be SettingsActivity, so every test starts where a player
		// does.
		assertEquals(SettingsActivity.class.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
		return Robolectric.buildActivity(SettingsActivity.class, main).setup().get();
	}

	<T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		// This takes the started intent off the queue, so each start can be followed by next()
		// only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	ActivityController<TopicsActivity> topics(int mode) {
		SettingsActivity settings = launch();
		click(settings, mode == MODE_EXAM ? R.id.rbExam : R.id.rbPractice);
		click(settings, R.id.btContinue);
		return next(settings, TopicsActivity.class);
	}

	View row(TopicsActivity topics, int position) {
		// Running pending main-thread work creates the rows. getChildAt counts only rows on
		// screen, so the position matches the list only while it is unscrolled.
		idle(0); // lays out the list
		return topics.getListView().getChildAt(position);
	}

	String rowText(TopicsActivity topics, int position, int id) {
		return ((TextView) row(topics, position).findViewById(id)).getText().toString();
	}

	ActivityController<QuestionActivity> open(TopicsActivity topics, int position) {
		row(topics, position).performClick();
		return next(topics, QuestionActivity.class);
	}

	// the question's text, or for a picture the drawable's name
	String question(QuestionActivity q) {
		ImageView picture = q.findViewById(R.id.imageQuestion);
		// A picture question is identified by the resource name its drawable was made from.
		if (picture.getVisibility() == View.VISIBLE)
			return app.getResources().getResourceEntryName(shadowOf(picture.getDrawable()).getCreatedFromResId());
		return text(q, R.id.question);
	}

	TextView choice(QuestionActivity q, boolean right) {
		String answer = ANSWERS.get(question(q));
		for (int id : CHOICES) {
			TextView choice = q.findViewById(id);
			// With right false, this returns the first visible choice that differs from the
			// answer. A question missing from ANSWERS never finds a right choice and fails below.
			if (choice.getVisibility() == View.VISIBLE && choice.getText().toString().equals(answer) == right) return choice;
		}
		throw new AssertionError("no such choice for " + question(q));
	}

	// clicks a wrong choice first if asked, then the right one, and waits for the move to the next question
	void answer(QuestionActivity q, boolean wrongFirst) {
		if (wrongFirst) choice(q, false).performClick();
		choice(q, true).performClick();
		// The app moves to the next question only after PAUSE_DURATION.
		idle(PAUSE_DURATION);
	}

	static void idle(long millis) {
		// Advances the paused main looper's clock and runs every task due within it. With 0, only
		// tasks already due run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int background(View view) {
		// The background must be a ColorDrawable, or the cast throws.
		return ((ColorDrawable) view.getBackground()).getColor();
	}
}
