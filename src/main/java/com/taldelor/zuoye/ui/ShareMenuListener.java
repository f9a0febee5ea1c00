/*
 * Inflates the share menu, wires its two share targets and its root view, animates it in, and
 * shows it full-screen at the bottom in MineActivity's popupWindow. The PopupWindow is created
 * once and kept on the activity. Each click replaces only its content view, so later clicks reuse
 * the same settings. ShareMenuDismissListener and both share listeners close it through that same
 * field.
 */
package com.taldelor.zuoye.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taldelor.zuoye.R;

class ShareMenuListener implements View.OnClickListener {
    final MineActivity activity;

    ShareMenuListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View view = View.inflate(activity.getApplicationContext(), R.layout.share_menu, null);
        view.setOnClickListener(new ShareMenuDismissListener(this));
        view.findViewById(R.id.weixingroup_layout).setOnClickListener(new ShareWeixinCircleListener(this));
        view.findViewById(R.id.weixinfriend_layout).setOnClickListener(new ShareWeixinFriendListener(this));
        // The fade runs on the whole menu while the options panel slides up from the bottom.
        Animation fadein_anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in);
        view.startAnimation(fadein_anim);
        LinearLayout popup_view_layout = (LinearLayout) view.findViewById(R.id.popup_view);
        Animation push_bottom_in_anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.push_bottom_in);
        popup_view_layout.startAnimation(push_bottom_in_anim);

        // A non-null background, together with focusable and outside-touchable, lets taps outside
        // the popup and the back key dismiss it.
        if (activity.popupWindow == null) {
            activity.popupWindow = new PopupWindow(v);
            activity.popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            activity.popupWindow.setHeight(LayoutParams.MATCH_PARENT);
            activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            activity.popupWindow.setFocusable(true);
            activity.popupWindow.setOutsideTouchable(true);
        }
        activity.popupWindow.setContentView(view);
        activity.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        activity.popupWindow.update();
    }
}
