/*
 * Finishes the feedback activity; FeedbackJsBridge posts it so that the finish runs through the
 * activity's handler.
 */
package com.taldelor.zuoye.ui;

class FeedbackFinishRunnable implements Runnable {

    final FeedbackJsBridge bridge;

    FeedbackFinishRunnable(FeedbackJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.activity.finish();
    }
}
