/*
 * Hosts the phone-binding screen: a phone verification fragment requests an SMS code of type
 * ApiClient.SMS_CODE_BIND_PHONE, and the OK button submits it. The fragment is added only on first
 * creation; after recreation the fragment manager restores it, so getVerifyFragment looks it up by
 * container id instead of holding a reference. Through OnVerifyInputListener, setSubmitEnabled
 * switches the OK button on or off. Clicks on OK go to BindPhoneClickListener, and the response
 * handler is the BindPhoneCallback kept in callback.
 */
package com.taldelor.zuoye.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.util.AppUtils;

public class BindPhoneNumberActivity extends BaseSubActivity implements OnVerifyInputListener {

    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, and the custom title layout
        // can only be installed after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_bind_phone_number);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_bind_phonenumber);

        // On recreation the fragment manager restores the fragment, so adding it again here would
        // stack a second one in the container.
        if (savedInstanceState == null) {
            // Add default fragment at the first time.
            PhoneVerifyCodeFragment verifyFragment = new PhoneVerifyCodeFragmentBuilder().setSmsCodeType(ApiClient.SMS_CODE_BIND_PHONE).build();
            getSupportFragmentManager().beginTransaction().add(R.id.phone_verify_fragment_container, verifyFragment).commit();
        }

        findViewById(R.id.titlebar_goback_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The hint text depends on AppUtils.isMobileAccount(); both branches write to the same view.
        if (AppUtils.isMobileAccount()) {
            ((TextView)findViewById(R.id.hint_message)).setText(getResources().getString(R.string.hint_change_phone_mobile));
        } else {
            ((TextView)findViewById(R.id.hint_message)).setText(getResources().getString(R.string.hint_change_phone_weixin));
        }

        okButton = (Button) findViewById(R.id.ok_button);

        okButton.setOnClickListener(new BindPhoneClickListener(this));
    }

    /**
     * This returns whatever fragment currently sits in the container, including one restored after
     * recreation.
     */
    final PhoneVerifyCodeFragment getVerifyFragment() {
        return (PhoneVerifyCodeFragment) getSupportFragmentManager().findFragmentById(R.id.phone_verify_fragment_container);
    }

    /**
     * Built when the activity object is constructed, before onCreate, and shared with the helper
     * classes that receive this activity.
     */
    ApiCallback callback = new BindPhoneCallback(this);

    @Override
    public void setSubmitEnabled(boolean flag) {
        // okButton is assigned in onCreate, so a call that arrives before then would dereference
        // null.
        okButton.setEnabled(flag);
    }
}
