/*
 * Sets up the login form: a phone field pre-filled from the stored mobile number, a password
 * field, and buttons for login, register, forgotten password, password visibility and WeChat
 * login, each handled by its own listener class. A single TextWatcher watches both text fields. A
 * LoginCallback is created and kept in the callback field for API responses. The third-party login
 * label changes when the stored account type is "3".
 */
package com.taldelor.zuoye.ui;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.data.PreferenceStore;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class LoginActivity extends BaseActivity
{
    // UI references.
    EditText phoneInput;
    EditText passwordInput;
    Button loginButton;
    ApiCallback callback;
    IWXAPI weixinApi;
    /**
     * One watcher instance is attached to both fields, so an edit in either one triggers it.
     */
    private TextWatcher textWatcher = new LoginTextWatcher(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title is requested after super.onCreate but before setContentView, and
		// setFeatureInt comes after the content view, as the custom-title feature requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_login);

		// Set up the login form.
		phoneInput = (EditText) findViewById(R.id.cellphone);
		passwordInput = (EditText) findViewById(R.id.password);
        if (PreferenceStore.getInstance().contains("mobile")){
            phoneInput.setText(PreferenceStore.getInstance().getString("mobile"));
        }
		phoneInput.addTextChangedListener(textWatcher);

		passwordInput.addTextChangedListener(textWatcher);
		callback = new LoginCallback(this);


		loginButton = (Button) findViewById(R.id.phone_sign_in_button);
		loginButton.setOnClickListener(new LoginClickListener(this));

		findViewById(R.id.register).setOnClickListener(new RegisterClickListener(this));
		findViewById(R.id.forget_pwd).setOnClickListener(new ForgetPasswordClickListener(this));
		((CheckBox) findViewById(R.id.switch_visible_checkbox)).setOnCheckedChangeListener(new PasswordVisibilityListener(this));

        // The stored number is written again here, now that the watcher is attached, so that
        // setText reaches it. Focus then moves to the password field, since only the password
        // remains to be typed.
        if (PreferenceStore.getInstance().contains("mobile")){
            phoneInput.setText(PreferenceStore.getInstance().getString("mobile"));
            passwordInput.requestFocus();
        }
        // Putting the literal first means a missing stored type simply fails the comparison. Type
        // "3" switches the third-party label to the WeChat login hint.
        if("3".equals(PreferenceStore.getInstance().getString("type"))){
            ((TextView)findViewById(R.id.third_party_login)).setText(R.string.hint_weixin_login);
        }

        findViewById(R.id.weixin).setOnClickListener(new WeixinLoginClickListener(this));
	}
}
