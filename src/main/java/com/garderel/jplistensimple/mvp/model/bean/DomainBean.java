package com.garderel.jplistensimple.mvp.model.bean;

/**
 * The server's current pair of domains: short1 for the short domain, short2 for the long one.
 */
public class DomainBean {
    private String short1;
    private String short2;

    public String getShort1() {
        return short1;
    }

    public String getShort2() {
        return short2;
    }
}
