package com.mirodor.chessrules;

import android.app.ListActivity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Lists the topics picked by the theme lists in the XML resources. The static fields outlive a
 * single instance, so they carry state across recreations of this screen within the same process.
 */
public class TopicsActivity extends ListActivity implements Constants {

	/**
	 * Set at the end of onCreate so that the onResume right after it does not reload scores and
	 * rebuild the adapter a second time.
	 */
	private static boolean skipResume;
	private static boolean xmlRead = false; //control reading of topics just once. If false need to read all topics from XML
	private static boolean freeXmlRead = false; //control appending free topics as a separate step. 
	//true when free topics also read
	private static int topicAtTop = -1; //top of screen element (virtual)

	XmlResourceParser parser;

	ArrayAdapter<Topic> topicListAdapter;
	ListView topicListView;

	private ArrayList<Topic> rawTopicList = new ArrayList<Topic>(); //initiated by parser of XML 
	private TopicList topicList = TopicList.getInstance(); //user's selected topic list
	final Context context = this;
	private UserSettings userSettings = UserSettings.getInstance();
	DataStore dataStore = DataStore.getInstance();
	private int mode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topics);

		topicListView = getListView();
		mode = userSettings.getMode();
		Log.v("TopicsActivity", "mode:" + mode);

		//Display navigation and footer bars
		NavigationBar nvb = NavigationBar.getInstance();
		nvb.display(TOPICS_SCREEN, this);
		Footer footer = Footer.getInstance();
		footer.displayFooter(this);

		ImageButton ibResetAllScores = (ImageButton) findViewById(R.id.ibResetAllScores);
		// add OnClick listener Reset All Scores
		ibResetAllScores.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAlertDialog.showResetAlert(context, topicListAdapter, ALL, -1);
			} //end onClick 

		}); //end 

		// Each parse adds to the shared topicList, so these flags keep a recreated screen from
		// adding the same topics again.
		if (!xmlRead) { //read topics xml only once
			parser = getResources().getXml(R.xml.chessrules);
			getTopics(parser);
			xmlRead = true;
			Log.v("TopicsActivity", "XML_FILENAME:" + R.xml.chessrules);
		}

		// This is a separate pass because rawTopicList is cleared after every getTopics call. The
		// theme list in this file can only pick topics defined in this same file.
		if (!freeXmlRead) { //include additional 'free' topics 
			parser = getResources().getXml(R.xml.free);
			getTopics(parser);
			freeXmlRead = true;
		}

		dataStore.getAllScores(topicList); //get scores for all topics 
		displayTopics(); //fill-in and display the listview

		//turn skipResume ON to control onResume() function only  
		skipResume = true;

	} //end onCreate 

	@Override
	/** Called when the activity is paused. */
	public void onPause() {
		//focus on top topic so that the same top topic can be selected when this activity is resumed 
		topicAtTop = topicListView.getFirstVisiblePosition();
		Log.v("TopicsActivity:onPause", "topicAtTop:" + topicAtTop);
		super.onPause();
	} //end onPause OVERRIDE

	@Override
	/** Called when the activity is resumed. */
	public void onResume() {
		super.onResume();

		if (skipResume) {
			skipResume = false;
		}
		else {
			//scores may have changed - re-display
			dataStore.getScore(topicList); //get scores
			displayTopics();
		}

		Log.v("TopicsActivity:onResume", "topicAtTop:" + topicAtTop);

		//focus on top topic 
		if (topicAtTop != -1) topicListView.setSelection(topicAtTop);

		if (topicList.isTriedFreeTopic()) {
			topicList.setTriedFreeTopic(false); //only want this to pop up once
			MyAlertDialog.showFreeAlert(this);
		}

	} //end onResume Override

	/* Reads the topics from the given XML.
	 * The theme list in the XML selects which of the read topics are added to topicList.
	 * The parser is closed when done.
	 */
	public void getTopics(XmlPullParser parser) {
		int depth;

		// The outer loop ends because getDepth is 0 at END_DOCUMENT, which is below
		// TOPIC_START_DEPTH. That also stops the MOVING_OUT call there.
		try {
			parser.next(); //goto 1st element under CHESSRULES (DICTIONARY)
			depth = parser.getDepth();
			Log.v("TopicsActivity:getTopics", "Start");
			//continue with next topic while available, exit at end of file
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				// Descend one event at a time toward topic depth. Climbing back up ends the
				// descent, and landing at the theme list's depth hands the parser to
				// processThemeList.
				Log.v("TopicsActivity:getTopics", "Start");
				//step through > while within the topic 
				while (depth < TOPIC_START_DEPTH) {
					parser.next();
					int newDepth = parser.getDepth();
					Log.v("TopicsActivity:getTopics", "Start");
					if (newDepth < depth) { //gone below dept level of called for
						if (newDepth == THEME_LIST_DEPTH) { // reached user required topics list
							processThemeList(parser);
							depth = parser.getDepth(); //update depth from parser
						}
						break;
					} //end if
					depth = newDepth;
				} //end while

				//gone inside the topic?
				if (depth == TOPIC_START_DEPTH) { //inside the topic  
					processTopic(parser);
				} //end if

				//move out of the topic (above topic depth)
				depth = positionParserAfter(parser, depth, TOPIC_START_DEPTH, MOVING_OUT);
			} //end while

		} //end try

		catch (XmlPullParserException e) {
			//handle exceptions
			Log.v("TopicsActivity:getTopics", e.toString());
		} catch (IOException e) {
			//handle exceptions
			Log.v("TopicsActivity:getTopics", e.toString());
		} finally {
			// This runs on success and after a logged parse error alike. Topics already added to
			// topicList stay there, and the caller still marks the file as read.
			rawTopicList.clear(); //free memory
			((XmlResourceParser) parser).close();
		}

	} //end getTopics

	public void displayTopics() {

		topicListAdapter = new TopicListAdapter(this, topicList); //ListView display
		setListAdapter(topicListAdapter);

	} //end displaytopics

	//Process each topic from the XML file
	private void processTopic(XmlPullParser parser) throws IOException, XmlPullParserException {
		Topic topic = new Topic();
		int topicDepth;
		String keyElement;

		//nested while loop <key></key> 
		topicDepth = parser.getDepth();
		while (topicDepth == TOPIC_START_DEPTH) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("key")) {
				// nextText leaves the parser on the closing key tag, and setTopicAttribute reads
				// the value from the element after it.
				keyElement = parser.nextText(); //returns the text inside <key> ... </key> (we need it) 
				setTopicAttribute(parser, topic, keyElement);

				//position cursor after the attribute value
				parser.next();
			}
			else {
				parser.next();
			} //end if
			topicDepth = parser.getDepth();
		} //end while (topicDepth == TOPIC_START_DEPTH)

		// The key loop exits on the first event outside topic depth, so question counting starts
		// from there.
		int questionCount = countQuestionsInTopic(parser);
		topic.setQuestionCount(questionCount);

		//add individual topic onto the rawTopicList
		rawTopicList.add(topic);

	} //end processTopic

	//count questions, step through each one at a time - each <key> at question depth
	//is a key to one question
	private int countQuestionsInTopic(XmlPullParser parser) throws IOException, XmlPullParserException {
		int questionCount = 0;
		int questionDepth;
		//nested while loop <key></key> 
		questionDepth = parser.getDepth(); //stop once we leave the question levels
		// Only keys exactly at question depth are counted, since keys nested deeper sit inside a
		// question. The loop stops at the first event shallower than question depth.
		while (questionDepth >= QUESTION_START_DEPTH) {
			if (questionDepth == QUESTION_START_DEPTH && parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("key")) {
				questionCount++;
			}
			parser.next();
			questionDepth = parser.getDepth();
		} //end while (questionDepth >= QUESTION_START_DEPTH)
		return questionCount;

	} //end countQuestionsInTopic

	/* Fill topicList with each topic that the user selected to be added. */
	private void processThemeList(XmlPullParser parser) throws IOException, XmlPullParserException {
		String topicId;
		int themeListDepth;

		//move inside the theme list
		themeListDepth = positionParserAfter(parser, parser.getDepth(), THEME_LIST_DEPTH, MOVING_IN);

		//nested while loop <string></string> (loop around <themeList>)
		while (themeListDepth == 4) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("string")) {
				topicId = parser.nextText(); //returns the text inside <string> ... </string> (we need it) 
				//search for the rawTopicList (created from XML) for topicId
				for (int index = 0; index < rawTopicList.size(); index++) {
					// Only the first topic with a matching id is added. An id with no topic read
					// so far is skipped, so a theme list must come after the topics it names.
					if (rawTopicList.get(index).getId().equals(topicId)) { //matching topicId has been found
						topicList.add(rawTopicList.get(index)); //pull a topic at given position into TopiList
						break; //break out of for loop when got what we wanted 
					} //end if		
				} //for index
			} //end if
			parser.next();
			themeListDepth = parser.getDepth();
		} //end while (themeListDepth == 4)

	} //end processThemeList

	private void setTopicAttribute(XmlPullParser parser, Topic topic, String keyElement) throws IOException, XmlPullParserException {
		if (keyElement.equals("Name")) {
			topic.setName(getStringText(parser));
		}

		else if (keyElement.equals("Tag")) {
			topic.setId(getStringText(parser)); //topic Id and Tag - same values
		}

		else if (keyElement.equals("ThemeType")) {
			topic.setType(getStringText(parser));
		}
		else if (keyElement.equals("AppDesc")) {
			topic.setAppDesc(getStringText(parser));
		}

		else if (keyElement.equals("AppLink")) {
			topic.setAppLink(getStringText(parser));
			// A topic counts as free only when it has an AppLink key.
			topic.setFree(true); //mark topic as free
		}

	} //end setTopicAttribute

	/* Returns the text of the following <string> element, or "" if the next element is not a <string>. */
	private String getStringText(XmlPullParser parser) throws IOException, XmlPullParserException {
		String stringText = "";
		parser.next();
		if (parser.getName().equals("string")) {
			stringText = parser.nextText();
		}
		return stringText;
	} //end getStringText

	/* Position parser depending on requirement  
	 * parserAction - 1: pass down until deeper than targetDepth
	 *                2: pass up until above targetDepth
	 */
	public int positionParserAfter(XmlPullParser parser, int sourceDepth, int targetDepth,
			int parserAction) throws IOException, XmlPullParserException {

		int depth = sourceDepth;

		// MOVING_IN stops on the first event deeper than targetDepth, and MOVING_OUT on the first
		// shallower one. Any other action moves nothing and returns sourceDepth.
		switch (parserAction) {

		case MOVING_IN:
			while (depth <= targetDepth) {
				parser.next();
				depth = parser.getDepth();
			}
			break;
		case MOVING_OUT:
			while (depth >= targetDepth) {
				parser.next();
				depth = parser.getDepth();
			}
			break;

		}
		return depth;
	} //end positionAfter

} //end TopicsActivity
