/*
 * Holds a single QuizAnswer, the same model type that QuizAnswerDTO carries alongside a score.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.QuizAnswer;

public class SubmitAnswerReqDTO {
    private QuizAnswer answer;

    public QuizAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(QuizAnswer answer) {
        this.answer = answer;
    }
}
