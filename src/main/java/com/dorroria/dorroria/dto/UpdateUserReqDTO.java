/*
 * Carries eight profile strings, from name and email to slogan and password, through plain getters
 * and setters that store exactly what they are given.
 */
package com.dorroria.dorroria.dto;

/**
 * Profile update request; every field is a String and stays null until set.
 */
public class UpdateUserReqDTO {
    /**
     * No field is validated here: an empty string and null are both kept as given, and telling an
     * omitted field from one cleared on purpose is left to the code that reads the object.
     */
    private String name;
    private String email;
    private String grade;
    private String school;
    private String phone;
    private String address;
    private String slogan;
    /**
     * Password is an ordinary String field like the others here.
     */
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
