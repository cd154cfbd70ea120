package com.garderel.jplistensimple.entity;

/**
 * Package list answer; only its element type is named (MyApplication keeps a list of them).
 */
public class PackageInfoBean {

    public static class DataBean {
    }
}
