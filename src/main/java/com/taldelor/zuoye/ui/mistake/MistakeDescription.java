package com.taldelor.zuoye.ui.mistake;

import com.taldelor.zuoye.homework.model.ErrorMark;

/**
 * One mark on a picture. It starts checked only when it has a rate type; marks without one start
 * unchecked and get no visible switch in the adapter.
 */
public class MistakeDescription {

    private Integer rateType;
    private Integer rateValue;
    private String rateText;
    private boolean checked;

    public MistakeDescription(ErrorMark mark) {
        rateType = mark.getX();
        rateValue = mark.getY();
        rateText = mark.getComment();
        checked = rateType != null;
    }

    public Integer getRateType() {
        return rateType;
    }

    public Integer getRateValue() {
        return rateValue;
    }

    public String getRateText() {
        return rateText;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean check) {
        checked = check;
    }

}
