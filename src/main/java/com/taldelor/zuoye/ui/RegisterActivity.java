/*
 * Registration screen that hosts a phone verification fragment and a register button. The fragment
 * is built with the phone number passed from the login screen and the register SMS code type.
 * Through OnVerifyInputListener the fragment's input state turns the register button on or off.
 * The back key and the title bar back button both lead back to login.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;

public class RegisterActivity extends BaseSubActivity implements OnVerifyInputListener {
    ApiCallback callback;
    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView, and its layout set with
        // setFeatureInt after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_register);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_registration);
        String phoneNumber = getIntent().getStringExtra("com.taldelor.zuoye.ui.LoginActivity.PhoneNumber");
        // On recreation the fragment manager restores the fragment it already holds, so a new one
        // is added only on first creation.
        if (savedInstanceState == null) {
            PhoneVerifyCodeFragment verifyCodeFragment = new PasswordSetupFragmentBuilder()
                    .setPhoneNumber(phoneNumber)
                    .setSmsCodeType(ApiClient.SMS_CODE_REGISTER).build();
            getSupportFragmentManager().beginTransaction().add(R.id.phone_verify_fragment_container, verifyCodeFragment).commit();
        }
        findViewById(R.id.titlebar_goback_btn).setOnClickListener(new RegisterSubmitClickListener(this));
        // Kept in a field for other code in this screen to pass to API calls.
        callback = new LoginCallback(this);
        registerButton = (Button) findViewById(R.id.phone_register_button);
        // setSubmitEnabled needs this button, so it must not be called before onCreate reaches
        // this line.
        registerButton.setOnClickListener(new RegisterVerifyClickListener(this));
        findViewById(R.id.register_terms_link).setOnClickListener(new RegisterTermsClickListener(this));
    }

    /**
     * Starts LoginActivity and finishes this screen, so registration is not left in the back
     * stack.
     */
    final void goToLogin() {
        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goToLogin();
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        registerButton.setEnabled(enable);
    }
}
