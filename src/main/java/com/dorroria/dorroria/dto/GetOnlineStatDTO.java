/*
 * Wraps a list of OnlineStat records, and the setter keeps the caller's list reference rather than
 * a copy.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.OnlineStat;

import java.util.List;

public class GetOnlineStatDTO {
    private List<OnlineStat> onlineStats;

    public List<OnlineStat> getOnlineStats() {
        return onlineStats;
    }

    public void setOnlineStats(List<OnlineStat> onlineStats) {
        this.onlineStats = onlineStats;
    }
}
