/*
 * Covers the pending homework list: submitting with enough credit, editing the grid, discarding on
 * back, and refusing a submission when credit is short. Pending pictures are real JPEG files
 * registered in the shared TempFileManager singleton. Submitting goes through CommitConfirmDialog;
 * afterwards the activity finishes, the items sit in PictureDao as unuploaded and UploadService
 * has been started. The first test runs that service by hand and follows a server-side correction
 * through to the dashboard.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.biz.PictureItem;
import com.taldelor.zuoye.biz.TempFileManager;
import com.taldelor.zuoye.biz.UploadService;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.stub.BackendServer;
import com.taldelor.zuoye.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HomeworkListActivityTest {

    @Rule
    public final TestRule chinaTime = TestSupport.chinaTime();

    @After
    public void restore() {
        TempFileManager.getInstance().clearAll(false);
    }

    /**
     * The list is cleared both before and after each test, so items left by another test class or
     * by a failed test don't change the counts asserted here.
     */
    @Before
    public void nothingPending() {
        TempFileManager.getInstance().clearAll(false);
    }

    /** A picture file of the given size, and its pending item. */
    private static PictureItem pending(File file, int width, int height, boolean cameraShot) throws Exception {
        // The JPEG has the same size that is recorded in the item.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // A random key keeps items distinct. cameraShot decides what discarding does: camera shots
        // are deleted and gallery picks are kept, as the second test shows.
        PictureItem item = new PictureItem(file.getPath(), UUID.randomUUID().toString(), width, height, cameraShot);
        TempFileManager.getInstance().addItem(item);
        return item;
    }

    private static Dialog submit(HomeworkListActivity activity) {
        activity.findViewById(R.id.titlebar_submission).performClick();
        // Polled for rather than read at once, because the dialog may appear only after
        // asynchronous work.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommitConfirmDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void submitUploadsAndTheCorrectionShowsOnTheDashboard() throws Exception {
        BackendServer server = TestSupport.server();
        String mobile = TestSupport.signIn("13900001401");
        server.setCredit(mobile, 5);
        // A kept camera shot, and a gallery pick that the upload compresses first.
        String shotKey = pending(File.createTempFile("shot", ".jpg"), 400, 600, true).getPictureKey();
        List<String> keys = Arrays.asList(shotKey, pending(File.createTempFile("picked", ".jpg"), 300, 200, false).getPictureKey());

        HomeworkListActivity activity = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        Dialog confirm = submit(activity);
        // The confirm text is the string resource with the picture count, 2, in place of "$".
        assertEquals(activity.getString(R.string.notification_commit2).replace("$", "2"), text(confirm, R.id.commit_info2));
        confirm.findViewById(R.id.ok_btn).performClick();
        // Finishing marks the end of the submit. By then credit has been charged, nothing is
        // pending, and both keys are stored as unuploaded.
        TestSupport.waitFor(activity::isFinishing);
        // One credit per picture: 5 - 2 = 3.
        assertEquals(3, server.credit(mobile));
        assertEquals(0, TempFileManager.getInstance().size());
        assertTrue(unuploadedKeys().containsAll(keys));

        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric only records a started service, so the service is created and started here
        // by hand with start id 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // Done once the server holds both keys and neither is listed locally as unuploaded.
        TestSupport.waitFor(() -> server.pictureKeys(mobile).containsAll(keys)
                && Collections.disjoint(unuploadedKeys(), keys));

        // Corrected on the server, the picture's mistakes show on the dashboard after a pull.
        server.correct(shotKey, 1, "数学", "李老师", 0,
                new BackendServer.Rect(10, 20, 100, 50).mark("计算错误", 30, 40).mark("漏写单位"));
        // With the app marked updated, the opened dashboard shows no error count until onRefresh
        // pulls the correction.
        App.getInstance().markUpdated();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class);
        shadowOf(controller.get()).setParent(main);
        DashboardActivity dashboard = controller.setup().get();
        assertNull(dashboard.findViewById(R.id.list_item_error_count));
        dashboard.onRefresh();
        TestSupport.waitFor(() -> dashboard.findViewById(R.id.list_item_error_count) != null);
        assertEquals("2", ((TextView) dashboard.findViewById(R.id.list_item_error_count)).getText().toString());
    }

    @Test
    public void gridRemovesAddsPreviewsAndBackDiscardsCameraShots() throws Exception {
        File first = File.createTempFile("shot", ".jpg");
        File second = File.createTempFile("shot", ".jpg");
        File picked = File.createTempFile("picked", ".jpg");
        pending(first, 40, 30, true);
        pending(second, 40, 30, true);
        pending(picked, 40, 30, false);
        HomeworkListActivity activity = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.homework_list_gridview);
        // Three pictures plus one more cell, the add-picture cell used below.
        assertEquals(4, grid.getChildCount());

        // Deleting a camera shot removes its file at once and updates the count at once. The grid
        // relayout follows later, hence the wait.
        grid.getChildAt(0).findViewById(R.id.homework_item_imgDeleted).performClick();
        assertFalse(first.exists());
        assertEquals("2", ((TextView) activity.findViewById(R.id.titlebar_submission_count)).getText().toString());
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        // The preview gets the remaining paths in grid order and the tapped position 1.
        grid.getChildAt(1).findViewById(R.id.homework_item_imgview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkListImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList(second.getPath(), picked.getPath()), preview.getStringArrayListExtra("image_path_array"));
        assertEquals(1, preview.getIntExtra("current_item_position", -1));
        // After the removal the add cell sits at index 2, behind the two pictures.
        grid.getChildAt(2).findViewById(R.id.action_add_picture).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity over the same two pending items. Back asks to discard them first.
        activity = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        activity.onBackPressed();
        Dialog discard = ShadowDialog.getLatestDialog();
        assertTrue(discard instanceof ConfirmCancelDialog);
        discard.findViewById(R.id.ok_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, TempFileManager.getInstance().size());
        // Discarding deletes the camera shot's file, keeps the gallery pick's file and empties the
        // pending list.
        assertFalse(second.exists());
        assertTrue(picked.exists());
    }

    @Test
    public void shortCreditIsRefusedAndStoresNothing() throws Exception {
        BackendServer server = TestSupport.server();
        String mobile = TestSupport.signIn("13900001403");
        // Credit 1 for two pictures is one short.
        server.setCredit(mobile, 1);
        pending(File.createTempFile("shot", ".jpg"), 40, 30, true);
        pending(File.createTempFile("shot", ".jpg"), 40, 30, true);
        HomeworkListActivity activity = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        Dialog confirm = submit(activity);
        assertEquals(activity.getString(R.string.notification_credit_not_enough1), text(confirm, R.id.commit_info1));
        assertEquals(activity.getString(R.string.notification_credit_not_enough2).replace("$", "1"),
                text(confirm, R.id.commit_info2));
        confirm.findViewById(R.id.ok_btn).performClick();
        // Waits a fixed 1.5 s of real time, because the assertions below check that nothing
        // happens late and there is no change to poll for.
        long settled = System.nanoTime() + 1_500_000_000L;
        TestSupport.waitFor(() -> System.nanoTime() > settled);
        assertFalse(activity.isFinishing());
        assertEquals(1, server.credit(mobile));
        assertEquals(2, TempFileManager.getInstance().size());
        // No picture rows were stored for today.
        assertEquals(0, PictureDao.getInstance().countPicturesByCreateDay(AppUtils.today()));
        assertNull(shadowOf(activity).getNextStartedService());

        // Enough credit when asked, but spent before OK: the server's refusal is shown.
        server.setCredit(mobile, 5);
        activity.findViewById(R.id.titlebar_submission).performClick();
        // Waits for a new dialog, since the earlier one is still reported as the latest until
        // then.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        Dialog enough = ShadowDialog.getLatestDialog();
        server.setCredit(mobile, 1);
        enough.findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // Both items are still pending, so the refused submit removed nothing.
        assertEquals(2, TempFileManager.getInstance().size());
    }

    /**
     * Picture keys of the rows PictureDao still lists as unuploaded, each row read as
     * ContentValues.
     */
    private static List<String> unuploadedKeys() {
        List<String> keys = new ArrayList<>();
        for (Object row : PictureDao.getInstance().getUnuploadedPictures()) {
            keys.add(((ContentValues) row).getAsString("picture_key"));
        }
        return keys;
    }
}
