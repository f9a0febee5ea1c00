/*
 * Tests UpdateManager against the Umeng update and online-config agents. The min_version online
 * parameter decides whether an update is forced, and an available UpdateResponse decides what
 * checks report. The @After method resets both, so every test starts with no update on offer and
 * no minimum version.
 */
package com.taldelor.zuoye.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldelor.zuoye.App;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Sets the remote min_version parameter; null clears it.
     */
    private void minVersion(String value) {
        OnlineConfigAgent.getInstance().setConfigParam("min_version", value);
    }

    @After
    public void resetUpdateService() {
        UmengUpdateAgent.setAvailableUpdate(null);
        minVersion(null);
    }

    @Test
    public void forcedOnlyBelowANumericMinVersion() {
        UpdateManager manager = UpdateManager.getInstance();
        int version = App.getInstance().getVersionCode();
        assertFalse(manager.needsForcedUpdate());
        // Empty, non-numeric, decimal, equal and lower values never force an update; only a value
        // above the app's version code does.
        String[] notForcing = {"", "abc", "2.0", String.valueOf(version), String.valueOf(version - 1)};
        for (String value : notForcing) {
            minVersion(value);
            assertFalse(value, manager.needsForcedUpdate());
        }
        minVersion(String.valueOf(version + 1));
        assertTrue(manager.needsForcedUpdate());
    }

    @Test
    public void checkRunsOncePerProcessUnlessForced() {
        final List<Boolean> results = new ArrayList<>();
        UpdateCallback callback = new UpdateCallback() {
            @Override
            public void onResult(boolean required, UpdateResponse info) {
                results.add(required);
            }
        };
        UmengUpdateAgent.setAvailableUpdate(new UpdateResponse());
        UpdateManager manager = UpdateManager.getInstance();
        // Two checks without a forcing minimum give a single callback with required false. Once
        // min_version exceeds the version code, every check calls back with required true, giving
        // three results in all.
        manager.fetchOnlineConfig();
        manager.checkForUpdate(callback);
        manager.checkForUpdate(callback);
        assertEquals("[false]", results.toString());
        minVersion(String.valueOf(App.getInstance().getVersionCode() + 1));
        manager.checkForUpdate(callback);
        manager.checkForUpdate(callback);
        assertEquals("[false, true, true]", results.toString());
    }
}
