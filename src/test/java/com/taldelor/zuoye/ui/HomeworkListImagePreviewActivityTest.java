/*
 * Exercises HomeworkListImagePreviewActivity with downloadable pages synced from the stub server
 * and with a plain local file. Three keys are registered: one corrected and two marked unreadable.
 * Their records are saved to PictureDao, and one photo is put into OSS under the corrected key.
 * The paths passed in are the local paths StoragePaths resolves for the keys. The test checks the
 * page title and the invalid notices with their upload-again button. It also checks the valid
 * picture's download, the title bar sliding away on a tap, and a local file being shown directly.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.api.OssManager;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.homework.model.Homework;
import com.taldelor.zuoye.stub.BackendServer;
import com.taldelor.zuoye.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeworkListImagePreviewActivityTest {

    /**
     * Builds the intent with the two extras the activity reads: whether pages may be fetched, and
     * the ordered paths.
     */
    private static HomeworkListImagePreviewActivity open(ArrayList<String> paths, boolean downloadable) {
        Intent intent = new Intent(App.getInstance(), HomeworkListImagePreviewActivity.class)
                .putExtra("item_downloadable", downloadable).putStringArrayListExtra("image_path_array", paths);
        return Robolectric.buildActivity(HomeworkListImagePreviewActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void previewFetchesPagesAndShowsInvalidNotices() throws Exception {
        BackendServer server = TestSupport.server();
        TestSupport.signIn("13700001101");
        String k = "prev" + System.nanoTime();
        ArrayList<String> paths = new ArrayList<>();
        List<Homework> synced = new ArrayList<>();
        for (String key : new String[] {k + "a", k + "b", k + "c"}) {
            ApiCallback silent = new ApiCallback();
            silent.setSilent(true);
            ApiClient.getInstance().addPicture(key, 800, 600, silent);
        }
        server.correct(k + "a", 1, "数学", "王", 0);
        server.markUnreadable(k + "b", 9001, "赵");
        server.markUnreadable(k + "c", 9004, "赵");
        for (String key : new String[] {k + "a", k + "b", k + "c"}) {
            synced.add(Homework.fromJson(JsonParser.parseString(server.homework(key)).getAsJsonObject()));
            // The pager receives local paths, not keys, so the valid page's download is written to
            // paths.get(0).
            paths.add(StoragePaths.resolve(key));
        }
        // Saved locally so that each page can find its picture's state.
        PictureDao.getInstance().saveRecords(synced);
        // the photo as the upload left it in OSS
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The uploaded bytes are later compared with the downloaded file.
        assertTrue(OssManager.getInstance().uploadFile(photo.getPath(), k + "a"));

        HomeworkListImagePreviewActivity preview = open(paths, true);
        TextView title = (TextView) preview.findViewById(R.id.homework_list_image_preview_title);
        // The title is the 1-based position over the page count.
        assertEquals("1/3", title.getText().toString());
        ViewPager pager = (ViewPager) preview.findViewById(R.id.fullscreen_content_viewPager);
        // From the middle page, ViewPager's default of one off-screen page on each side keeps all
        // three pages as children.
        pager.setCurrentItem(1);
        TestSupport.waitFor(() -> pager.getChildCount() == 3);
        assertEquals("2/3", title.getText().toString());

        Map<String, View> pages = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            View page = pager.getChildAt(i);
            boolean invalid = page.findViewById(R.id.image_preview_invalid_layout).getVisibility() == View.VISIBLE;
            // Pages are keyed by their notice text or "valid", so the lookups don't depend on
            // child order.
            pages.put(invalid ? text(page, R.id.image_preview_invalid_message) : "valid", page);
        }
        View again = pages.get("照片太模糊，无法识别").findViewById(R.id.image_preview_upload_again);
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals("重新上传", ((TextView) again).getText().toString());
        // The unsupported-kind notice hides the upload-again button, while the blurry-photo notice
        // shows it.
        assertEquals(View.INVISIBLE, pages.get("暂不支持这类作业")
                .findViewById(R.id.image_preview_upload_again).getVisibility());
        // Upload again opens the camera. That start is recorded on the application, not on the
        // preview.
        again.performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        // the valid page's picture comes from OSS; then the page stops loading
        View valid = pages.get("valid");
        // The loading indicator turns GONE once the fetch ends. The file at paths.get(0) then
        // equals the uploaded photo byte for byte.
        TestSupport.waitFor(() -> valid.findViewById(R.id.photo_loading_image).getVisibility() == View.GONE);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(paths.get(0)).toPath()));
        TestSupport.waitFor(() -> ((ImageView) valid.findViewById(R.id.scalableimage)).getDrawable() != null);

        // a tap on the picture slides the title bar away
        View bar = preview.findViewById(R.id.homework_list_image_preview_top_titlebar);
        // A measured height is needed because the slide distance asserted below is its negative.
        assertTrue(bar.getHeight() > 0);
        View image = valid.findViewById(R.id.scalableimage);
        long now = SystemClock.uptimeMillis();
        // A down and an up 20 ms apart at the same point make a tap.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling the main looper for a second lets the slide animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bar ends up moved up by its full height, within half a pixel.
        assertEquals(-bar.getHeight(), bar.getTranslationY(), 0.5f);

        // local pages (not uploaded yet) show their files as they are
        HomeworkListImagePreviewActivity local = open(new ArrayList<>(Arrays.asList(photo.getPath())), false);
        assertEquals("1/1", text(local.getWindow().getDecorView(), R.id.homework_list_image_preview_title));
        ImageView shown = (ImageView) local.findViewById(R.id.scalableimage);
        TestSupport.waitFor(() -> shown.getDrawable() != null);
    }
}
