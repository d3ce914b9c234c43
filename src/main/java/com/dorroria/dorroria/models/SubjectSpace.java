package com.dorroria.dorroria.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the subjects of every grade, replaced after login, registration and
 * profile edits.
 */
public class SubjectSpace {

    /**
     * This is shared by the whole process and has no synchronization.
     */
    private static List<Subject> subjects = new ArrayList<>();

    public static List<Subject> getSubjects() {
        return subjects;
    }

    public static void setSubjects(List<Subject> subjects) {
        // null becomes an empty list, so getSubjects never returns null. A non-null list is stored
        // as given, not copied.
        SubjectSpace.subjects = subjects == null ? new ArrayList<Subject>() : subjects;
    }
}
