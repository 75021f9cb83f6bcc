/*
 * SQLite helper for a single table of text values keyed by data type and key; the composite
 * primary key allows at most one row per pair. Only deletion by type is provided here.
 */
package com.android.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用核心数据库：按(数据类型, 键)存储的数据
 */
public class DataAppCoreDB extends SQLiteOpenHelper {

    private static final String TABLE = "core_data";

    public DataAppCoreDB(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising the version leaves the table as it
        // is.
        super(context, "app_core.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (data_type TEXT NOT NULL, data_key TEXT NOT NULL, data_value TEXT, PRIMARY KEY (data_type, data_key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 删除某类型的所有数据，返回删除的条数 */
    public int cleanAllDataWithDataType(String dataType) {
        // Returns the number of deleted rows, which is 0 when the type has no rows.
        return getWritableDatabase().delete(TABLE, "data_type = ?", new String[]{dataType});
    }
}
