/*
 * Checks that every Grade round-trips through its int value and that its label comes from that
 * value. Out-of-range values fall back to GRADE_ONE. Shown with GRADE_SIX preselected,
 * GradeSelectDialog checks that grade's button and enables confirm.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.taldelor.zuoye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradeTest {

    @Test
    public void gradeValuesMapToLabelsAndDialogButtonsWithGradeOneFallback() {
        String[] labels = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
        for (Grade grade : Grade.values()) {
            assertSame(grade, Grade.fromValue(grade.getValue()));
            // Values run from 0 to 5 because they index the six labels directly.
            assertEquals(labels[grade.getValue()], grade.toString());
        }
        assertSame(Grade.GRADE_ONE, Grade.fromValue(-1));
        // -1 and 6 lie just outside that range, and both yield GRADE_ONE.
        assertSame(Grade.GRADE_ONE, Grade.fromValue(6));

        // the preselected grade's value picks its button in the dialog
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog shows with null as its third argument.
        GradeSelectDialog dialog = new GradeSelectDialog(activity, Grade.GRADE_SIX, null);
        dialog.show();
        assertTrue(((RadioButton) dialog.findViewById(R.id.grade_six_btn)).isChecked());
        assertTrue(dialog.confirmButton.isEnabled());
    }
}
