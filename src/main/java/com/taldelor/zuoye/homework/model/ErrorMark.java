/*
 * Holds one error comment and its optional x and y position; either coordinate may be null when
 * the source JSON lacks it.
 */
package com.taldelor.zuoye.homework.model;

public class ErrorMark {
    private String comment;
    private Integer x;
    private Integer y;

    public ErrorMark(String comment, Integer x, Integer y) {
        this.comment = comment;
        this.x = x;
        this.y = y;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public String getComment() {
        return comment;
    }
}
