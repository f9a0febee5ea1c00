/*
 * Shows a short, full-width toast at the top of the screen, inflated from the toast_notice layout,
 * one at a time. The toast field is static and each constructor call overwrites it. For that
 * reason show cancels the current toast before creating the new instance, and display then shows
 * the replacement.
 */
package com.taldelor.zuoye.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;

public class NoticeToast {

    private static Toast toast;
    private static NoticeToast instance = null;

    private NoticeToast(String message) {
        LayoutInflater inflater = (LayoutInflater) App.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_notice, null);
        toast = new Toast(App.getInstance());
        toast.setView(layout);

        TextView textView = (TextView) layout.findViewById(R.id.toast_notice_text);
        textView.setText(message);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public static void show(String message) {
        if (instance != null) {
            toast.cancel();
        }
        instance = new NoticeToast(message);
        instance.display();
    }

    private void display() {
        if (toast != null) {
            toast.show();
        }
    }
}
