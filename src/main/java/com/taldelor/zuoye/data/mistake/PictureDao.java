/*
 * Stores and reads homework pictures in a local SQLite database with three linked tables: picture
 * rows, rectangle rows that point at a picture through picture_id, and mistake rows that point at
 * a rectangle through rectangle_id. One eagerly built shared instance opens the writable database
 * lazily, and every query and write goes through getDatabase, so all callers share one connection.
 * Most reads are limited to the user id kept in PreferenceStore under "userId". savePicture,
 * batched by saveRecords, rebuilds a picture's rectangles and mistakes from a Homework, and
 * getDayGroups reads those tables back as per-day StudyRecord summaries.
 */
package com.taldelor.zuoye.data.mistake;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.biz.PictureItem;
import com.taldelor.zuoye.biz.StudyRecord;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.homework.model.ErrorMark;
import com.taldelor.zuoye.homework.model.Homework;
import com.taldelor.zuoye.homework.model.Mistake;
import com.taldelor.zuoye.homework.model.Subject;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.StoragePaths;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PictureDao {

    /**
     * Log tag passed to AppUtils.logDebug by the save and lookup methods.
     */
    private final String tag = PictureDao.class.getSimpleName();
    private final String dbVersion = "5";
    /**
     * Built when the class loads, so the DatabaseHelper exists before the first getInstance call.
     */
    private static PictureDao instance = new PictureDao();
    private DatabaseHelper dbHelper;
    /**
     * Cached connection; null until getDatabase opens it for the first time.
     */
    private SQLiteDatabase database;

    /**
     * Join of each mistake with the rectangle it belongs to; getDayGroups uses it to count
     * mistakes per picture key.
     */
    private static final SQLiteQueryBuilder rectangleMistakeQuery;

    static {
        rectangleMistakeQuery = new SQLiteQueryBuilder();
        rectangleMistakeQuery.setTables("rectangle INNER JOIN mistake " +
                "ON mistake.rectangle_id = rectangle._id");
    }

    /**
     * Join of each rectangle with its picture, so a picture with no rectangle never appears in
     * results built on it, and a picture with several rectangles appears once per rectangle.
     */
    private static final SQLiteQueryBuilder rectanglePictureQuery;

    static {
        rectanglePictureQuery = new SQLiteQueryBuilder();
        rectanglePictureQuery.setTables("rectangle INNER JOIN picture " +
                "ON rectangle.picture_id = picture._id");
    }

    /**
     * Three-table join from mistake through rectangle to picture.
     */
    private static final SQLiteQueryBuilder mistakePictureQuery;

    static {
        mistakePictureQuery = new SQLiteQueryBuilder();
        mistakePictureQuery.setTables("mistake " +
                "INNER JOIN rectangle ON mistake.rectangle_id = rectangle._id " +
                "INNER JOIN picture ON rectangle.picture_id = picture._id");
    }

    /**
     * Private so the static instance stays the only one; it builds the helper from the App context
     * but opens no database yet.
     */
    private PictureDao() {
        dbHelper = new DatabaseHelper(App.getInstance());
    }

    // Singleton pattern
    public static synchronized PictureDao getInstance() {
        return instance;
    }


    /**
     * Synchronized so two threads calling it at once cannot both see null and open the database
     * twice.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }


    /**
     * @return 0 if no record found
     */
    public long getLatestUpdatedDate() {
        // Stays 0 when the user has no picture rows, which is the documented "no record" result.
        Long latest = 0L;
        String userId = PreferenceStore.getInstance().getString("userId");
        // Sorting by updated_date descending with a limit of "1" leaves at most the single newest
        // row.
        Cursor cursor = getDatabase().query("picture",
                new String[]{"updated_date"},
                "picture.user_id = ?",
                new String[]{userId},
                null, null,
                "updated_date DESC ", "1");
        if (cursor.moveToFirst()) {
            int updatedDateColumnIndex = cursor.getColumnIndex("updated_date");
            latest = cursor.getLong(updatedDateColumnIndex);
        }
        cursor.close();
        return latest;
    }

    public ArrayList getLocalPathsBeforeDate(String date) {
        ArrayList localNames = new ArrayList();
        String userId = PreferenceStore.getInstance().getString("userId");
        // Returns local paths of this user's pictures whose date is below the given value, oldest
        // first.
        Cursor cursor = getDatabase().query("picture",
                new String[]{"local_path"},
                "picture.date < ? AND picture.user_id = ?",
                new String[]{date, userId},
                null, null, "date");

        // moveToFirst is false on an empty result, so the loop is skipped and an empty list comes
        // back.
        if (cursor.moveToFirst())
            do {
                int pathColumnIndex = cursor.getColumnIndex("local_path");
                String localPath = cursor.getString(pathColumnIndex);
                localNames.add(localPath);
            } while (cursor.moveToNext());

        cursor.close();
        return localNames;
    }

    public ArrayList getLocalPathsByCreateDay(String createDay) {
        ArrayList localNames = new ArrayList();
        String userId = PreferenceStore.getInstance().getString("userId");
        // Same shape as getLocalPathsBeforeDate, but matches one exact create_day instead of a
        // date range.
        Cursor cursor = getDatabase().query("picture",
                new String[]{"local_path"},
                "picture.create_day = ? AND picture.user_id = ?",
                new String[]{createDay, userId},
                null, null, "date");

        if (cursor.moveToFirst())
            do {
                int pathColumnIndex = cursor.getColumnIndex("local_path");
                String localPath = cursor.getString(pathColumnIndex);
                localNames.add(localPath);
            } while (cursor.moveToNext());

        cursor.close();
        return localNames;
    }

    public long countPicturesByCreateDay(String createDay) {
        String userId = PreferenceStore.getInstance().getString("userId");
        // Counts matching rows in SQL with no cursor to close; a day with no pictures gives 0.
        return DatabaseUtils.queryNumEntries(getDatabase(),
                "picture",
                "picture.create_day = ? AND picture.user_id = ?",
                new String[]{createDay, userId});
    }

    public int countCreateDays() {
        String userId = PreferenceStore.getInstance().getString("userId");
        int count = 0;
        // The first argument true makes the query DISTINCT, and create_day is also the GROUP BY
        // column, so each day yields one row.
        Cursor cursor = getDatabase().query(true,
                "picture",
                new String[]{"create_day"},
                "picture.user_id = ?",
                new String[]{userId},
                "create_day", null, null, null);
        if (cursor.moveToFirst()) {
            // The row count is the number of distinct days; with no rows moveToFirst fails and
            // count stays 0.
            count = cursor.getCount();
        }
        cursor.close();
        return count;
    }

    public List getUnuploadedPictures() {
        String[] projection = {
                "picture.picture_key",
                "picture.local_path",
                "picture.is_compressed",
                "picture.height",
                "picture.width"
        };
        // No user_id filter here, so pending uploads of every user stored on the device are
        // returned, in _id order, which is insertion order.
        Cursor cursor = getDatabase().query("picture", projection,
                "picture.is_uploaded = 0",
                null, null, null, "picture._id");

        List list = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                ContentValues data = new ContentValues();
                // Copies the current row into a fresh ContentValues, so each list entry stays
                // valid after the cursor is closed.
                DatabaseUtils.cursorRowToContentValues(cursor, data);
                list.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public Cursor queryRectanglesByPictureKeys(ArrayList pictureKeys) {
        // One "?" per key, so each key is bound as an argument rather than written into the SQL.
        String[] placeholders = new String[pictureKeys.size()];
        String[] keys = new String[pictureKeys.size()];
        for (int i = 0; i < pictureKeys.size(); i++) {
            placeholders[i] = "?";
            keys[i] = String.valueOf(pictureKeys.get(i));
        }
        // For three keys, the three "?" entries joined with ',' give the filter
        // "picture.picture_key in (?,?,?)" with the three keys as its arguments.
        String strFilter = AppUtils.join(placeholders, ',');

        String[] projection = {
                "rectangle._id",
                "picture.picture_key",
                "picture.local_path",
                "picture.rotate",
                "picture.teacher_name",
                "picture.teacher_photo",
                "picture.corrected_date",
                "rectangle.position_left",
                "rectangle.width",
                "rectangle.height",
                "rectangle.position_top",
                "rectangle.rate"
        };

        // Returns the open cursor; the caller must close it. Through the inner join, only pictures
        // that have rectangles produce rows, one per rectangle, ordered by picture date.
        return rectanglePictureQuery
                .query(getDatabase(), projection,
                        "picture.picture_key in (" + strFilter + ")",
                        keys, null, null,
                        "picture.date");
    }

    public Cursor queryPicturesByLocalPaths(ArrayList localPaths) {
        // Builds one placeholder per path in the same way as queryRectanglesByPictureKeys.
        String[] placeholders = new String[localPaths.size()];
        String[] pathArgs = new String[localPaths.size()];
        for (int i = 0; i < localPaths.size(); i++) {
            placeholders[i] = "?";
            pathArgs[i] = String.valueOf(localPaths.get(i));
        }
        String strFilter = AppUtils.join(placeholders, ',');

        String[] projection = {
                "picture.local_path",
                "picture.invalid_code",
                "picture.teacher_name",
                "picture.teacher_photo",
                "picture.picture_key"
        };

        // Not limited to the current user; the returned cursor is left open for the caller to
        // close.
        return getDatabase().query("picture", projection,
                "picture.local_path in (" + strFilter + ")",
                pathArgs, null, null, "date");
    }

    public List findMistakesByRectangleId(Long rectangleId) {
        String strSelect = "mistake.rectangle_id = ?";
        String[] saSelectArgs = {rectangleId.toString()};
        // A null column list selects every column of mistake for the rectangle; the column indexes
        // below are looked up by name.
        Cursor cursor = getDatabase().query("mistake", null, strSelect, saSelectArgs, null, null, null);

        List errorMarks = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int mistakeColumnIndex = cursor.getColumnIndex("mistake_message");
                int mistakeXColumnIndex = cursor.getColumnIndex("position_x");
                int mistakeYColumnIndex = cursor.getColumnIndex("position_y");

                String mistakeMessage = cursor.getString(mistakeColumnIndex);

                // position_x stays null when the column is NULL, because getInt would read a NULL
                // as 0 and lose the difference.
                Integer xLocation = null;
                if (!cursor.isNull(mistakeXColumnIndex)) {
                    xLocation = cursor.getInt(mistakeXColumnIndex);
                }

                Integer yLocation = null;
                if (!cursor.isNull(mistakeYColumnIndex)) {
                    yLocation = cursor.getInt(mistakeYColumnIndex);
                }
                // One ErrorMark per mistake row; a rectangle with no mistakes gives an empty list.
                errorMarks.add(new ErrorMark(mistakeMessage, xLocation, yLocation));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return errorMarks;
    }

    /**
     * All rows are inserted in one transaction. New pictures start not reviewed and not uploaded,
     * with date set to today's start and create_day set to today. The return value is the list size,
     * whatever each insert returned.
     */
    public int insertPictures(List pictureItems) {
        // The user id is read once and written into every row of this batch.
        String userId = PreferenceStore.getInstance().getString("userId");
        getDatabase().beginTransaction();
        for (PictureItem pictureItem : (List<PictureItem>) pictureItems) {
            ContentValues pictureRecord = new ContentValues();
            pictureRecord.put("picture_key", pictureItem.getPictureKey());
            pictureRecord.put("local_path", pictureItem.getLocalPath());
            pictureRecord.put("user_id", userId);
            // Only is_compressed, size and key come from the item; review and upload flags always
            // start at 0.
            pictureRecord.put("is_compressed", pictureItem.isCompressed());
            pictureRecord.put("is_reviewed", 0);
            pictureRecord.put("is_uploaded", 0);
            pictureRecord.put("date", AppUtils.todayStartMillis());
            pictureRecord.put("width", pictureItem.getWidth());
            pictureRecord.put("height", pictureItem.getHeight());
            pictureRecord.put("create_day", AppUtils.today());
            // The insert result is not checked, so a row that fails to insert still counts in the
            // returned size.
            getDatabase().insert("picture", "", pictureRecord);
        }
        getDatabase().setTransactionSuccessful();
        getDatabase().endTransaction();

        return pictureItems.size();
    }


    /**
     * The row to update is found by the picture_key inside the values themselves, so the values
     * must carry that key; every other column in them is written over.
     */
    public void updatePicture(ContentValues pictureRecord) {
        String where = "picture.picture_key = ?";
        String[] whereArgs = {pictureRecord.getAsString("picture_key")};

        getDatabase().update("picture", pictureRecord, where, whereArgs);
    }

    /**
     * Returns the picture row id, either of the existing row with this key or of the newly
     * inserted one; a failed insert returns -1, which saveRecords relies on.
     */
    public Long savePicture(Homework review) {
        String ossKey = review.getKey();
        String where = "picture.picture_key = ?";
        String[] whereArgs = {ossKey};
        SQLiteDatabase database = getDatabase();

        Cursor pictureCursor = database.query(
                "picture",// table
                null,                    // columns, null selects all columns
                where,                      // columns for where clause
                whereArgs,                        // values for where clause
                null,                        // don't group the rows
                null,                        // don't filter by groups
                null);                       // sort order

        // Built before the branch, because both the update and the insert path write the same
        // homework fields.
        ContentValues pictureRecord = buildPictureValues(review);
        Long pictureId;

        // A row already exists for this key, so its rectangles and mistakes are replaced rather
        // than added to.
        if (pictureCursor.moveToFirst()) {

            // Remove old mark records
            pictureId = pictureCursor.getLong(pictureCursor.getColumnIndex("_id"));


            // Open old rectangle records
            Cursor rectangleCursor = database.query(
                    "rectangle",
                    null,
                    "rectangle.picture_key = ?",
                    whereArgs, null, null, null);

            // Mistakes are deleted rectangle by rectangle before the rectangles themselves,
            // because once the rectangles are gone their ids can no longer be found here.
            if (rectangleCursor != null && rectangleCursor.moveToFirst()) {
                do {
                    int rectangleIdColumnIndex = rectangleCursor
                            .getColumnIndex("_id");
                    long rectangleId = rectangleCursor
                            .getLong(rectangleIdColumnIndex);
                    // Delete old mistakes
                    database.delete("mistake", "mistake.rectangle_id = ?",
                            new String[]{Long.valueOf(rectangleId)
                                    .toString()});

                } while (rectangleCursor.moveToNext());
            }
            // Closed after the loop and before the delete, so no open cursor still reads the rows
            // being removed.
            rectangleCursor.close();
            // delete old rectangles
            database.delete("rectangle", "rectangle.picture_key = ?", whereArgs);
            pictureCursor.close();

            // Update picture
            database.update("picture", pictureRecord, "picture.picture_key = ?", whereArgs);
            AppUtils.logDebug(tag, "Update Picture record with ossKey: " + ossKey);

            // Rebuilds one rectangle for each Mistake of the homework under the existing picture
            // id, each carrying its own error marks.
            Iterator rectangle_itr = review.getMistakes().iterator();
            while (rectangle_itr.hasNext()) {
                Mistake rectangle = (Mistake) rectangle_itr.next();
                insertRectangle(pictureId, rectangle);
            }

            if (!pictureCursor.isClosed()) pictureCursor.close();
        } else {
            // No row matched, so the cursor is closed before the insert path begins.
            pictureCursor.close();

            // The local path is derived from the storage key, since a picture received this way
            // has no capture path of its own.
            String strImageName = StoragePaths.resolve(ossKey);

            String userId = PreferenceStore.getInstance().getString("userId");
            pictureRecord.put("picture_key", ossKey);
            pictureRecord.put("user_id", userId);
            pictureRecord.put("local_path", strImageName);
            // A record built from the server's Homework is marked uploaded and compressed; Android
            // stores the booleans as 1, so getUnuploadedPictures, which looks for is_uploaded = 0,
            // skips it.
            pictureRecord.put("is_uploaded", true);
            pictureRecord.put("is_compressed", true);

            // The new row id becomes the picture_id of every rectangle inserted below.
            pictureId = database.insert("picture", "", pictureRecord);
            AppUtils.logDebug(tag, "Insert Picture record at row: " + pictureId);
            // insert rectangle and mistakes
            Iterator rectangle_itr = review.getMistakes().iterator();
            while (rectangle_itr.hasNext()) {
                Mistake rectangle = (Mistake) rectangle_itr.next();
                insertRectangle(pictureId, rectangle);
            }
        }
        return pictureId;
    }

    /**
     * Holds only fields taken from the Homework; picture_key, user_id and local_path are absent,
     * so on the update path savePicture leaves those columns as they were.
     */
    private ContentValues buildPictureValues(Homework homework) {

        ContentValues pictureValues = new ContentValues();
        // The three timestamps are parsed with the same "yyyy-MM-dd HH:mm:ss" pattern into epoch
        // milliseconds.
        Long corrected_date = AppUtils.parseMillis(homework.getCorrectTime(),
                "yyyy-MM-dd HH:mm:ss");
        Long updated_date = AppUtils.parseMillis(homework.getUpdatedAt(),
                "yyyy-MM-dd HH:mm:ss");
        Long date = AppUtils.parseMillis(homework.getCreatedAt(),
                "yyyy-MM-dd HH:mm:ss");
        pictureValues.put("is_reviewed", homework.isCompleted());
        pictureValues.put("corrected_date", corrected_date);
        pictureValues.put("updated_date", updated_date);
        pictureValues.put("subject_name", homework.getTypeName());
        pictureValues.put("create_day", homework.getCreatedDay());
        pictureValues.put("rotate", homework.getRotate());
        pictureValues.put("teacher_id", homework.getTeacherId());
        pictureValues.put("teacher_name", homework.getTeacherName());
        pictureValues.put("teacher_photo", homework.getTeacherPhoto());
        // Here date comes from the homework's creation time, while insertPictures uses the start
        // of the current day.
        pictureValues.put("date", date);
        pictureValues.put("invalid_code", homework.getIrregular());
        return pictureValues;
    }

    /**
     * Writes one rectangle row for a Mistake and then one mistake row for each of its error marks.
     */
    private void insertRectangle(Long pictureId, Mistake mistake) {

        // insert rectangles associated with a picture
        ContentValues rectangleRow = new ContentValues();
        rectangleRow.put("picture_id", pictureId);
        rectangleRow.put("picture_key", mistake.getKey());
        // The rectangle's date is the start of the day it is saved, not the homework's own time.
        rectangleRow.put("date", AppUtils.todayStartMillis());
        rectangleRow.put("height", mistake.getHeight());
        rectangleRow.put("width", mistake.getWidth());
        rectangleRow.put("position_top", mistake.getY());
        rectangleRow.put("position_left", mistake.getX());
        rectangleRow.put("rate", mistake.getRate());

        // The new row id is passed to insertMistake as the rectangle_id of each error mark.
        Long rectangleId = getDatabase().insert("rectangle", "",
                rectangleRow);
        AppUtils.logDebug(tag, "Insert Rectangle at row: " + rectangleId);

        // insert mistakeMarks associated with this mark
        Iterator mistakes_itr = mistake.getErrors().iterator();
        while (mistakes_itr.hasNext()) {
            ErrorMark errMark = (ErrorMark) mistakes_itr.next();
            insertMistake(rectangleId, errMark);
        }
    }

    /**
     * One mistake row per ErrorMark; a null x or y is stored as NULL, which
     * findMistakesByRectangleId reads back as null.
     */
    private void insertMistake(Long rectangleId, ErrorMark errMark) {
        ContentValues mistakeRow = new ContentValues();
        mistakeRow.put("rectangle_id", rectangleId);
        mistakeRow.put("mistake_message", errMark.getComment());
        mistakeRow.put("position_x", errMark.getX());
        mistakeRow.put("position_y", errMark.getY());
        Long mistakeId = getDatabase().insert("mistake", "", mistakeRow);
        AppUtils.logDebug(tag, "Insert Mistake at row: " + mistakeId);
    }


    /**
     * A null subject drops the subject_name condition, so every subject that day is matched.
     */
    public ArrayList getPictureKeysByDay(String day, String subject) {
        ArrayList pictureKeys = new ArrayList();
        String strSelect = "picture.create_day = ? AND picture.user_id = ?";
        String userId = PreferenceStore.getInstance()
                .getString("userId");
        String[] saSelectArgs = {day, userId};

        if (subject != null) {
            strSelect = "picture.create_day = ? AND picture.subject_name = ? AND picture.user_id = ?";
            saSelectArgs = new String[]{day, subject, userId};
        }

        // Uses the rectangle join without DISTINCT, so only pictures that have rectangles come
        // back, and a key repeats once per rectangle; for example, a picture with two rectangles
        // adds its key twice.
        Cursor cursor = rectanglePictureQuery
                .query(getDatabase(),
                        new String[]{
                                "picture.picture_key",
                        }, strSelect, saSelectArgs, null, null,
                        "picture.date");

        if (cursor.moveToFirst())
            do {
                int pictureKeyColumnIndex = cursor.getColumnIndex("picture_key");
                String ossKey = cursor.getString(pictureKeyColumnIndex);
                pictureKeys.add(ossKey);
            } while (cursor.moveToNext());

        cursor.close();
        return pictureKeys;
    }


    /**
     * Summaries for up to the 10 most recent distinct days on or before the given day.
     */
    public List getRecentDayGroups(String today) {
        return getDayGroups(today, 10);
    }

    /**
     * Builds one StudyRecord per distinct create_day up to before, newest day first, with at most
     * limit days.
     */
    public List getDayGroups(String before, int limit) {

        List studyRecords = new ArrayList();

        String userId = PreferenceStore.getInstance()
                .getString("userId");


        SQLiteDatabase database = getDatabase();
        Cursor dayCursor = database.query(true,
                "picture",
                new String[]{"create_day"},
                "picture.create_day <= ? AND picture.user_id = ?",
                new String[]{before, userId},
                null, null, "create_day DESC ", String.valueOf(limit));


        if (dayCursor != null && dayCursor.moveToFirst()) {

            do {
                // Check picture record

                String createDay = dayCursor.getString(0);
                // Fetches every column of this day's pictures, since the loop reads key, review
                // flag, subject, teacher and invalid code.
                Cursor cursor = database.query("picture",
                        null,
                        "picture.create_day = ? AND picture.user_id = ?",
                        new String[]{createDay, userId},
                        null, null, null);
                // The total counts every picture of the day, including those skipped below for
                // having no subject.
                int total = cursor.getCount();
                StudyRecord record = new StudyRecord(createDay, total);

                if (cursor != null && cursor.moveToFirst()) {

                    do {

                        int pictureKeyColumnIndex = cursor.getColumnIndex("picture_key");
                        int reviewColumnIndex = cursor.getColumnIndex("is_reviewed");
                        int subjectNameColumnIndex = cursor.getColumnIndex("subject_name");
                        int teacherColumnIndex = cursor.getColumnIndex("teacher_name");
                        int teacherPhotoIndex = cursor.getColumnIndex("teacher_photo");

                        String pictureKey = cursor.getString(pictureKeyColumnIndex);
                        int completed = cursor.getInt(reviewColumnIndex);
                        String subjectName = cursor.getString(subjectNameColumnIndex);
                        String teacherName = cursor.getString(teacherColumnIndex);
                        String teacherPhoto = cursor.getString(teacherPhotoIndex);

                        // A picture with no subject, or with the NOOP subject, only counts as
                        // invalid when its invalid_code is above 0 and adds nothing per subject.
                        // For example, a day with one such picture whose code is 2 plus two
                        // pictures of subject S gives total 3, invalid 1 and 2 pictures under S.
                        if (subjectName == null || subjectName.equals(Subject.NOOP.toString())) {
                            int invalidCode = cursor.getInt(cursor.getColumnIndex("invalid_code"));
                            if (invalidCode > 0) {
                                // not work
                                record.incrementInvalid();
                            }
                            // In a do-while, continue jumps to the moveToNext condition, so the
                            // loop goes on to the next picture.
                            continue;
                        }

                        record.addPictures(subjectName, 1);

                        // Check mistake
                        Cursor mistakeCursor = rectangleMistakeQuery.query(database,
                                new String[]{"mistake._id"},
                                "rectangle.picture_key = ?",
                                new String[]{pictureKey},
                                null, null, null);
                        // Counts mistake rows across all rectangles that carry this picture key,
                        // giving one mistake total per picture.
                        int count = mistakeCursor.getCount();

                        record.addResult(subjectName, completed, teacherName, teacherPhoto);

                        record.addMistakes(subjectName, count);
                        mistakeCursor.close();

                    } while (cursor.moveToNext());
                }

                // A record is added for every day the day query returned.
                studyRecords.add(record);
                cursor.close();
            } while (dayCursor.moveToNext());


        }

        dayCursor.close();
        return studyRecords;
    }


    /**
     * Saves every homework in one transaction, and savePicture opens none of its own. An empty
     * list returns 0 without starting a transaction. If anything throws, the transaction ends
     * without being marked successful and all writes roll back, so 0 is returned.
     */
    public int saveRecords(List homeworks) {
        int count = 0;

        if (homeworks.size() == 0) return count;

        getDatabase().beginTransaction();
        try {
            for (Homework homework : (List<Homework>) homeworks) {
                // Only a savePicture result of -1 is left uncounted; for example, three homeworks
                // of which one insert fails give 2.
                count = savePicture(homework) == -1 ? count : ++count;
            }
            getDatabase().setTransactionSuccessful();
        } catch (Throwable e) {
            getDatabase().endTransaction();
            return 0;
        }
        getDatabase().endTransaction();

        return count;
    }

    /**
     * A single update wrapped in its own transaction; returns the number of rows changed, 0 when
     * no rectangle has that id.
     */
    public int updateRectangleRate(Long rectangleId, int rate) {
        getDatabase().beginTransaction();
        ContentValues rectangleValues = new ContentValues();
        rectangleValues.put("rate", rate);
        int row = getDatabase().update("rectangle", rectangleValues, "rectangle._id = ?", new String[]{String.valueOf(rectangleId)});
        getDatabase().setTransactionSuccessful();
        getDatabase().endTransaction();
        return row;
    }

    public ArrayList getInvalidImagePaths(String day) {
        ArrayList localNames = new ArrayList();
        String userId = PreferenceStore.getInstance()
                .getString("userId");
        // In SQL, NULL != 0 is not true, so pictures whose invalid_code is NULL are left out along
        // with those whose code is 0.
        Cursor cursor = getDatabase().query("picture",
                new String[]{"local_path"},
                "picture.create_day = ? AND picture.user_id = ? AND picture.invalid_code != 0",
                new String[]{day, userId},
                null, null, "date");

        if (cursor.moveToFirst())
            do {
                int pathColumnIndex = cursor.getColumnIndex("local_path");
                String localPath = cursor.getString(pathColumnIndex);
                localNames.add(localPath);
            } while (cursor.moveToNext());

        cursor.close();

        // Logs how many invalid pictures were found for the day, 0 included.
        AppUtils.logDebug(tag, "Find invalid images number: " + localNames.size());
        return localNames;
    }
}
