/*
 * Holds one marked mistake region of a homework picture: its key, x, y, width, height, error marks
 * and rate, set once by the constructor and read through getters.
 */
package com.taldelor.zuoye.homework.model;

import java.util.List;

public class Mistake {
    private int height;
    private String key;
    private int width;
    private int x;
    private int y;
    private List errors;
    private int rate;

    public int getY() {
        return y;
    }

    /**
     * Arguments come as key, x, y, width, height, errors, rate, which differs from the field
     * order.
     */
    public Mistake(String key, int x, int y, int width, int height, List errors, int rate) {
        this.height = height;
        this.key = key;
        this.width = width;
        this.x = x;
        this.y = y;
        this.errors = errors;
        this.rate = rate;
    }

    public int getHeight() {
        return height;
    }

    public int getRate() {
        return rate;
    }

    public List getErrors() {
        return errors;
    }

    public String getKey() {
        return key;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }
}
