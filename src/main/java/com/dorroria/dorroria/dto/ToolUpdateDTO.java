/*
 * Carries a list of ToolTxn entries together with a nullable Long userId. Both stay null until
 * their setters are called, and the list is shared with the caller, not copied.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.ToolTxn;

import java.util.List;

public class ToolUpdateDTO {
    private List<ToolTxn> toolTxns;
    private Long userId;

    public List<ToolTxn> getToolTxns() {
        return toolTxns;
    }

    public void setToolTxns(List<ToolTxn> toolTxns) {
        this.toolTxns = toolTxns;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
