package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.QuizView;

import java.util.List;

/**
 * Response wrapper for a list of quiz views, stored as given.
 */
public class GetAnaQuizViewDTO {
    private List<QuizView> quizViews;

    public List<QuizView> getQuizViews() {
        return quizViews;
    }

    /**
     * Keeps the given list reference; null is stored unchanged.
     */
    public void setQuizViews(List<QuizView> quizViews) {
        this.quizViews = quizViews;
    }
}
