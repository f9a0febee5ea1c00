/*
 * Logs the user out when the dialog's exit button is pressed. It clears the stored user id, and
 * also the mobile number when the stored type is "3". It then sends the logout request, opens
 * LoginActivity, broadcasts a logout intent and finishes the host activity.
 */
package com.taldelor.zuoye.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.PreferenceStore;
import com.umeng.analytics.MobclickAgent;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final LogoutDialogFragment fragment;

    LogoutClickListener(LogoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        MobclickAgent.onEvent(fragment.getActivity(), "LOGOUT");
        PreferenceStore.getInstance().remove("userId");
        if ("3".equals(PreferenceStore.getInstance().getString("type"))) {
            PreferenceStore.getInstance().remove("mobile");
        }

        // Request errors only show a toast through LogoutRequestCallback; the local logout goes
        // ahead regardless.
        ApiClient.getInstance().logout(new LogoutRequestCallback(this));

        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().sendBroadcast(new Intent("logout"));

        fragment.getActivity().finish();
    }
}
