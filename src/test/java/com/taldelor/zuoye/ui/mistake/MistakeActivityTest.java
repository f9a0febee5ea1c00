/*
 * Follows one corrected picture through the mistake review screen. A blank 400x600 JPEG is
 * uploaded to the OSS stub and registered. The stub server then corrects it with two rectangles,
 * and the resulting homework is saved locally so the screen can be opened with the day's picture
 * keys. Each pager page shows one rectangle cropped from the picture, with a cross for each active
 * mark, and switching a mark redraws from the local copy. The zan and za buttons send ratings,
 * which are then read back from the server's JSON and from the local rectangle rows.
 */
package com.taldelor.zuoye.ui.mistake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.api.OssManager;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.homework.model.Homework;
import com.taldelor.zuoye.stub.BackendServer;
import com.taldelor.zuoye.ui.HomeworkListImagePreviewActivity;
import com.taldelor.zuoye.ui.widget.MistakeImageView;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MistakeActivityTest {

    @Test
    public void mistakeReviewCropsMarksAndRates() throws Exception {
        BackendServer server = TestSupport.server();
        TestSupport.signIn("13900001001");
        server.addRateReason(7, "批改错了", true);
        server.addRateReason(8, "不再使用", false);

        // A 400x600 picture in OSS and on the server, corrected upright by a quarter turn.
        String key = UUID.randomUUID().toString();
        File jpeg = File.createTempFile("shot", ".jpg");
        ImageIO.write(new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        assertTrue(OssManager.getInstance().uploadFile(jpeg.getPath(), key));
        // A one-element array lets the anonymous callback set a flag that the lambda waits on.
        boolean[] added = new boolean[1];
        ApiClient.getInstance().addPicture(key, 400, 600, new ApiCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                added[0] = true;
            }
        });
        TestSupport.waitFor(() -> added[0]);
        // The first rectangle, 300 wide and 120 high, carries two marks and the second carries
        // one; each rectangle becomes a pager page.
        server.correct(key, 1, "数学", "王老师", 90,
                new BackendServer.Rect(100, 50, 300, 120).mark("计算错误", 150, 100).mark("步骤", 200, 120),
                new BackendServer.Rect(350, 200, 200, 150).mark("单位"));
        Homework homework = Homework.fromJson(JsonParser.parseString(server.homework(key)).getAsJsonObject());
        PictureDao.getInstance().savePicture(homework);

        // Opened as the dashboard opens it: one page per rectangle.
        ArrayList<String> keys = PictureDao.getInstance().getPictureKeysByDay(homework.getCreatedDay(), null);
        Intent intent = new Intent().putStringArrayListExtra("com.taldelor.zuoye.android.picture_keys", keys)
                .putExtra("com.taldelor.zuoye.android.day", homework.getCreatedDay());
        MistakeActivity activity = Robolectric.buildActivity(MistakeActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mistake_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        View first = pager.getChildAt(0);
        MistakeImageView image = (MistakeImageView) first.findViewById(R.id.mistake_imgview);
        TestSupport.waitFor(() -> image.getDrawable() != null);
        Bitmap shown = bitmap(image);
        // The shown bitmap has the first rectangle's 300x120 size, so the page shows only its
        // rectangle.
        assertEquals(300, shown.getWidth());
        assertEquals(120, shown.getHeight());
        // Two crosses, one for each mark in the first rectangle.
        assertEquals(2, crosses(image));

        // Fetched once: with the object gone from OSS, a switch reloads from the local file.
        assertTrue(new File(System.getProperty("oss.stub.dir"), "example-private-bucket/" + key).delete());
        ListView marks = (ListView) first.findViewById(R.id.mistake_description_listView);
        marks.getChildAt(0).findViewById(R.id.error_mark_switch).performClick();
        // Compares references, so the wait ends when a new bitmap replaces the one captured before
        // the switch.
        TestSupport.waitFor(() -> bitmap(image) != shown);
        // Switching off the first mark leaves one cross.
        assertEquals(1, crosses(image));

        // zan rates the first rectangle 1; an active reason from za rates the second with its type.
        first.findViewById(R.id.img_zan).performClick();
        TestSupport.waitFor(() -> first.findViewById(R.id.img_already_zan).getVisibility() == View.VISIBLE);
        assertTrue(server.homework(key).contains("\"rate\":1"));
        // Waits until the rate reasons are stored, so the za popup has entries to list.
        TestSupport.waitFor(() -> !AppUtils.loadRateEntries().isEmpty());
        View second = pager.getChildAt(1);
        second.findViewById(R.id.img_za).performClick();
        ListView reasons = (ListView) activity.pagerAdapter.popupWindow.getContentView().findViewById(R.id.list_rate);
        // Only reason 7 was added as active, so the popup lists one row and reason 8 is left out.
        TestSupport.waitFor(() -> reasons.getChildCount() == 1);
        reasons.getChildAt(0).performClick();
        TextView reason = (TextView) second.findViewById(R.id.text_za_reason);
        TestSupport.waitFor(() -> reason.getVisibility() == View.VISIBLE);
        assertEquals("批改错了", reason.getText().toString());
        assertTrue(server.homework(key).contains("\"rate\":7"));
        ArrayList<Integer> stored = new ArrayList<>();
        Cursor rows = PictureDao.getInstance().queryRectanglesByPictureKeys(keys);
        while (rows.moveToNext()) {
            stored.add(rows.getInt(rows.getColumnIndex("rate")));
        }
        rows.close();
        // Sorted so the check does not depend on cursor order; the two rectangles hold 1 from zan
        // and 7 from the chosen reason.
        Collections.sort(stored);
        assertEquals("[1, 7]", stored.toString());

        // The source-image button opens the day's pictures at this one.
        activity.findViewById(R.id.mistake_source_image_btn).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkListImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Only one picture was saved for the day, so the preview gets a single path and starts at
        // position 0.
        assertEquals(Collections.singletonList(StoragePaths.resolve(key)), preview.getStringArrayListExtra("image_path_array"));
        assertEquals(0, preview.getIntExtra("current_item_position", -1));
    }

    private static Bitmap bitmap(MistakeImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** How many crosses the image view draws now. */
    private static int crosses(MistakeImageView image) {
        // The 600x400 canvas only receives the draw. The count comes from splitting the shadow's
        // text record on "drawable/cross"; limit -1 keeps trailing empty pieces, so n occurrences
        // always give n+1 pieces.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        image.draw(canvas);
        return shadowOf(canvas).getDescription().split("drawable/cross", -1).length - 1;
    }
}
