/*
 * Collects a phone number and a verification code and reports form validity to the host through
 * OnVerifyInputListener. Builder arguments preset the number and the SMS code type. Sending starts
 * a one-second Timer whose CountdownTask and CountdownHandler share countdownSeconds and the
 * views. The phone field and button stay locked until resetCountdown restores them and cancels the
 * timer. Subclasses extend isFormValid.
 */
package com.taldelor.zuoye.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneVerifyCodeFragment extends android.support.v4.app.Fragment {
    
    protected OnVerifyInputListener listener;

    EditText phoneField;
    EditText codeField;
    Button sendCodeButton;
    /**
     * Seconds left before a new code can be requested; decremented on the timer thread.
     */
    int countdownSeconds = 60;
    private Timer timer;
    private TimerTask countdownTask;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     */
    Handler handler = new CountdownHandler(this);
    int smsCodeType;
    private String phoneNumber;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These keys match those written by PhoneVerifyCodeFragmentBuilder. Without arguments,
            // smsCodeType stays 0 and no number is preset.
            smsCodeType = getArguments().getInt("com.taldelor.zuoye.ui.PhoneVerifyCodeFragment.SMSCodeType");
            phoneNumber  = getArguments().getString("com.taldelor.zuoye.ui.PhoneVerifyCodeFragment.PhoneNumber");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_phone_verify_code, container, false);

        phoneField = (EditText) root.findViewById(R.id.cellphone);
        codeField = (EditText) root.findViewById(R.id.codeView);
        sendCodeButton = (Button) root.findViewById(R.id.codeButton);
        // Listeners are attached before the preset number is set, so its setText runs
        // PhoneTextWatcher and the send button reflects whether the number is valid.
        bindListeners();
        if (phoneNumber != null) {
            phoneField.setText(phoneNumber);
        }
        return root;
    }

    protected void updateSendButton() {
        String phone = phoneField.getText().toString();
        sendCodeButton.setEnabled(AppUtils.isPhoneNumber(phone));
    }

    protected void notifyFormValidity() {
        // listener is set in onAttach and is null after onDetach.
        listener.setSubmitEnabled(isFormValid());
    }
    
    protected boolean isFormValid() {
        // The code counts as complete only at exactly six characters, so five or seven both fail.
        return AppUtils.isPhoneNumber(phoneField.getText().toString()) && codeField.getText().length() == 6;
    }

    private void bindListeners() {
        phoneField.setFocusable(true);
        phoneField.setFocusableInTouchMode(true);
        phoneField.addTextChangedListener(new PhoneTextWatcher(this));
        
        codeField.setFocusable(true);
        codeField.setFocusableInTouchMode(true);
        codeField.addTextChangedListener(new FormTextWatcher(this));

        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnVerifyInputListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnVerifyInputListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Each call makes a new Timer, resets the count to 60, and ticks at once and then every 1000
     * ms.
     */
    public void startCountdown() {
        timer = new Timer();
        countdownSeconds = 60;
        countdownTask = new CountdownTask(this);
        timer.schedule(countdownTask, 0, 1000);
    }

    final void resetCountdown() {
        sendCodeButton.setEnabled(true);
        phoneField.setEnabled(true);
        sendCodeButton.setText("获取验证码");
        timer.cancel();
    }
    
    public String getPhone() {
        return phoneField.getText().toString();
    }

    public String getCode() {
        return codeField.getText().toString();
    }

}
