package com.taldelor.zuoye.ui;

import com.b.a.b_2;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;

/**
 * Puts the credit value from the response into the activity's credit text.
 */
class CreditCallback extends ApiCallback {

    final MineActivity activity;

    CreditCallback(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(b_2 result) {
        com.b.a.e response = result.j();
        activity.creditText.setText(response.b("credit").c());
    }

    /**
     * On failure the credit text keeps whatever it showed before.
     */
    @Override
    public void onError(ApiError error) {
        // Errors are ignored.
    }
}
