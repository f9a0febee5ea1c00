/*
 * Runs once per Timer tick on the Timer's thread and turns the fragment's shared countdownSeconds
 * into messages for CountdownHandler.
 */
package com.taldelor.zuoye.ui;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final PhoneVerifyCodeFragment fragment;

    CountdownTask(PhoneVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // While seconds remain it posts code 0 and then decrements. At zero it posts code 1 on
        // every tick until resetCountdown cancels the timer. Starting from 60, ticks 1 to 60
        // decrement to 0, so tick 61 (60 seconds after the first) posts code 1.
        if (fragment.countdownSeconds > 0) {
            // 0: one second of the countdown has passed
            Message message = new Message();
            message.what = 0;
            fragment.handler.sendMessage(message);
            fragment.countdownSeconds--;
        } else {
            // 1: countdown finished
            Message message = new Message();
            message.what = 1;
            fragment.handler.sendMessage(message);
        }
    }
}
