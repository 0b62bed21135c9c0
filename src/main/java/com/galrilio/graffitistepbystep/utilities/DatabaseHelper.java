/*
 * Opens the app's SQLite database through SQLiteOpenHelper. The first time the file is opened,
 * onCreate builds the tattoo table. createDataBase and openDataBase only make the helper open the
 * database, so either one is enough to create it on first use.
 */
package com.galrilio.graffitistepbystep.utilities;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The favourites database: one table, tattoo, with a row for each drawing marked favourite.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "tattoo.db";

    public DatabaseHelper(Context context) {
        // Schema version 1, with no cursor factory; the helper calls onUpgrade only when this
        // number is raised above the version stored in the file.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id; every other column holds text, position included, so lookups by
        // position pass the number as a string.
        db.execSQL("CREATE TABLE tattoo (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " step TEXT, position TEXT, level TEXT, main_img TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the database file and its table when they do not exist yet.
     */
    public void createDataBase() throws IOException {
        getWritableDatabase();
    }

    /**
     * Opens the database for the queries that follow.
     */
    public void openDataBase() throws SQLException {
        getReadableDatabase();
    }
}
