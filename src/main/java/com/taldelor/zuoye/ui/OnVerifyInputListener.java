/*
 * Callback that a host activity implements so that PhoneVerifyCodeFragment can enable or disable
 * its submit control.
 */
package com.taldelor.zuoye.ui;

public interface OnVerifyInputListener {
    void setSubmitEnabled(boolean enabled);
}
