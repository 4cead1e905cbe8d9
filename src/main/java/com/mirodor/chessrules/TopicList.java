/*
 * A lazily created singleton list of Topic objects that also carries the selected topic position
 * and the free-topic flag read by other screens. add, get, size and clear all use the static
 * mList, not the ArrayList storage this class inherits, so every entry lives in mList.
 */
package com.mirodor.chessrules;

import java.util.ArrayList;

public final class TopicList extends ArrayList<Topic> {
    private static TopicList topicList = null;
    /**
     * Static, so clear empties the one list that every caller of getInstance sees.
     */
    private static ArrayList<Topic> mList = new ArrayList<Topic>();
    
    private int selectedTopicPosition;
    private boolean triedFreeTopic = false;
    
    protected TopicList() 
    {

    }

	public static TopicList getInstance() {
 
        if (topicList == null) {
        	topicList = new TopicList();
        }
        return topicList;
     }
	
    public boolean add(Topic topic)
    {
        return mList.add(topic);
    }

	public Topic get(int position) 
	{
		return mList.get(position);
	}
	
	public int size() 
	{
	    return mList.size();
	}

	public void clear() 
	{
	    mList.clear();
	}
	
	public void setSelectedTopicPositon(int position) {
		this.selectedTopicPosition = position;
	}
	
	public int getSelectedTopicPositon() {
		return this.selectedTopicPosition;
	}
	
	public void setTriedFreeTopic(boolean value) {
		this.triedFreeTopic = value;
	}
	
	public boolean isTriedFreeTopic() {
		return this.triedFreeTopic;
	}
}
