/*
 * Opens the SQLite database reader.db through ORMLite and hands out one typed DAO per entity
 * table. onCreate and onUpgrade both create the tables listed in TABLES. Each getter goes through
 * dao(), so a DAO failure reaches callers as null instead of an exception. A failure to create a
 * table, by contrast, aborts opening the database.
 */
package com.ixneren.readerapi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixneren.content.aidl.DownloadTaskEntity;
import com.ixneren.generalize.beans.CachedAdRecord;
import com.ixneren.readerapi.beans.BookInfoMesg;
import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.ReadNote;
import com.ixneren.readerapi.beans.ShelfGroup;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.beans.UploadData;
import com.ixneren.readerapi.plugin.PluginInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "reader.db";
    /**
     * Raising this runs onUpgrade, which only creates missing tables; columns added to an entity
     * that already has a table are not applied.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Each class here gets a table on create and on upgrade; an entity left out of this array has
     * no table, so queries through its DAO fail.
     */
    private static final Class<?>[] TABLES = {ShelfItemBook.class, ShelfGroup.class, BookInfoMesg.class,
            BookReadNote.class, ReadNote.class, PluginInfo.class, UploadData.class, DownloadTaskEntity.class,
            CachedAdRecord.class};

    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // Rethrown unchecked because onCreate cannot declare SQLException; opening the
            // database then fails.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Existing tables and their rows are kept; for example, going from version 1 to 2 only
        // adds tables for classes new in TABLES.
        onCreate(database, connectionSource);
    }

    /** t_shelf_books, keyed by book id (the remote id, or the file path of a local book). */
    public Dao<ShelfItemBook, String> getShelfBookDao() {
        return dao(ShelfItemBook.class);
    }

    public Dao<ShelfGroup, Long> getShelfGroupDao() {
        return dao(ShelfGroup.class);
    }

    public Dao<BookInfoMesg, String> getBookInfoMesgDao() {
        return dao(BookInfoMesg.class);
    }

    /** t_read_notes: the user's notes. */
    public Dao<BookReadNote, String> getReadNoteDao() {
        return dao(BookReadNote.class);
    }

    /** t_read_local_notes: notes made offline ("l..." ids) not yet uploaded. */
    public Dao<ReadNote, String> getPendingNoteDao() {
        return dao(ReadNote.class);
    }

    public Dao<PluginInfo, Integer> getPluginDao() {
        return dao(PluginInfo.class);
    }

    public Dao<UploadData, Integer> getUploadDataDao() {
        return dao(UploadData.class);
    }

    public Dao<DownloadTaskEntity, Integer> getDownloadTaskDao() {
        return dao(DownloadTaskEntity.class);
    }

    public Dao<CachedAdRecord, Integer> getGeneralizeDao() {
        return dao(CachedAdRecord.class);
    }

    /** The DAO of a table, or null when ORMLite cannot make it. */
    private <T, ID> Dao<T, ID> dao(Class<T> table) {
        // Callers of every getter above must check for null, because the exception is logged and
        // swallowed here.
        try {
            return getDao(table);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
