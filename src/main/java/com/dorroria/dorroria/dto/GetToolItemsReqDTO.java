/*
 * Holds a single long toolId, which reads as 0 when never set.
 */
package com.dorroria.dorroria.dto;

public class GetToolItemsReqDTO {
    private long toolId;

    public long getToolId() {
        return toolId;
    }

    public void setToolId(long toolId) {
        this.toolId = toolId;
    }
}
