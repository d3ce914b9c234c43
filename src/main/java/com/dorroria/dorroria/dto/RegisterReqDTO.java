/*
 * Holds the registration details: account name, password, grade, and the same device, model, OS
 * and API version strings that the login request carries. Each has a plain getter and setter that
 * do no checks.
 */
package com.dorroria.dorroria.dto;

/**
 * Register request; it uses userName where LoginReqDTO uses name.
 */
public class RegisterReqDTO {
    private String userName;
    private String password;
    /**
     * Grade is a free String here, not a number or enum, so any text is kept as given.
     */
    private String grade;
    private String device;
    private String model;
    /**
     * Capitalised OS field with getOS and setOS, matching the login request's spelling.
     */
    private String OS;
    private String apiVersion;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOS() {
        return OS;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }
}
