package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.Referee;

import java.util.List;

/**
 * Response wrapper for a list of referees, stored as given.
 */
public class GetRefereesDTO {
    /**
     * Null until set; the getter hands out the same list it was given.
     */
    private List<Referee> referees;

    public List<Referee> getReferees() {
        return referees;
    }

    public void setReferees(List<Referee> referees) {
        this.referees = referees;
    }
}
