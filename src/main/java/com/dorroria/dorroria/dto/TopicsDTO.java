package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.Topic;

import java.util.List;

/**
 * Response wrapper for a list of topics, stored as given.
 */
public class TopicsDTO {
    /**
     * Null until set; the getter returns the list instance it received.
     */
    private List<Topic> topics;

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
