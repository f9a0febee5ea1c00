/*
 * Tells the screen that opened a CommitConfirmDialog that the credit payment succeeded.
 */
package com.taldelor.zuoye.ui;

public interface CommitCompleteListener {
    void onCommitted();
}
