/*
 * Toggles the rate popup for one pager position. A click while the owner's popup is showing only
 * closes it. Otherwise a new popup listing the rate entries is built, stored in the owner's
 * popupWindow field and shown above the clicked view, with the activity window dimmed behind it.
 * MistakeDeleteCallback closes that same shared popup when a rate request finishes.
 */
package com.taldelor.zuoye.ui.mistake;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.AppUtils;

class RatePopupClickListener implements View.OnClickListener {
    final MistakePagerAdapter owner;
    final ViewGroup container;
    final int position;

    RatePopupClickListener(MistakePagerAdapter owner, ViewGroup container, int position) {
        this.owner = owner;
        this.container = container;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (null != owner.popupWindow && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
            return;
        }

        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View menuLayout = inflater.inflate(R.layout.window_za, null, false);
        ListView list = (ListView) menuLayout.findViewById(R.id.list_rate);
        RateAdapter adapter = new RateAdapter(AppUtils.loadRateEntries(), owner, position);
        list.setAdapter(adapter);
        owner.popupWindow = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The layout is measured with unspecified bounds so that its natural height is known
        // before showing; the vertical placement below depends on that height.
        menuLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int locationContent[] = new int[2];
        v.getLocationOnScreen(locationContent);

        // Setting a background lets outside touches dismiss the popup together with
        // setOutsideTouchable.
        owner.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        owner.popupWindow.setOutsideTouchable(true);
        owner.popupWindow.setFocusable(true);

        // The whole activity window drops to 80% opacity while the popup is open. The dismiss
        // listener restores full opacity, so every way of closing the popup, including an outside
        // tap, undoes the dim.
        WindowManager.LayoutParams lp = ((Activity) container.getContext()).getWindow().getAttributes();
        lp.alpha = 0.8f;
        ((Activity) container.getContext()).getWindow().setAttributes(lp);

        owner.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) container.getContext()).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) container.getContext()).getWindow().setAttributes(lp);
            }
        });

        // The popup's top-left corner sits 5 px left of the anchor. Vertically it sits above the
        // anchor's top by the measured height, as passed through owner.flatIndex, plus 20 px.
        owner.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                locationContent[0] - 5,
                locationContent[1] - owner.flatIndex(menuLayout.getMeasuredHeight()) - 20);
    }
}
