/*
 * Runs the app update check and decides whether an update is forced. The check runs once until a
 * pushed config refresh clears the flag, or on every call while the installed version is below the
 * configured minimum.
 */
package com.taldelor.zuoye.biz;

import com.taldelor.zuoye.App;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;

public class UpdateManager {
    private static UpdateManager instance = new UpdateManager();
    private boolean checked = false;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    public void checkForUpdate(UpdateCallback callback) {
        if (!checked || needsForcedUpdate()) {
            // Auto popup is turned off and results go to UpdateResponseListener.
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this, callback));
            UmengUpdateAgent.forceUpdate(App.getContext());
            checked = true;
        }
    }

    public void fetchOnlineConfig() {
        OnlineConfigAgent.getInstance().updateOnlineConfig(App.getContext());
        checked = false;
    }

    final boolean needsForcedUpdate() {
        Integer version = null;
        try {
            version = Integer.parseInt(OnlineConfigAgent.getInstance().getConfigParams(App.getContext(),
                    "min_version"));
        } catch (Exception e) {
        }

        // A missing or non-numeric "min_version" gives false. Example: version code 12 and
        // min_version "15" give true.
        return (version != null) && (App.getInstance().getVersionCode() < version);
    }
}
