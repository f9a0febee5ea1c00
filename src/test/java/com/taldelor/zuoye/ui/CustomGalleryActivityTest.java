/*
 * Drives the gallery picker against a fake media provider holding three real JPEG files, while
 * seven pictures are already pending in the shared TempFileManager singleton. MediaProvider stands
 * in for the device image store and is registered before the activity is built, so the gallery's
 * image query reaches it. Its static paths array is filled by the test beforehand. The test checks
 * the nine-picture limit and deselection, then the newest-first order handed to the full-screen
 * preview. It also checks that toggling a picture there writes to the same TempFileManager. The
 * singleton is emptied at the end so later tests start with no pending items.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.PictureItem;
import com.taldelor.zuoye.biz.TempFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    /** The device's image store: three pictures, rows in the DATE_TAKEN order that is asked for. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates sees the paths the test writes.
         * Array index is row order, and rows get DATE_TAKEN 1000, 2000 and 3000 for indexes 0, 1
         * and 2.
         */
        static String[] paths = new String[3];

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Fails the test if the gallery sorts by anything else, because the rows below are
            // laid out only for ascending DATE_TAKEN.
            assertEquals(MediaStore.Images.ImageColumns.DATE_TAKEN, order);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < paths.length; i++) {
                // The path goes into the first requested column and the time into the second. A
                // projection of any other length makes MatrixCursor.addRow throw.
                cursor.addRow(new Object[] {paths[i], 1000L * (i + 1)});
            }
            return cursor;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        // @formatter:on
    }

    @Test
    public void galleryPicksNewestFirstUpToTheRoomLeft() throws Exception {
        for (int i = 0; i < 3; i++) {
            File file = File.createTempFile("device" + i, ".jpg");
            // Writes a decodable 30x40 JPEG rather than an empty file, so any image decoding done
            // on these paths has real data.
            ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
            MediaProvider.paths[i] = file.getPath();
        }
        // "media" is the MediaStore authority, so the gallery's image query is answered by this
        // provider.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        // Starts from an empty pending list. The seven items added next leave 2 of the 9 places
        // free.
        TempFileManager.getInstance().clearAll(false);
        for (int i = 0; i < 7; i++) {
            TempFileManager.getInstance().addItem(new PictureItem("/shot/" + i + ".jpg", "k" + i, 1, 1, true));
        }

        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);

        // Two places are left of nine: the third pick is refused.
        for (int i = 0; i < 3; i++) {
            // The grid lists newest first, so cells 0, 1 and 2 hold paths[2], paths[1] and
            // paths[0]. The first two picks are accepted and the third is refused.
            grid.getChildAt(i).findViewById(R.id.imgQueueMultiSelected).performClick();
        }
        // The toast is max_image_selected formatted with 2, the number of places that were left.
        assertEquals(gallery.getString(R.string.max_image_selected, 2), ShadowToast.getTextOfLatestToast());
        // 7 pending plus the 2 accepted picks; the refused pick was not added.
        assertEquals(9, TempFileManager.getInstance().size());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.titlebar_gallery_selection_completed_btn).getVisibility());
        // The counter shows only the picks made in this gallery, not the 9 in total.
        assertEquals("2", ((TextView) gallery.findViewById(R.id.count_selected_in_gallery)).getText().toString());
        // Clicking the middle cell's mark a second time deselects paths[1] and frees a place.
        grid.getChildAt(1).findViewById(R.id.imgQueueMultiSelected).performClick();
        assertFalse(TempFileManager.getInstance().containsItem(MediaProvider.paths[1]));

        // A tap on the oldest opens the pictures, newest first, full screen at it; its mark toggles it.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // The same intent is then used to build the preview, so the list asserted here is exactly
        // what the preview receives.
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Arrays.asList(MediaProvider.paths[2], MediaProvider.paths[1], MediaProvider.paths[0]),
                open.getStringArrayListExtra("image_path_array"));
        GalleryImagePreviewActivity preview = Robolectric.buildActivity(GalleryImagePreviewActivity.class, open).setup().get();
        // Position 2 of the newest-first list is paths[0], whose pick was refused earlier.
        assertEquals(2, preview.viewPager.getCurrentItem());
        View select = preview.findViewById(R.id.img_select_by_fullscreen);
        // The mark starts clear because paths[0] never made it into TempFileManager.
        assertFalse(select.isSelected());
        select.performClick();
        assertTrue(select.isSelected());
        // Selecting paths[0] now fits in the place freed by deselecting paths[1].
        assertTrue(TempFileManager.getInstance().containsItem(MediaProvider.paths[0]));
        // Still 2, now paths[2] and paths[0].
        assertEquals("2", ((TextView) preview.findViewById(R.id.count_selected_in_gallery)).getText().toString());
        // Completing from the preview leads to the homework list, not back to the gallery.
        preview.findViewById(R.id.gallery_image_preview_selection_completed_btn).performClick();
        assertEquals(HomeworkListActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // Empties the shared singleton so its items don't carry over into later tests.
        TempFileManager.getInstance().clearAll(false);
    }
}
