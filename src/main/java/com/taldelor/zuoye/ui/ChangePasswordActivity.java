/*
 * Form for entering a new password twice. One TextWatcher listens to both fields: it enables the
 * commit button only when each field holds more than 5 characters, and copies the first field into
 * password. ChangePasswordClickListener receives this activity and handles the commit. An intent
 * flag reveals a notice about changing the password before exit.
 */
package com.taldelor.zuoye.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldelor.zuoye.R;

public class ChangePasswordActivity extends BaseActivity {

    EditText newPasswordOne;
    EditText newPasswordTwo;
    String password;
    Button commitButton;
    private boolean resetPasswordByExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // The extra defaults to false, which keeps the notice at its layout visibility.
        resetPasswordByExit = getIntent().getBooleanExtra("com.taldelor.zuoye.ui.resetPasswordByExit", false);
        newPasswordOne = (EditText) findViewById(R.id.new_password_one_editText);
        newPasswordTwo = (EditText) findViewById(R.id.new_password_two_editText);
        commitButton = (Button) findViewById(R.id.change_password_action_button);
        if (resetPasswordByExit) {
            findViewById(R.id.notice_changepassword_before_exit).setVisibility(View.VISIBLE);
        }
        // The watcher is assigned here, although its field is declared below; it must exist before
        // both addTextChangedListener calls.
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String oneContent = newPasswordOne.getText().toString();
                String twoContent = newPasswordTwo.getText().toString();
                // password always mirrors the first field; whether the two fields match is not
                // checked in this watcher.
                password = oneContent;
                // Example: "abcdef" and "abcde" give lengths 6 and 5, so the button stays
                // disabled; two 6-character entries enable it.
                commitButton.setEnabled(oneContent.length() > 5 && twoContent.length() > 5);
            }
        };
        newPasswordOne.addTextChangedListener(textWatcher);
        newPasswordTwo.addTextChangedListener(textWatcher);
        findViewById(R.id.titlebar_goback_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commitButton.setOnClickListener(new ChangePasswordClickListener(this));

    }
    private TextWatcher textWatcher;

}
