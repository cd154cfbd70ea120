package com.garderel.jplistensimple.entity;

/**
 * The user's personal info as the server holds it (protocol 20002, result "211"); gender "0" means
 * not given, "1" male, otherwise female.
 */
public class PersonalInfo {
    private String result;
    private String gender;
    private String age;
    private String occupation;

    public String getResult() {
        return result;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getOccupation() {
        return occupation;
    }
}
