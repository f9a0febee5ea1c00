/*
 * Tests how PictureDao saves homework pictures, their rectangles and marks, and how it queries
 * them. Rows are scoped per user through the userId preference, which freshUser sets to a new
 * value before each test. The hw builder makes a Homework from JSON shaped as the backend sends
 * it, and dates pulls the date from each day group for comparison.
 */
package com.taldelor.zuoye.data.mistake;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.google.gson.JsonParser;
import com.taldelor.zuoye.biz.StudyRecord;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.homework.model.Homework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureDaoTest {
    private final PictureDao dao = PictureDao.getInstance();
    private String k;

    @Before
    public void freshUser() {
        // Unique per test, so rows that other tests left behind never appear.
        k = "dao" + System.nanoTime();
        PreferenceStore.getInstance().putString("userId", k);
    }

    /** A homework as the backend sends it; subject -1 leaves it unsorted; each rect gets `marks` marks. */
    private static Homework hw(String key, String day, int subject, int... marks) {
        // Rectangle i sits at x = i and gets marks[i] comments e0, e1 and so on; marks {1, 2}
        // gives two rectangles with one and two marks.
        StringBuilder rects = new StringBuilder();
        for (int i = 0; i < marks.length; i++) {
            rects.append(i > 0 ? "," : "").append("{\"rect\":{\"x\":").append(i)
                    .append(",\"y\":0,\"width\":9,\"height\":9},\"errors\":[");
            for (int j = 0; j < marks[i]; j++) {
                rects.append(j > 0 ? "," : "").append("{\"comment\":\"e").append(j).append("\"}");
            }
            rects.append("]}");
        }
        // A negative subject leaves out the subject member, so the homework stays unsorted.
        return Homework.fromJson(JsonParser.parseString("{\"key\":\"" + key + "\",\"created_at\":\""
                + day + " 10:00:00\",\"created_day\":\"" + day + "\",\"updated_at\":\"" + day
                + " 11:00:00\",\"is_completed\":true,\"rotate\":0"
                + (subject < 0 ? "" : ",\"subject\":{\"id\":" + subject + "}")
                + ",\"mistakes\":[" + rects + "]}").getAsJsonObject());
    }

    private static List<String> dates(List groups) {
        List<String> dates = new ArrayList<>();
        for (Object group : groups) {
            dates.add(((StudyRecord) group).getDate());
        }
        return dates;
    }

    @Test
    public void dayGroupsAreNewestFirstUpToTheDayAndCounted() {
        // Four homeworks on three days: two on 05-01 (maths with one rectangle of two marks,
        // language with none), then unsorted ones on 05-03 and 05-04; all four are saved.
        assertEquals(4, dao.saveRecords(Arrays.asList(hw(k + 1, "2021-05-01", 1, 2),
                hw(k + 2, "2021-05-01", 0), hw(k + 3, "2021-05-03", -1), hw(k + 4, "2021-05-04", -1))));
        // getDayGroups returns days on or before the given day, newest first, at most the limit:
        // up to 05-03 gives 05-03 then 05-01, and up to 05-09 with limit 1 gives only 05-04.
        assertEquals(Arrays.asList("2021-05-03", "2021-05-01"), dates(dao.getDayGroups("2021-05-03", 10)));
        assertEquals(Arrays.asList("2021-05-04"), dates(dao.getDayGroups("2021-05-09", 1)));
        assertEquals(2, dao.countPicturesByCreateDay("2021-05-01"));
        assertEquals(3, dao.countCreateDays());
        // only pictures with marked rectangles, optionally of one subject
        assertEquals(Arrays.asList(k + 1), dao.getPictureKeysByDay("2021-05-01", null));
        // Only k+1 has marked rectangles, and it is maths, so a language filter finds nothing.
        assertEquals(0, dao.getPictureKeysByDay("2021-05-01", "language").size());
        // another account sees none of it
        PreferenceStore.getInstance().putString("userId", k + "other");
        assertEquals(0, dao.countCreateDays());
        assertEquals(0, dao.getDayGroups("2021-05-09", 10).size());
    }

    @Test
    public void aBatchThatFailsPartWaySavesNothingAndCountsNothing() {
        // The second record is expected to fail the batch; a result of 0 with no days counted
        // means the first record was not kept either.
        Homework keyless = new Homework("2021-07-01 10:00:00", "2021-07-01", "2021-07-01 11:00:00",
                null, true, null, -1, new ArrayList(), 0, null, null, null);
        assertEquals(0, dao.saveRecords(Arrays.asList(hw(k + 1, "2021-07-01", -1), keyless)));
        assertEquals(0, dao.countCreateDays());
    }

    @Test
    public void savingAKeyAgainReplacesItsRectanglesAndRatesUpdate() {
        // Saving the same key again returns the same row id. The second version (subject 2, one
        // rectangle with three marks) replaces the first (subject 1, rectangles with one and two
        // marks).
        Long id = dao.savePicture(hw(k, "2021-06-01", 1, 1, 2));
        assertEquals(id, dao.savePicture(hw(k, "2021-06-01", 2, 3)));
        assertEquals(1, dao.countPicturesByCreateDay("2021-06-01"));
        StudyRecord day = (StudyRecord) dao.getDayGroups("2021-06-01", 1).get(0);
        // The old maths marks are gone and the three new ones count as English.
        assertEquals(0, day.getMathsMistakes());
        assertEquals(3, day.getEnglishMistakes());

        Cursor rects = dao.queryRectanglesByPictureKeys(new ArrayList<>(Arrays.asList(k)));
        assertEquals(1, rects.getCount());
        rects.moveToFirst();
        long rectId = rects.getLong(rects.getColumnIndex("_id"));
        rects.close();
        assertEquals(3, dao.findMistakesByRectangleId(rectId).size());
        // updateRectangleRate returns the number of rows changed: 1 for the real id, 0 for -1.
        assertEquals(1, dao.updateRectangleRate(rectId, 2));
        assertEquals(0, dao.updateRectangleRate(-1L, 2));
        rects = dao.queryRectanglesByPictureKeys(new ArrayList<>(Arrays.asList(k)));
        rects.moveToFirst();
        assertEquals(2, rects.getInt(rects.getColumnIndex("rate")));
        rects.close();
    }
}
