package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.Subject;

import java.util.List;

/**
 * Response wrapper for a list of subjects, stored as given.
 */
public class SubjectsDTO {
    /**
     * Null until setSubjects runs; readers should not assume an empty list.
     */
    private List<Subject> subjects;

    public List<Subject> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }
}
