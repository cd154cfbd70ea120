package com.garderel.jplistensimple.entity;

/**
 * Answer of the user-name change (protocol 10012): result "121" renamed, "000" name taken,
 * otherwise the message tells why.
 */
public class ModifyUsernameRes {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
