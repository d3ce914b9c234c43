package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.ToolItem;

import java.util.List;

/**
 * Response wrapper for a list of tool items, stored as given.
 */
public class GetToolItemsDTO {
    /**
     * Null until setToolItems runs, so a missing list and an empty one differ.
     */
    private List<ToolItem> toolItems;

    public List<ToolItem> getToolItems() {
        return toolItems;
    }

    public void setToolItems(List<ToolItem> toolItems) {
        this.toolItems = toolItems;
    }
}
