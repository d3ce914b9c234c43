/*
 * Carries one reviewed quiz with its subject, topic and grade details. All fields are public, so
 * QuizView$$Parcelable writes and reads them directly, and only question, quesOpt and answer also
 * have setters.
 */
package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * A quiz as reviewed after an activity: actAns is the correct answer and userAns the user's,
 * null when unanswered.
 */
@Parcel
public class QuizView {
    public String question;
    public String quesOpt;
    public String answer;
    public String actAns;
    public String userAns;
    /**
     * Long rather than long, so a missing subject stays null and travels through the parcel behind
     * a -1 flag.
     */
    public Long subjectId;
    public String subjectName;
    public String imageName;
    public String gradeDesc;
    public String topicName;
    public String topicImageName;
    /**
     * A Double, as in Quiz.level; null stays null through parcelling.
     */
    public Double level;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuesOpt() {
        return quesOpt;
    }

    public void setQuesOpt(String quesOpt) {
        this.quesOpt = quesOpt;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getActAns() {
        return actAns;
    }

    public String getUserAns() {
        return userAns;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getGradeDesc() {
        return gradeDesc;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicImageName() {
        return topicImageName;
    }

    public Double getLevel() {
        return level;
    }
}
