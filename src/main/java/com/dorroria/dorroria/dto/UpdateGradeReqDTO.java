package com.dorroria.dorroria.dto;

/**
 * Request holding only the new grade.
 */
public class UpdateGradeReqDTO {
    /**
     * Same String grade as GetSubjectsReqDTO and RegisterReqDTO; no format check here.
     */
    private String grade;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
