/*
 * Checks the what's-new pager: three pages, one dot per page, and only the current page's dot
 * enabled. Pressing start stores the app's version code under "versionCode", then opens login and
 * finishes the activity. With a mobile number stored it opens main instead, which the second half
 * checks by building a new activity after storing the number.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.data.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewActivityTest {

    @Test
    public void threePagesWithDotsAndStartStoresVersion() {
        WhatsNewActivity activity = Robolectric.setupActivity(WhatsNewActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.dots);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertDot(dots, 0);

        pager.setCurrentItem(1, false);
        assertDot(dots, 1);
        pager.setCurrentItem(2, false);
        // The dot for the last page is checked only after idling the main looper, while the first
        // switch is asserted right away.
        ShadowLooper.idleMainLooper();
        assertDot(dots, 2);

        activity.findViewById(R.id.start_btn).performClick();
        assertEquals(App.getInstance().getVersionCode(),
                PreferenceStore.getInstance().getInt("versionCode", -1));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With a stored phone number the same start opens Main.
        PreferenceStore.getInstance().putString("mobile", "13800000201");
        WhatsNewActivity again = Robolectric.setupActivity(WhatsNewActivity.class);
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        again.findViewById(R.id.start_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Requires exactly one enabled dot, the one at current; the failure message names the index
     * that broke the rule.
     */
    private static void assertDot(ViewGroup dots, int current) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (i == current) {
                assertTrue("dot " + i, dots.getChildAt(i).isEnabled());
            } else {
                assertFalse("dot " + i, dots.getChildAt(i).isEnabled());
            }
        }
    }
}
