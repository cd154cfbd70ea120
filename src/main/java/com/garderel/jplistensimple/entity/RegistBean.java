package com.garderel.jplistensimple.entity;

import com.google.gson.Gson;

/**
 * Answer of a registration (protocol 11002): result "111" with the new uid and user name; "112"
 * user name taken, "113" e-mail used, "115" phone number used; otherwise the message tells why.
 * Its JSON (toString) is kept as "userInfoJson" until the login after the registration answers.
 */
public class RegistBean {
    private String result;
    private String message;
    private String uid;
    private String username;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
