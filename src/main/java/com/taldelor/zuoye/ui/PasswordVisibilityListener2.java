/*
 * Switches the password field between masked and visible input types as the checkbox toggles:
 * checked masks the text, unchecked shows it.
 */
package com.taldelor.zuoye.ui;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {

    final PasswordSetupFragment fragment;

    PasswordVisibilityListener2(PasswordSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            fragment.passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Puts the cursor after the last character, so typing continues at the end after the input
        // type changes.
        fragment.passwordField.setSelection(fragment.passwordField.getText().length());
    }

}
