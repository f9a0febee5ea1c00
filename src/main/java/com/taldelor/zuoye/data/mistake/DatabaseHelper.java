/*
 * Creates and upgrades the SQLite database "zuoye.db". It has three tables: picture holds one
 * submitted page each, rectangle holds regions of a picture, and mistake holds marks inside a
 * rectangle. The rows are linked only by the id columns picture_id and rectangle_id, with no
 * FOREIGN KEY constraints, so the code that writes the rows has to keep the links consistent.
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when DATABASE_VERSION is higher
 * than the version stored in the file.
 */
package com.taldelor.zuoye.data.mistake;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of the picture, rectangle and mistake tables that PictureDao reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "zuoye.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which deletes all stored rows.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Flags such as is_compressed, is_reviewed and is_uploaded are stored as INTEGER, because
     * SQLite has no boolean type.
     */
    private static final String CREATE_PICTURE = "CREATE TABLE picture ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "picture_key TEXT, "
            + "local_path TEXT, "
            + "user_id TEXT, "
            + "is_compressed INTEGER, "
            + "is_reviewed INTEGER, "
            + "is_uploaded INTEGER, "
            + "date INTEGER, "
            + "updated_date INTEGER, "
            + "corrected_date INTEGER, "
            + "create_day TEXT, "
            + "width INTEGER, "
            + "height INTEGER, "
            + "rotate INTEGER, "
            + "subject_name TEXT, "
            + "teacher_id TEXT, "
            + "teacher_name TEXT, "
            + "teacher_photo TEXT, "
            + "invalid_code INTEGER)";

    /**
     * Each rectangle points back to its picture by both picture_id and picture_key.
     */
    private static final String CREATE_RECTANGLE = "CREATE TABLE rectangle ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "picture_id INTEGER, "
            + "picture_key TEXT, "
            + "date INTEGER, "
            + "width INTEGER, "
            + "height INTEGER, "
            + "position_top INTEGER, "
            + "position_left INTEGER, "
            + "rate INTEGER)";

    /**
     * Each mistake belongs to one rectangle through rectangle_id.
     */
    private static final String CREATE_MISTAKE = "CREATE TABLE mistake ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "rectangle_id INTEGER, "
            + "mistake_message TEXT, "
            + "position_x INTEGER, "
            + "position_y INTEGER)";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, and also from onUpgrade after the
        // drops.
        db.execSQL(CREATE_PICTURE);
        db.execSQL(CREATE_RECTANGLE);
        db.execSQL(CREATE_MISTAKE);
    }

    /**
     * Drops the three tables and creates them anew.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion: every upgrade drops the tables, removing all local
        // pictures, rectangles and mistakes, children first.
        db.execSQL("DROP TABLE IF EXISTS mistake");
        db.execSQL("DROP TABLE IF EXISTS rectangle");
        db.execSQL("DROP TABLE IF EXISTS picture");
        // Reusing onCreate makes an upgraded database and a fresh install end up with the same
        // schema.
        onCreate(db);
    }
}
