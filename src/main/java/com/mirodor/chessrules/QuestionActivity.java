package com.mirodor.chessrules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Runs one topic's test. It reads the topic's questions from XML, shows them in random order and
 * scores answers that were right on the first try.
 */
public class QuestionActivity extends Activity implements Constants {
	private ArrayList<Question> questionList = new ArrayList<Question>();
	private ArrayList<Question> xmlQuestionList = new ArrayList<Question>();
	
	private String name;
	private int mode;
	private boolean sound;
	private boolean pause;
	private boolean hide;
	private String topicName;
	private String topicId;
	private String topicType;
	private int topicPosition;
	private TextView tvQuestion;
	private TextView tvChoice1;
	private TextView tvChoice2;
	private TextView tvChoice3;
	private TextView tvChoice4;
	private ImageView ivQuestion;
	private ImageButton btNext;
	private TextView tvNextCount;
	private ImageButton btPrev;
	private TextView tvPrevCount;
	private int currentQuestionNumber = -1;
	private String answerText = "";
	private TextView tvScore;
	private boolean crackedFlag;
	
	private Question currentQuestion = new Question();
	private Handler mHandler = new Handler();
	final Context context = this;
	private UserSettings userSettings = UserSettings.getInstance();
	DataStore dataStore = DataStore.getInstance();
	private TopicList topicList = TopicList.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Log.v("QuestionActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);		
		
		// Get data from intent.
		Bundle extras = getIntent().getExtras();
	    topicName = extras.getString(TOPIC_NAME);
	    topicId = extras.getString(TOPIC_ID);
        topicType = extras.getString(TOPIC_TYPE);
	    topicPosition = extras.getInt(TOPIC_POSITION);
	    setTitle(topicName);
	    
	    // Store the current topic selection.
	    topicList.setSelectedTopicPositon(topicPosition);
			    
	    // If starting a free topic then set flag that a free test has been taken.
	    if (topicList.get(topicPosition).isFree()) topicList.setTriedFreeTopic(true);
	    
	    // Get the user settings.
	    name = userSettings.getUserName();
	    mode = userSettings.getMode();
	    sound = userSettings.getSound();
	    pause = userSettings.getPause();
	    hide = userSettings.getHide();

		// Get the TextViews
		tvQuestion = (TextView) findViewById(R.id.question);
		ivQuestion = (ImageView) findViewById(R.id.imageQuestion);
		tvNextCount = (TextView) findViewById(R.id.tvNextCount);
		tvPrevCount = (TextView) findViewById(R.id.tvPrevCount);
		btNext = (ImageButton) findViewById(R.id.btNext);
		btPrev = (ImageButton) findViewById(R.id.btPrev);

	    // Set up handlers to handle button presses.
		btNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("btNext clicked", "currentQuestionNumber:" + currentQuestionNumber + "questionList.size():" + questionList.size());
				// Cancels a pending auto-advance so it cannot move on a second time after this
				// click.
				mHandler.removeCallbacksAndMessages(null);
				// If at end of test then display finishActivity, else show next question.
				if (currentQuestionNumber == questionList.size()-1) {
					Intent intent = new Intent(QuestionActivity.this, FinishActivity.class);
					// Put the result data into the intent.
					intent.putExtra(TOPIC_NAME, topicName);
					intent.putExtra(USER_NAME, name);
					intent.putExtra(USER_MODE, mode);
					intent.putExtra(TOPIC_POSITION, topicPosition);
					// Display the finish screen.
					startActivity(intent);
				} else {
					displayNextQuestion();
				}
			}
		});
		btPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.removeCallbacksAndMessages(null);
				displayPrevQuestion();
			}
		});
		
		// Create a parser for the correct topic.
		if (topicList.get(topicPosition).isFree()) {
			// Free topics come from their own XML resource. getQuestions closes this parser when
			// done.
			parser = getResources().getXml(R.xml.free);
		} else {
			parser = getResources().getXml(R.xml.chessrules);			
		}

		// Get questions from xml
		getQuestions(parser, topicId);

		NavigationBar.getInstance().display(QUESTION_SCREEN, this);

        // display the score on the screen.
	    int percentScore = dataStore.getScore(topicList);
 		tvScore = (TextView) findViewById(R.id.score);
		tvScore.setText(percentScore + "%");

		Footer footer = Footer.getInstance();
		footer.displayFooter(this);

		// Get the question set to show depending on mode
		if (mode == MODE_PRACTICE) questionList = dataStore.getUncrackedQuestionList(topicName, xmlQuestionList);
		else questionList = xmlQuestionList;
		
		// Put the questions into a random order.
		Collections.shuffle(questionList);
		
		// Display the first question.
		displayNextQuestion();
	}
	
	@Override
	public void onPause() {
		// Stops a pending auto-advance from firing after the screen is left.
		mHandler.removeCallbacksAndMessages(null);
		// Save score and cracked state for the topics used.
		dataStore.storeScore(topicId, topicList.get(topicPosition).getScore());
		
		if (mode == MODE_PRACTICE) {
			dataStore.storeCrackedFlags(topicName, questionList);
		}
		super.onPause();
		// The activity finishes on every pause, so leaving the screen ends this run of the test.
		finish();
	}

    XmlResourceParser parser;

    /**
     * Get the questions of the requested topic from the XML by walking the parser by hand.
     */
    public void getQuestions(XmlPullParser parser, String topicId) {

    	// The finally block casts to XmlResourceParser to close it, so only such a parser may be
    	// passed. On a parse error a toast is shown and xmlQuestionList keeps whatever was read so
    	// far.
    	try {
        	// Move parser to the first tag
        	parser.next();
        	int parserDepthWas = parser.getDepth();
        	boolean isTopicFound = false;
        	while ((parser.getEventType() != XmlPullParser.END_DOCUMENT) && !isTopicFound) {

                // Move down to the topic level, stopping if the parser moves back up.
                while (parserDepthWas < TOPIC_START_DEPTH) {
                    parser.next();
                    int parserDepthNow = parser.getDepth();
                    // Depth dropped, so an element closed before topic level was reached. Stop
                    // descending and let the depth check below fail.
                    if (parserDepthNow < parserDepthWas) break;
                    parserDepthWas = parserDepthNow;
                }

                // If it's the topic requested then process each question in it.
                if ((parserDepthWas == TOPIC_START_DEPTH) && isRequestedTopic(parser, topicId)) {
                    processQuestions(parser);
                    return;
                }

                // Not found so skip to next topic.
                parserDepthWas = positionParserAfter(parser, parserDepthWas, TOPIC_START_DEPTH, MOVING_OUT);
                
        	} // Continue until the end of file
        	
        } catch (XmlPullParserException e) {
            Toast.makeText(this, "ERROR: Failed to parse XML!\n" + e, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "ERROR: IOException!\n" + e, Toast.LENGTH_LONG).show();
        } finally {
            ((XmlResourceParser) parser).close();
        }
	}

	public void displayNextQuestion() {
		// If at end of test then stop test and go to finishActivity.
		if (currentQuestionNumber == questionList.size()-1) {
			Intent intent = new Intent(this, FinishActivity.class);
			// Put the result data into the intent.
			intent.putExtra(TOPIC_NAME, topicName);
			intent.putExtra(USER_NAME, name);
			intent.putExtra(USER_MODE, mode);
			intent.putExtra(TOPIC_POSITION, topicPosition);
			// Display the finish screen.
			startActivity(intent);
		} else {
			// Starts at -1, so the first call shows question 0.
			currentQuestionNumber++;
			
			// If first question then ensure you can't click back. If doing an exam always disable previous.
			if ((currentQuestionNumber == 0) || (mode == MODE_EXAM)) {
				btPrev.setVisibility(View.INVISIBLE);
				tvPrevCount.setVisibility(View.INVISIBLE);
			} else {
				btPrev.setVisibility(View.VISIBLE);
				tvPrevCount.setVisibility(View.VISIBLE);
			}

			displayQuestion(topicType);
		}
	}
	
	public void displayPrevQuestion() {		
		// There is no lower bound check here. Hiding Prev at index 0 is what keeps this from going
		// below 0.
		currentQuestionNumber--;
		
		// If first question then ensure you can't click back.
		if (currentQuestionNumber == 0) {
			btPrev.setVisibility(View.INVISIBLE);
			tvPrevCount.setVisibility(View.INVISIBLE);
		}
		// Ensure end button is enabled.
		btNext.setVisibility(View.VISIBLE);
		tvNextCount.setVisibility(View.VISIBLE);

		displayQuestion(topicType);
	}

	@SuppressLint("DefaultLocale")
	public void displayQuestion(String topicType) {
        // Reset for each shown question. Any wrong click clears it, so only a first-try answer
        // counts as cracked.
        crackedFlag = true;
		
		// Update the previous and next counters.
		tvPrevCount.setText("" + currentQuestionNumber);

		// Put "End" instead of total when on last question
		if (currentQuestionNumber == questionList.size()-1) {
			tvNextCount.setText("End");
		} else {
			tvNextCount.setText("" + (questionList.size() - currentQuestionNumber - 1));
		}
		
		// Get the current question
		currentQuestion = questionList.get(currentQuestionNumber);
		answerText = currentQuestion.getChoice(ANSWER);

		// Image topics name a drawable in the question text.
		if (topicType.equals("C")) {
			String imageName = currentQuestion.getQuestion();
			// The drawable name is "i" plus the question text before its first '.', lowercased, so
			// "Q12.png" gives "iq12". Text with no '.' makes substring throw.
			imageName = "i" + imageName.substring(0, imageName.indexOf('.')).toLowerCase();
			// getIdentifier returns 0 when no such drawable exists.
			int resourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
			tvQuestion.setVisibility(View.GONE);
			ivQuestion.setVisibility(View.VISIBLE);
			ivQuestion.setImageResource(resourceId);
		} else {
			ivQuestion.setVisibility(View.GONE);
			tvQuestion.setVisibility(View.VISIBLE);
			tvQuestion.setText(currentQuestion.getQuestion());
		}
		
		displayChoices(currentQuestion);
	}

	private void displayChoices(Question q) {
		tvChoice1 = (TextView) findViewById(R.id.choice1);
		tvChoice2 = (TextView) findViewById(R.id.choice2);
		tvChoice3 = (TextView) findViewById(R.id.choice3);
		tvChoice4 = (TextView) findViewById(R.id.choice4);
		
		// If graphic then don't show choices.
		if (topicType.equals("G")) {
			tvChoice1.setVisibility(View.GONE);
			tvChoice2.setVisibility(View.GONE);
			tvChoice3.setVisibility(View.GONE);
			tvChoice4.setVisibility(View.GONE);
		} else {
			// Shuffle the choices.
			shuffleChoices(q);
		
			tvChoice1.setText(q.getChoice(0));
			tvChoice2.setText(q.getChoice(1));
			
			// Handle the use of invisible in place of those not needed.
			if (q.getChoice(2).equals("")) {
				tvChoice3.setVisibility(View.INVISIBLE);
			} else {
				tvChoice3.setText(q.getChoice(2));
				tvChoice3.setVisibility(View.VISIBLE);
			}
			if (q.getChoice(3).equals("")) {
				tvChoice4.setVisibility(View.INVISIBLE);
			} else {
				tvChoice4.setText(q.getChoice(3));
				tvChoice4.setVisibility(View.VISIBLE);
			}
			
			// If the question has been correctly answered then show it as such.
			if (q.isSolved()) {
				// It is a seen question.
				changeChoiceClickability("All", 0, false);
				// Now display the selection: the answer in green, the rest in white.
				for (int i=0; i<4; i++) {
					// Matched by text, so any choice equal to the answer text is shown green.
					if (q.getChoice(i).equals(answerText)) {
						changeChoiceBackground("One", i, COLOR_GREEN);
					} else {
						changeChoiceBackground("One", i, COLOR_DEFAULT);
					}
				}
			} else {
				// It's not been solved so make the choices clickable and make sure they're white.
				changeChoiceClickability("All", 0, true);
				changeChoiceBackground("All", 0, COLOR_DEFAULT);
			}
		}
	}
	
	/**
	 * With "All" every choice is changed and choice is ignored; otherwise only choices 0 to 3 are
	 * handled. backgroundColor must be a string Color.parseColor accepts, or it throws
	 * IllegalArgumentException.
	 */
	private void changeChoiceBackground(String changeFor, int choice, String backgroundColor) {
		if (changeFor.equals("All")) {
			tvChoice1.setBackgroundColor(Color.parseColor(backgroundColor));
			tvChoice2.setBackgroundColor(Color.parseColor(backgroundColor));
			tvChoice3.setBackgroundColor(Color.parseColor(backgroundColor));
			tvChoice4.setBackgroundColor(Color.parseColor(backgroundColor));
		} else {
			switch (choice) {
			case 0:
				tvChoice1.setBackgroundColor(Color.parseColor(backgroundColor));
				break;
			case 1:
				tvChoice2.setBackgroundColor(Color.parseColor(backgroundColor));
				break;
			case 2:
				tvChoice3.setBackgroundColor(Color.parseColor(backgroundColor));
				break;
			case 3:
				tvChoice4.setBackgroundColor(Color.parseColor(backgroundColor));
			}
		}
	}
	
	/**
	 * Same "All" or single-choice rule as changeChoiceBackground.
	 */
	private void changeChoiceClickability(String changeFor, int choice, boolean clickable) {
		if (changeFor.equals("All")) {
			tvChoice1.setClickable(clickable);
			tvChoice2.setClickable(clickable);
			tvChoice3.setClickable(clickable);
			tvChoice4.setClickable(clickable);
		} else {
			switch (choice) {
			case 0:
				tvChoice1.setClickable(clickable);
				break;
			case 1:
				tvChoice2.setClickable(clickable);
				break;
			case 2:
				tvChoice3.setClickable(clickable);
				break;
			case 3:
				tvChoice4.setClickable(clickable);
			}
		}
		
	}
	
	private void shuffleChoices(Question q) {
		ArrayList<String> choices = new ArrayList<String>();
		
		// Packs non-empty choices to the front. "A", "", "B", "" gives "A" and "B" in random order
		// in slots 0 and 1, with 2 and 3 empty.
		for (int i=0; i<4; i++) {
			if (!q.getChoice(i).equals("")) choices.add(q.getChoice(i));
		}
		Collections.shuffle(choices);		

		for (int i=0; i<4; i++) {
			if (i < choices.size()) {
				q.setChoice(i, choices.get(i));
			} else {
				q.setChoice(i, "");
			}
		}		
	}
	
	/**
	 * The right choice is found by comparing the view's text with answerText, not by position.
	 */
	public void choiceClickHandler(View v) {
		// Get the clicked view.
		TextView tv = (TextView) findViewById(v.getId());
		
		// Check if it was correct. If so change background.
		if (tv.getText().equals(answerText)) {

			// Cracked only if no wrong choice was made first.
			questionList.get(currentQuestionNumber).setCracked(crackedFlag);
			
			tv.setBackgroundColor(Color.parseColor(COLOR_GREEN));
			changeChoiceClickability("All", 0, false);

			// Update the flags to say that it has been solved.
			questionList.get(currentQuestionNumber).setSolved(true);			

			// If it's a cracked question then update the score.
			if (crackedFlag) {
				// Only first-try answers add to the score.
				updateScore();
			}
			
			// If pause is on then don't move to the next question. Otherwise do after a short delay.
			if (!pause) {
				// Wait for a short delay then move to the next question.
				mHandler.postDelayed(new Runnable(){
		            @Override
		            public void run() {
		            	displayNextQuestion();
		            }
		         }, PAUSE_DURATION);
			}
		} else {
			// Incorrect so make it red and disable it.
			crackedFlag = false;
			questionList.get(currentQuestionNumber).setCracked(crackedFlag);
			tv.setBackgroundColor(Color.parseColor(COLOR_RED));
			// Kept disabled so the same wrong choice cannot be clicked again.
			tv.setClickable(false);
		}	
	}
	
	private void updateScore() {
		// Increment score and update the screen.
		int percentScore = topicList.get(topicPosition).incrementScore();
		tvScore.setText(percentScore + "%");
	}
	
	/**
	 * Process the keys in a topic.
	 * 
	 * @param parser parser positioned inside the requested topic
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void processQuestions(XmlPullParser parser) throws IOException, XmlPullParserException {
    	// Reads every question of the topic into xmlQuestionList, with ids from 0 in XML order.
    	// Expects the parser to be inside the requested topic.
    	int i, j, d;
    	String answer;

    	// Ensure parser is on the first question.
    	d = positionParserAfter(parser, parser.getDepth(), QUESTION_START_DEPTH, MOVING_IN);

		// Go through the topic and process questions.
        i = 0;
    	while (d >= QUESTION_START_DEPTH) {
    		if (parser.getDepth() < QUESTION_START_DEPTH) positionParserAfter(parser, parser.getDepth(), QUESTION_START_DEPTH, MOVING_IN);    		
    		// If <key> found then get the question.
    		if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName().equals("key"))) {
        		// Create a new question and read the question in.
    			Question question = new Question();
    			question.setId(i++);
    			// The question text is the text of the key element itself.
    			question.setQuestion(parser.nextText());

    			// Move to level 8 to start of the array where choices will be.
        		positionParserAfter(parser, parser.getDepth(), CHOICE_LIST_DEPTH, MOVING_IN);

    			// Get the choices
    			j = 0;
        		// Does nothing when the call above has already reached this depth.
        		positionParserAfter(parser, parser.getDepth(), CHOICE_LIST_DEPTH, MOVING_IN);
    			while (parser.getDepth() == CHOICE_LIST_DEPTH) {
    				// Get the <string> so it can be processed.
    				if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName().equals("string"))) {
    					// Choices fill slots from 0 upward in XML order.
    					question.setChoice(j++, parser.nextText());
    				} 
    				parser.next();
    			}
    			
        		// Get Answer and store it in the next choice slot and in the answer slot.
    			while (parser.getDepth() == 7) {
      				if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName().equals("key"))) {
      					if (parser.nextText().equals("Answer")) {
      						parser.next();
      						answer = parser.nextText();
      						// The answer also goes into the next free choice slot so it is shown
      						// among the choices.
      						question.setChoice(j++, answer);
      						question.setChoice(ANSWER, answer);
      					}
      				}
      				parser.next();
    			}

    			// All choices and answer done so add the question.
    			xmlQuestionList.add(question);
    		}   	
    		// Loop through all questions in the topic.
    		parser.next();

    		// The loop ends once depth falls below question level, when the topic has closed.
    		d = parser.getDepth();
    	} 

	}
	
	/**
	 * Check if the requested topic. Should be on Tag with <key> 1 level down.
	 * 
	 * @param parser parser positioned at the topic level
	 * @param topicId the topic to look for
	 * @return true if the topic's Tag matches topicId
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private boolean isRequestedTopic(XmlPullParser parser, String topicId) throws IOException, XmlPullParserException {
    	// Returns false if the parser leaves topic level before any Tag key. The Tag value is read
    	// from the element right after the key.
    	boolean foundTopic = false;
    	
		while (parser.getDepth() == TOPIC_START_DEPTH) {		
			// If <key> found then skip to <string> and get Topic.
			if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName().equals("key"))) {
				if (parser.nextText().equals("Tag")) {
					parser.next();
					if (parser.nextText().equals(topicId)) {
						foundTopic = true;
					} 
					// Only the first Tag of the topic is checked.
					break;
				} 
			}
			parser.next();
		}
		return foundTopic;
	}
	
    /**
     * Moves the parser down (direction 1) until it reaches the target depth, or up (direction 2)
     * until it is above the target depth. Returns the depth reached.
     * 
     * @param level current depth
     * @param targetLevel depth to move to
     * @param direction 1 to move down, 2 to move up
     * @return the depth reached
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    public int positionParserAfter(XmlPullParser parser, int level, int targetLevel, int direction) throws IOException, XmlPullParserException {
    	// Each next() changes depth by at most one, so MOVING_IN stops exactly at targetLevel and
    	// MOVING_OUT at targetLevel - 1. Any other direction returns level without moving.
    	switch (direction) {
    	case MOVING_IN: 		// Moving down the structure.
    		while (level < targetLevel) {
    			parser.next();
    			level = parser.getDepth();
    		}
    		break;
    	case MOVING_OUT: 		// Moving up the structure
    		while (level >= targetLevel) {
    			parser.next();
    			level = parser.getDepth();
    		}
    	}
		
		return level;
	}
}
