/*
 * Extends the phone verification form with a password field, reusing the parent's layout by making
 * its password row visible. isFormValid adds the password rule to the parent's checks. A valid
 * form therefore needs a valid phone, a six-character code and a password of at least six
 * characters.
 */
package com.taldelor.zuoye.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldelor.zuoye.R;

public class PasswordSetupFragment extends PhoneVerifyCodeFragment {

    EditText passwordField;
    private CheckBox visibilityCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        root.findViewById(R.id.password_item).setVisibility(View.VISIBLE);

        passwordField =  (EditText) root.findViewById(R.id.password);
        passwordField.addTextChangedListener(new FormTextWatcher(this));

        visibilityCheckBox = (CheckBox) root.findViewById(R.id.switch_visible_checkbox);
        visibilityCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener2(this));

        return root;
    }

    @Override
    protected boolean isFormValid() {
        // The length counts characters, so "abc123" passes and "abc12" fails.
        return super.isFormValid() && passwordField.getText().length() >= 6;
    }

    public String getPassword() {
        return passwordField.getText().toString();
    }
}
