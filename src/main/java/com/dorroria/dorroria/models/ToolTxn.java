package com.dorroria.dorroria.models;

import java.util.Date;

import org.parceler.Parcel;

/**
 * The amount a user holds of one tool (see QuizToolService; toolId 9 is the 5% gift discount).
 */
@Parcel
public class ToolTxn {
    /**
     * Both counts may be null; the parcel keeps null apart from zero.
     */
    public Long toolId;
    public Long amount;
    public Date createDT;
}
