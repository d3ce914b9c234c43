package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * One quiz of an activity; every quiz of an activity carries the same aId. ans holds the correct
 * letters and answer the explanation; ansQty is the number of options and ansOpt the number of
 * letters to pick. The tool fields record the tool used on this quiz, toolType 0 for none.
 */
@Parcel
public class Quiz {
    /**
     * Quiz goes into a parcel through Quiz$$Parcelable, which TeamChallengeMatch$$Parcelable calls
     * for each quiz. Adding, renaming or retyping a field changes that parcel layout.
     */
    public Long id;
    public Long aId;
    public String question;
    public String quesOpt;
    public String answer;
    /**
     * ans holds the correct letters. answer holds the explanation, so the two must not be swapped.
     */
    public String ans;
    public int ansOpt;
    public int ansQty;
    public String topicName;
    public String topicImageName;
    public String subjectName;
    public String subjectImageName;
    public Double level;
    public boolean submitted;
    public String userAnswer;
    /**
     * This is an Integer, so it can be null as well as 0 for no tool. Check for null before
     * unboxing.
     */
    public Integer toolType;
    public Integer toolValue;
    public String toolImage;

    public Long getId() {
        return id;
    }

    public Long getaId() {
        return aId;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * This replaces only the explanation. The correct letters go through setAns.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicImageName() {
        return topicImageName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectImageName() {
        return subjectImageName;
    }

    public Double getLevel() {
        return level;
    }

    public boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public Integer getToolType() {
        return toolType;
    }

    public void setToolType(Integer toolType) {
        this.toolType = toolType;
    }

    public Integer getToolValue() {
        return toolValue;
    }

    public void setToolValue(Integer toolValue) {
        this.toolValue = toolValue;
    }

    public String getToolImage() {
        return toolImage;
    }

    public void setToolImage(String toolImage) {
        this.toolImage = toolImage;
    }
}
