/*
 * Base tap callback whose default onTap ignores the tap by returning false.
 */
package com.taldelor.zuoye.ui.widget;

import android.view.MotionEvent;

public class ImageTapListener {
	public boolean onTap(MotionEvent e) {
		return false;
	}
}
