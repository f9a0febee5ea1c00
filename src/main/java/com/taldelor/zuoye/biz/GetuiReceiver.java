/*
 * Handles broadcasts from the push service: pass-through payloads trigger an online config
 * refresh, a homework-completed handler or a new-message check, and a client id message stores the
 * id and registers it with the server API.
 */
package com.taldelor.zuoye.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.PreferenceStore;

public class GetuiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // A missing "action" extra reads as 0 and falls to default, doing nothing.
        switch (bundle.getInt("action")) {
            // 透传消息
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decodes with the platform default charset; payloads that match none of the
                    // three strings are ignored.
                    String data = new String(payload);
                    if ("payload.new.package.published".equals(data)) {
                        UpdateManager.getInstance().fetchOnlineConfig();
                    } else if ("payload.notification.homework.completed".equals(data)) {
                        App.getInstance().onHomeworkCompleted();
                    } else if ("payload.new.message.arrival".equals(data)) {
                        App.getInstance().checkNewMessages(false);
                    }
                }
                break;

            // 获得 clientid
            case 10002:
                String cid = bundle.getString("clientid");
                // The id is kept in preferences under "clientId" before it is registered.
                PreferenceStore.getInstance().putString("clientId", cid);
                ApiClient.getInstance().registerGetui(cid);
                break;

            default:
                break;
        }
    }
}
