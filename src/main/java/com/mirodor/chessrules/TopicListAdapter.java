/*
 * Builds each row of the topic list. A row shows the topic name with its question count, the
 * percent for the current mode, green text for free topics and black text otherwise. Rows are
 * recycled through a TopicHolder stored in the view's tag. The reset button hands the row to a
 * reset alert. Tapping a row opens FinishActivity when the topic counts as finished and
 * QuestionActivity otherwise, with topic details passed as intent extras.
 */
package com.mirodor.chessrules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

public class TopicListAdapter extends ArrayAdapter<Topic> implements Constants {
	
	private TopicList topicList = TopicList.getInstance();
	private UserSettings userSettings = UserSettings.getInstance();
	/**
	 * mode and userName are captured when the adapter is created and are not reread anywhere in
	 * this class.
	 */
	int mode = userSettings.getMode();
	String userName = userSettings.getUserName();
	DataStore dataStore = DataStore.getInstance();
	
		 
    private Context context;
 
    public TopicListAdapter(Context context, TopicList topicList)
    {
        // The adapter works through TopicList's overridden size and get, which both read the
        // static mList.
        super(context, R.layout.topic, topicList);
        this.context = context;
        this.topicList = topicList;
    }
 
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final TopicHolder topicHolder;
        final int itemPosition;
        // A final copy, so the click listeners created below can capture this row's position.
        itemPosition = position;
        
        // Views are inflated and looked up only for a new row. A recycled row takes its holder
        // from the tag instead of calling findViewById again.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.topic, null);
 
            topicHolder = new TopicHolder();
            topicHolder.tvTopicName = (TextView) convertView.findViewById(R.id.tvTopicName);
            topicHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            topicHolder.ibResetTopicScore = (ImageButton) convertView.findViewById(R.id.ibResetTopicScore);
                
            convertView.setTag(topicHolder);
         
        }
        else {
            topicHolder = (TopicHolder)convertView.getTag();
        }


        Topic topic = topicList.get(itemPosition);
    	// A topic named Openings with 12 questions shows as "Openings (12)".
    	topicHolder.tvTopicName.setText(topic.getName() + " (" + topic.getQuestionCount() + ")");
        
        // Both branches set both colors because a recycled row may still carry the previous row's
        // color.
        if(topic.isFree()){
        	topicHolder.tvTopicName.setTextColor(Color.parseColor(COLOR_GREEN)); 
        	topicHolder.tvScore.setTextColor(Color.parseColor(COLOR_GREEN)); 
        }
        else {
        	topicHolder.tvTopicName.setTextColor(Color.parseColor(COLOR_BLACK)); 
        	topicHolder.tvScore.setTextColor(Color.parseColor(COLOR_BLACK)); 
        }
    	
        topicHolder.tvScore.setText(topicList.get(itemPosition).getPercent() + "%");
        // The listener is replaced on every bind, so a recycled row acts on its new position
        // rather than its old one.
        topicHolder.ibResetTopicScore.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        		
        			// The adapter and this row's position are passed on to the dialog.
        			MyAlertDialog.showResetAlert(context, TopicListAdapter.this, ONE, itemPosition);
        			
        		}
        	
        });
                
        
        convertView.setOnClickListener(new View.OnClickListener() { 
	         public void onClick(android.view.View view) {
	 	
					String topicId = topicList.get(itemPosition).getId();
					String topicType = topicList.get(itemPosition).getType();
					// In exam mode, 1 correct of 20 gives 5 percent, which counts as finished. In
					// practice mode, 19 of 20 gives 95, so the question screen opens.
					String topicName = topicList.get(itemPosition).getName();
								
					// finished topic: exam with any score, or practice at 100%
					if (
							(mode == MODE_EXAM && topicList.get(itemPosition).getPercent() > 0)
							||
							(mode == MODE_PRACTICE && topicList.get(itemPosition).getPercent() == 100)
						) {
													
						// A finished row passes the user name and mode instead of the topic id and
						// type.
						Intent intent = new Intent(context, FinishActivity.class);
						
						intent.putExtra(TOPIC_NAME, topicName);
						intent.putExtra(USER_NAME, userName);
						intent.putExtra(USER_MODE, mode);
						intent.putExtra(TOPIC_POSITION, itemPosition);

						context.startActivity(intent);
					}
					else {

						// An unfinished row passes the id and type, together with the name and
						// position.
						Intent intent = new Intent(context, QuestionActivity.class);
						intent.putExtra(TOPIC_NAME, topicName);
						intent.putExtra(TOPIC_ID, topicId);
						intent.putExtra(TOPIC_TYPE, topicType);
						intent.putExtra(TOPIC_POSITION, itemPosition);

						context.startActivity(intent);
					}
	 		        		        	
	         }
	    });
 
        return convertView;
    }
 
 
    /**
     * A static nested holder, filled once for each inflated row and reused whenever that row view
     * is recycled.
     */
    public static class TopicHolder 
    {
    	TextView tvTopicName;
    	TextView tvScore;
    	ImageButton ibResetTopicScore;
    }
}
