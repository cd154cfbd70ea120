/*
 * Payment-method row whose name, icon and hint are fixed by the constructor; the class has getters
 * only, so a row never changes.
 */
package com.garderel.jplistensimple.entity;

/**
 * One payment method row: its name, icon and hint.
 */
public class PayWay {
    private String name;
    private int img;
    private String hint;

    public PayWay(String name, int img, String hint) {
        this.name = name;
        this.img = img;
        this.hint = hint;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public String getHint() {
        return hint;
    }
}
