/*
 * Wraps one QuizAnswerUpdate object, which is null until set and returned as the same reference
 * that was stored.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.QuizAnswerUpdate;

public class QuizAnswerUpdateDTO {
    private QuizAnswerUpdate quizAnswerUpdate;

    public QuizAnswerUpdate getQuizAnswerUpdate() {
        return quizAnswerUpdate;
    }

    public void setQuizAnswerUpdate(QuizAnswerUpdate quizAnswerUpdate) {
        this.quizAnswerUpdate = quizAnswerUpdate;
    }


}
