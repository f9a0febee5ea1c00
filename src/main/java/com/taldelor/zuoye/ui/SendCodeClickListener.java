/*
 * On a send-code click, starts the countdown first, which locks the inputs. It then requests an
 * SMS code for the current phone and the stored type, passing a SendCodeCallback that resets the
 * countdown on failure.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;

class SendCodeClickListener implements View.OnClickListener {
    final PhoneVerifyCodeFragment fragment;

    SendCodeClickListener(PhoneVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startCountdown();
        
        ApiCallback callback = new SendCodeCallback(this);
        ApiClient.getInstance().requestSmsCode(fragment.getPhone(),fragment.smsCodeType, callback);
    }
}
