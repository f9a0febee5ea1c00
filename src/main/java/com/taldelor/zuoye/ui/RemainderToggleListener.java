/*
 * On each tap of the reminder checkbox, logs an analytics event for the new state and stores that
 * state under "isAlarmAvailable". It then reschedules the reminder and refreshes MineActivity's
 * reminder time. The clicked view must be a CheckBox, and the preference is written before
 * scheduleReminder runs.
 */
package com.taldelor.zuoye.ui;

import android.view.View;
import android.widget.CheckBox;

import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

class RemainderToggleListener implements View.OnClickListener {
    final MineActivity activity;

    RemainderToggleListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        MobclickAgent.onEvent(activity, ((CheckBox) v).isChecked() ? "TURN_ON_REMAINER" : "TURN_OFF_REMAINER");
        PreferenceStore.getInstance().putBoolean("isAlarmAvailable", ((CheckBox) v).isChecked());
        AppUtils.scheduleReminder();
        activity.updateRemindTime();
    }
}
