package com.garderel.jplistensimple.entity;

import com.google.gson.Gson;

/**
 * Answer of the login (protocol 11001): result "101" with the account; "102" no such user,
 * "103" wrong password. Its JSON (toString) is what SPUtil keeps as "userInfoJson".
 */
public class LoginResponse {
    private String result;
    private int uid;
    private String username;
    private String imgSrc;
    private String vipStatus;
    private long expireTime;
    private int amount;

    public String getResult() {
        return result;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    /**
     * End of the VIP time, in seconds since 1970.
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * The coins (爱语币) the user holds.
     */
    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
