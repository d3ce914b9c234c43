package com.dorroria.dorroria.dto;

import java.util.List;

/**
 * Response listing the answers to remove, stored as given.
 */
public class GetAnswersRemoveDTO {
    private List<String> answersRemove;

    public List<String> getAnswersRemove() {
        return answersRemove;
    }

    /**
     * Keeps the given list reference; null is stored unchanged.
     */
    public void setAnswersRemove(List<String> answersRemove) {
        this.answersRemove = answersRemove;
    }
}
