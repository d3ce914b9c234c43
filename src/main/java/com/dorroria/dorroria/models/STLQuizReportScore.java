package com.dorroria.dorroria.models;

/**
 * One score line of an activity report. rType 0 is a system score; rItem 0 is summed over count
 * quizzes; status 0 means done, anything else cancelled.
 */
public class STLQuizReportScore {
    public Integer rType;
    public String typeName;
    public Integer rItem;
    public String itemName;
    /**
     * count is the number of quizzes summed, and applies when rItem is 0.
     */
    public Integer count;
    public Long sumAmount;
    /**
     * status 0 means done and anything else cancelled. A null status needs a check before
     * unboxing.
     */
    public Integer status;

    public Integer getrType() {
        return rType;
    }

    public String getTypeName() {
        return typeName;
    }

    public Integer getrItem() {
        return rItem;
    }

    public String getItemName() {
        return itemName;
    }

    public Integer getCount() {
        return count;
    }

    public Long getSumAmount() {
        return sumAmount;
    }

    public Integer getStatus() {
        return status;
    }
}
