package com.garderel.jplistensimple.entity;

/**
 * Answer of the user-info query (protocol 20001): result "201" with the coins (爱语币) the user holds.
 */
public class UserInfoResponse {
    public String result;
    public String iyubi;
}
