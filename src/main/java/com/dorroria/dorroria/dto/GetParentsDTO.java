package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.User;

import java.util.List;

/**
 * Response wrapper for the list of parent users, stored as given.
 */
public class GetParentsDTO {
    /**
     * Null until setParents runs, so readers see null rather than an empty list.
     */
    private List<User> parents;

    public List<User> getParents() {
        return parents;
    }

    public void setParents(List<User> parents) {
        this.parents = parents;
    }
}
