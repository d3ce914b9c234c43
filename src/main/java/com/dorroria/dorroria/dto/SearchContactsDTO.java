package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.User;

import java.util.List;

/**
 * Response wrapper for the users found by a contact search, stored as given.
 */
public class SearchContactsDTO {
    /**
     * Null until setUsers runs; the getter returns the same list instance.
     */
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
