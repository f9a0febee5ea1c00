/*
 * TextWatcher that checks the fragment's form again whenever a field it watches changes.
 */
package com.taldelor.zuoye.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of a form field re-checks the whole form of the fragment.
 */
class FormTextWatcher implements TextWatcher {

    final PhoneVerifyCodeFragment fragment;

    FormTextWatcher(PhoneVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the form's validity is always checked against the current
        // text.
        fragment.notifyFormValidity();
    }
}
