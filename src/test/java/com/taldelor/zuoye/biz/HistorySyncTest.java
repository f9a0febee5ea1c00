/*
 * Checks that the app boots with its image loader and download handler wired up. It also checks
 * that HistorySync turns the backend's homework JSON list into rows that PictureDao reads back as
 * day summaries, per-subject tasks, invalid-image paths, rectangles and error marks. A fresh
 * userId per run keeps earlier data out of the counts. The second test feeds HistoryCallback
 * failures and a bad success, then reads the message codes it posts to a main-looper handler.
 */
package com.taldelor.zuoye.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.data.ThumbnailDiskCache;
import com.taldelor.zuoye.data.ThumbnailMemoryCache;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.homework.model.ErrorMark;
import com.taldelor.zuoye.homework.model.Subject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistorySyncTest {

    /**
     * Builds one homework on 2022-02-02 with fixed timestamps; rest must be empty or start with a
     * comma, since it follows the is_completed value directly.
     */
    private static String hw(String key, String completed, String rest) {
        return "{\"key\":\"" + key + "\",\"created_at\":\"2022-02-02 09:00:00\",\"created_day\":\"2022-02-02\","
                + "\"updated_at\":\"2022-02-02 20:00:00\",\"is_completed\":" + completed + rest + "}";
    }

    @Test
    public void appBootsReadyAndASyncedHomeworkReadsBack() {
        // The image loader must already use the app's thumbnail caches, and DownloadManager's
        // handler must run on the main looper.
        ImageLoader loader = ImageLoader.getInstance();
        assertTrue(loader.isInited());
        assertTrue(loader.getMemoryCache() instanceof ThumbnailMemoryCache);
        assertTrue(loader.getDiskCache() instanceof ThumbnailDiskCache);
        assertSame(Looper.getMainLooper(), DownloadManager.getInstance().handler.getLooper());

        // nanoTime makes the user id and every homework key unique to this run.
        String k = "sync" + System.nanoTime();
        PreferenceStore.getInstance().putString("userId", k);
        String teacher = ",\"correct_teacher\":{\"id\":\"t1\",\"name\":\"王\",\"photo\":\"p1\"}";
        String rect = "{\"rect\":{\"x\":10,\"y\":20,\"width\":30,\"height\":40},\"rate\":1,\"errors\":[";
        // Four homeworks: m is maths with two rectangles holding two marks and one mark, l is
        // language with a teacher and no mistakes, x has an irregular id, and w is not completed.
        // saveItems must report all four saved.
        assertEquals(4, HistorySync.getInstance().saveItems(JsonParser.parseString("["
                + hw(k + "m", "true", ",\"subject\":{\"id\":1}" + teacher + ",\"mistakes\":[" + rect
                        + "{\"comment\":\"计算错误\",\"position\":{\"x\":15,\"y\":25}},{\"comment\":\"漏写\"}]},"
                        + rect + "{\"comment\":\"抄错\"}]}]") + ","
                + hw(k + "l", "true", ",\"subject\":{\"id\":0}" + teacher) + ","
                + hw(k + "x", "true", ",\"irregular\":{\"id\":9001}") + ","
                + hw(k + "w", "false", "") + "]")));

        // The single day group for 2022-02-02: four pictures, three marks (m's two plus one), m
        // and l reviewed, x invalid.
        StudyRecord day = (StudyRecord) PictureDao.getInstance().getDayGroups("2022-02-02", 1).get(0);
        assertEquals(4, day.getPictureCount());      // uploaded
        assertEquals(3, day.getMistakeCount());      // marks
        assertEquals(2, day.getReviewedCount()); // corrected
        assertEquals(1, day.getInvalidCount());      // unreadable
        // Only m is maths, so that task counts one picture and m's three marks, and carries the
        // teacher's name and photo.
        TransferTask maths = (TransferTask) day.getSubjects().get(Subject.MATHS);
        assertEquals("1 3 王 p1", maths.getPictureCount() + " " + maths.getMistakeCount() + " " + maths.getTeacherName()
                + " " + maths.getTeacherPhoto());
        // Only x is invalid, and its path ends with its key.
        List invalid = PictureDao.getInstance().getInvalidImagePaths("2022-02-02");
        assertEquals(1, invalid.size());
        assertTrue(invalid.get(0).toString().endsWith("/" + k + "x"));

        // m's two rectangles; the first must show x 10 as position_left, height 40, rate 1 and the
        // teacher's name.
        Cursor rects = PictureDao.getInstance().queryRectanglesByPictureKeys(
                new ArrayList<>(Arrays.asList(k + "m")));
        assertEquals(2, rects.getCount());
        rects.moveToFirst();
        assertEquals("10 40 1 王", rects.getInt(rects.getColumnIndex("position_left")) + " "
                + rects.getInt(rects.getColumnIndex("height")) + " " + rects.getInt(rects.getColumnIndex("rate"))
                + " " + rects.getString(rects.getColumnIndex("teacher_name")));
        // Marks of the first rectangle in order: one with a position (15, 25), then one without,
        // whose x stays null.
        List marks = PictureDao.getInstance().findMistakesByRectangleId(rects.getLong(rects.getColumnIndex("_id")));
        rects.close();
        ErrorMark placed = (ErrorMark) marks.get(0);
        assertEquals("计算错误 15 25", placed.getComment() + " " + placed.getX() + " " + placed.getY());
        assertNull(((ErrorMark) marks.get(1)).getX());
    }

    @Test
    public void failuresBecomeMessageCodes() {
        final List<Integer> codes = new ArrayList<>();
        // The handler records msg.what in posting order; nothing is recorded until the main looper
        // is idled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> codes.add(msg.what));
        HistoryCallback callback = new HistoryCallback(HistorySync.getInstance(), handler);
        callback.onFailure(401, null, null, null);              // not signed in: log in again
        callback.onFailure(0, null, null, new Exception());      // no answer, network up
        // A success whose body is not a JSON array counts like a failed request.
        callback.onSuccess(new JsonPrimitive("not a list"));
        // Clearing the active network makes the next failure count as offline.
        shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        callback.onFailure(0, null, null, new Exception());      // offline
        shadowOf(Looper.getMainLooper()).idle();
        // Expected order: 401 gives 3, a failure while online gives 1, the non-list success gives
        // 1, a failure while offline gives 2.
        assertEquals(Arrays.asList(3, 1, 1, 2), codes);
    }
}
