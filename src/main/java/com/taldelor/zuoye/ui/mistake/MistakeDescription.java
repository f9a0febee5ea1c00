package com.taldelor.zuoye.ui.mistake;

import com.taldelor.zuoye.homework.model.ErrorMark;

/**
 * One mark on a picture. It starts checked only when it has an x position; marks without one start
 * unchecked and get no visible switch in the adapter.
 */
public class MistakeDescription {

    private Integer x;
    private Integer y;
    private String comment;
    private boolean checked;

    public MistakeDescription(ErrorMark mark) {
        x = mark.getX();
        y = mark.getY();
        comment = mark.getComment();
        checked = x != null;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean check) {
        checked = check;
    }

}
