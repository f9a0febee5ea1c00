package com.taldelor.zuoye.ui.mistake;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.data.mistake.PictureDao;

/**
 * Handles the result of submitting a rating for one row. Only success changes local state.
 */
class MistakeDeleteCallback extends ApiCallback {
    final Long mistakeId;
    final MistakePagerAdapter owner;
    final int position;
    final int rowIndex;

    MistakeDeleteCallback(MistakePagerAdapter owner, Long mistakeId, int position, int rowIndex) {
        this.owner = owner;
        this.mistakeId = mistakeId;
        this.position = position;
        this.rowIndex = rowIndex;
    }

    @Override
    public void onSuccess(JsonElement errorInfo) {
        // The local record and buttons change only after the server confirms, so a failed request
        // leaves them as they were.
        PictureDao.getInstance().updateRectangleRate(mistakeId, position);
        owner.updateActionButtons(rowIndex, position);

        if (null != owner.popupWindow && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }
    }

    @Override
    public void onError(ApiError error) {
        // The popup also closes on failure, with nothing else changed.
        if (null != owner.popupWindow && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }
    }
}
