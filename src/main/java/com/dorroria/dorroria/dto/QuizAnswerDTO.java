/*
 * Pairs one QuizAnswer with one QuizScore. Either may be null, because each is set separately and
 * neither setter checks its argument.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.QuizAnswer;
import com.dorroria.dorroria.models.QuizScore;

public class QuizAnswerDTO {
    private QuizAnswer answer;
    private QuizScore quizScore;

    public QuizAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(QuizAnswer answer) {
        this.answer = answer;
    }

    public QuizScore getQuizScore() {
        return quizScore;
    }

    public void setQuizScore(QuizScore quizScore) {
        this.quizScore = quizScore;
    }
}
