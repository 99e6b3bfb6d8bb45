/*
 * Keeps one SQLite table of saved entries through SQLiteOpenHelper. onCreate builds the table when
 * the database file is first made, and onUpgrade drops and rebuilds it. select, insert, delete and
 * update each get a database handle themselves and run one statement. Rows are keyed by an
 * autoincrement integer column, which delete and update both match on.
 */
package com.raldarix.goutrip.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBUtil extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "gly_sc.db";
    /**
     * Raising this makes onUpgrade run on the next open, which drops the table and every stored
     * row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "gly_sc_table";
    public static final String BOOK_AUTHOR = "book_author";
    /**
     * BOOK_ID holds the key column name sc_id, while SC_ID names a separate text column, id; keep
     * the two apart when writing queries.
     */
    public static final String BOOK_ID = "sc_id";
    public static final String BOOK_NAME = "book_name";
    public static final String SC_ID = "id";
    public static final String SC_NAME = "name";
    public static final String SC_SRCURL="Srcurl";
    public DBUtil(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	
    	//建表
        String sql = "CREATE TABLE " + TABLE_NAME + 
        " (" + BOOK_ID
        + " INTEGER primary key autoincrement, "+ SC_NAME+" text, "+SC_ID+
        " text, "
        + SC_SRCURL+" text, " + " text"
				+ ");";

        db.execSQL(sql);  
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

    // 查询操作
    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns all columns and rows in storage order; the caller owns the returned cursor and
        // must close it.
        return db.query(TABLE_NAME, null, null, null, null, null,
                null);
    }

    // 添加操作
    public long insert(String name, String id, String Srcurl) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(SC_NAME, name);
        cv.put(SC_ID, id);
        cv.put(SC_SRCURL, Srcurl);
        // Returns the new row's key, or -1 when SQLite rejects the insert.
        return db.insert(TABLE_NAME, null, cv);
    }

    // 删除操作
    public void delete(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the integer key column sc_id, not the text id column, with the value bound as a
        // parameter.
        String where = BOOK_ID + " = ?";
        String[] whereValue = { Integer.toString(id) };
        db.delete(TABLE_NAME, where, whereValue);
    }

    // 修改操作
    public void update(int id, String bookname, String author) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = BOOK_ID + " = ?";
        String[] whereValue = { Integer.toString(id) };

        ContentValues cv = new ContentValues();
        // bookname goes into the name column and author into the Srcurl column; the text id column
        // keeps its old value.
        cv.put(SC_NAME, bookname);
        cv.put(SC_SRCURL, author);
        db.update(TABLE_NAME, cv, where, whereValue);
    }
}
