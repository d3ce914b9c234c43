/*
 * Holds one int activityType, which reads as 0 when never set.
 */
package com.dorroria.dorroria.dto;

public class GetRewardsInfoReqDTO {
    private int activityType;

    public int getActivityType() { return activityType; }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }
}
