/*
 * Opens storage.db, whose version-1 schema has one storage_items table, and gives the repository
 * one writable connection to it through its DAO.
 */
package com.app.mlounge.data.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class StorageDatabase(context: Context) : SQLiteOpenHelper(context, "storage.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE storage_items(id INTEGER PRIMARY KEY, name TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

class StorageDao(val database: SQLiteDatabase)

class StorageRepository(context: Context) {
    /**
     * writableDatabase creates the file on first use and runs onCreate before returning the
     * connection.
     */
    val dao = StorageDao(StorageDatabase(context).writableDatabase)
}
