/*
 * Receives the messages posted by CountdownTask and applies them to the fragment's views on this
 * handler's thread. Code 0 locks the phone field and send button and shows the remaining seconds;
 * code 1 calls resetCountdown to restore them.
 */
package com.taldelor.zuoye.ui;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final PhoneVerifyCodeFragment fragment;

    CountdownHandler(PhoneVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                fragment.sendCodeButton.setEnabled(false);
                fragment.phoneField.setEnabled(false);
                fragment.sendCodeButton.setText(fragment.countdownSeconds + "秒重发");
                break;
            case 1:
                fragment.resetCountdown();
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
