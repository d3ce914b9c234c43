/*
 * Holds the login name and password along with device, model, OS and API version strings. Each has
 * a plain getter and setter that neither validates nor trims.
 */
package com.dorroria.dorroria.dto;

/**
 * Login request with the device description; all fields stay null until set.
 */
public class LoginReqDTO {
    private String name;
    private String password;
    private String device;
    private String model;
    /**
     * The field is spelled OS in capitals and its accessors are getOS and setOS, so any code that
     * maps by field or accessor name must use that exact spelling.
     */
    private String OS;
    private String apiVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
