/*
 * Serves the subjects from SubjectSpace that match the current user profile's grade, looked up by
 * position or topic id. Each lookup refilters the full list afresh, so results follow later
 * changes to the grade or to the subject set.
 */
package com.dorroria.dorroria.services;

import com.dorroria.dorroria.models.Subject;
import com.dorroria.dorroria.models.SubjectSpace;
import com.dorroria.dorroria.models.UserSpace;

import java.util.ArrayList;
import java.util.List;

public class SubjectService {

    public List<Subject> getSubjects() {
        return getSubjectsByGrade();
    }

    /**
     * Indexes the grade-filtered list, so positions count only matching subjects; an out-of-range
     * pos throws IndexOutOfBoundsException.
     */
    public Subject getSubjectByPos(int pos) {
        return getSubjectsByGrade().get(pos);
    }

    public Subject getSubjectById(Long id) {
        for (Subject subject : getSubjectsByGrade()) {
            if (subject.topicId.longValue() == id) return subject;
        }
        return null;
    }

    public Subject getSubjectByTopicId(long topicId) {
        for (Subject subject : getSubjectsByGrade()) {
            if (subject.topicId == topicId) return subject;
        }
        return null;
    }

    private List<Subject> getSubjectsByGrade() {
        List<Subject> subjects = new ArrayList<>();
        for (Subject subject : SubjectSpace.getSubjects()) {
            if (subject.grade.equals(UserSpace.getUserProfile().grade)) subjects.add(subject);
        }
        return subjects;
    }

}
