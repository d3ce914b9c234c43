package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.ActivityHistory;

import java.util.List;

/**
 * Response wrapper for one page of activity histories, stored as given.
 */
public class GetActivityHistoriesDTO {
    private List<ActivityHistory> activityHistories;

    public List<ActivityHistory> getActivityHistories() {
        return activityHistories;
    }

    /**
     * Keeps the given list reference; null is stored as is, not replaced by an empty list.
     */
    public void setActivityHistories(List<ActivityHistory> activityHistories) {
        this.activityHistories = activityHistories;
    }
}
