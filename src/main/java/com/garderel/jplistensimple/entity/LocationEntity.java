package com.garderel.jplistensimple.entity;

/**
 * Answer of the location lookup (result "200", the place found, infocode "10044" when the caller
 * cannot be placed) and of the personal-info submit (result "200" or a message).
 */
public class LocationEntity {
    private String result;
    private String province;
    private String city;
    private String infocode;
    private String message;

    public String getResult() {
        return result;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getInfocode() {
        return infocode;
    }

    public String getMessage() {
        return message;
    }
}
