/*
 * Handles a mark's switch being toggled in the description list: it logs an analytics event,
 * stores the new checked state on the MistakeDescription, and then reloads the page's picture.
 */
package com.taldelor.zuoye.ui.mistake;

import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

class ErrorSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MistakeDescriptionAdapter ad;
    final MistakeDescription description;

    ErrorSwitchListener(MistakeDescriptionAdapter mistakeDescriptionAdapter,
                        MistakeDescription mistakeDescription) {
        ad = mistakeDescriptionAdapter;
        description = mistakeDescription;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MobclickAgent.onEvent(ad.page.getDetailView().getContext(), "CLICK_MISTAKE_ERROR_SWITCH");

        description.setChecked(isChecked);
        // The reload ends in applyCrop, which hands the page's descriptions, with the new checked
        // flag, to the image view again.
        ad.load();
    }

}
