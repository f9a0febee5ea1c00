/*
 * Handles the server reply to a rate change for one mistake rectangle. On success it stores the
 * new rate locally through PictureDao, then refreshes the pager's action buttons for that
 * position. On either outcome it closes the owner's rate popup if it is still showing.
 */
package com.taldelor.zuoye.ui.mistake;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.data.mistake.PictureDao;

class MistakeDeleteCallback extends ApiCallback {
    final Long rectangleId;
    final MistakePagerAdapter owner;
    final int rate;
    final int position;

    MistakeDeleteCallback(MistakePagerAdapter owner, Long rectangleId, int rate, int position) {
        this.owner = owner;
        this.rectangleId = rectangleId;
        this.rate = rate;
        this.position = position;
    }

    @Override
    public void onSuccess(JsonElement info) {
        PictureDao.getInstance().updateRectangleRate(rectangleId, rate);
        owner.updateActionButtons(position, rate);

        if (null != owner.popupWindow && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }
    }

    @Override
    public void onError(ApiError error) {
        // An error leaves the stored rate and the buttons unchanged; only the popup is closed.
        if (null != owner.popupWindow && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }
    }
}
