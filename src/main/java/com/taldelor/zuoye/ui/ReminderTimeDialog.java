/*
 * Dialog for picking the reminder hour and minute in 24-hour form. onCreate presets the picker
 * from the stored alarmHour and alarmMinute, falling back to 21:30. It then wires the buttons:
 * confirm saves the time and notifies the callback, while cancel only dismisses. The picker,
 * callback and context are package-visible so those listeners can read them.
 */
package com.taldelor.zuoye.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.data.PreferenceStore;

public class ReminderTimeDialog extends Dialog {
	private final String TAG = ReminderTimeDialog.class.getSimpleName();

	private Button okButton;
	private Button cancelButton;
	/**
	 * Assigned only in onCreate, so it stays null until the dialog has been created.
	 */
	TimePicker timePicker;

	ReminderCallback callback;
	Context context;

	public ReminderTimeDialog(Context context, ReminderCallback callback) {
		super(context, R.style.customer_dialog);
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_time_picker);

		okButton = (Button) findViewById(R.id.ok_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		timePicker = (TimePicker) findViewById(R.id.remindTimePicker);
		timePicker.setIs24HourView(true);

		timePicker.setCurrentHour(PreferenceStore.getInstance().getInt("alarmHour", 21));
		timePicker.setCurrentMinute(PreferenceStore.getInstance().getInt("alarmMinute", 30));

		timePicker.setOnTimeChangedListener(new ReminderTimeChangedListener(this));

		okButton.setOnClickListener(new ReminderConfirmClickListener(this));
		cancelButton.setOnClickListener(new ReminderCancelClickListener(this));
	}
}
