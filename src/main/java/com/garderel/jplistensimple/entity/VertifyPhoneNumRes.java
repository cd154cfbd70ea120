package com.garderel.jplistensimple.entity;

/**
 * Answer of the phone number check: result "1" when no account has the number yet.
 */
public class VertifyPhoneNumRes {
    private String result;

    public String getResult() {
        return result;
    }
}
