package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.Prize;
import com.dorroria.dorroria.models.Quiz;

import org.parceler.Parcel;

import java.util.List;

/**
 * Full-fun challenge response, kept across state saves; fields are public for the Parcelable
 * wrapper and timePeriod is a primitive, 0 when omitted.
 */
@Parcel
public class GetFSChallengeDTO {
    /**
     * The fields must stay public because the wrapper reads and assigns them directly rather than
     * through the setters.
     */
    public List<Quiz> quizs;
    /**
     * The declaration order here differs from the parcel order, which is prizes, quizs,
     * timePeriod.
     */
    public int timePeriod;
    public List<Prize> prizes;

    public List<Quiz> getQuizs() {
        return quizs;
    }

    public void setQuizs(List<Quiz> quizs) {
        this.quizs = quizs;
    }

    public int getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
    }

    public List<Prize> getPrizes() {
        return prizes;
    }

    public void setPrizes(List<Prize> prizes) {
        this.prizes = prizes;
    }
}
