package com.dorroria.dorroria.dto;

/**
 * Request holding only the grade.
 */
public class GetSubjectsReqDTO {
    /**
     * Grade is free text here; this class checks no format.
     */
    private String grade;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
