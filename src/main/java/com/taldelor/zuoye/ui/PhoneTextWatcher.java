/*
 * On each edit of the phone field, enables or disables the send-code button by whether the number
 * is valid, then reports the form's overall validity to the host.
 */
package com.taldelor.zuoye.ui;

import android.text.Editable;

class PhoneTextWatcher extends FormTextWatcher {

    final PhoneVerifyCodeFragment fragment;

    PhoneTextWatcher(PhoneVerifyCodeFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateSendButton();
        fragment.notifyFormValidity();
    }
}
