/*
 * Collects an SMS code type and an optional phone number and packs them into the arguments of a
 * fragment from createFragment. Subclasses override createFragment to change the fragment class.
 */
package com.taldelor.zuoye.ui;

import android.os.Bundle;

public class PhoneVerifyCodeFragmentBuilder {
    
    private int smsCodeType;
    private String phoneNumber;

    public PhoneVerifyCodeFragmentBuilder setSmsCodeType(int smsCodeType) {
        this.smsCodeType = smsCodeType;
        return this;
    }

    public PhoneVerifyCodeFragmentBuilder setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }
    
    public PhoneVerifyCodeFragment build() {
        PhoneVerifyCodeFragment fragment = createFragment();
        Bundle args = new Bundle();
        // The phone key is added only when a number was set, so the fragment reads null and leaves
        // the field empty. The type is always written and defaults to 0.
        if (phoneNumber != null) {
            args.putString("com.taldelor.zuoye.ui.PhoneVerifyCodeFragment.PhoneNumber", phoneNumber);
        }
        args.putInt("com.taldelor.zuoye.ui.PhoneVerifyCodeFragment.SMSCodeType", smsCodeType);
        fragment.setArguments(args);
        return fragment;
    }

    protected PhoneVerifyCodeFragment createFragment() {
        return new PhoneVerifyCodeFragment();
    }
    
}
