package com.belmevio.fmbconnect.model;

import java.util.ArrayList;

/**
 * One feedback message and the replies to it, each reply a FeedBackAll holding only its text.
 */
public class FeedBackAll {

    private String name;
    private ArrayList<FeedBackAll> feedBackAlls;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<FeedBackAll> getFeedBackAlls() {
        return feedBackAlls;
    }

    public void setFeedBackAlls(ArrayList<FeedBackAll> feedBackAlls) {
        this.feedBackAlls = feedBackAlls;
    }
}
