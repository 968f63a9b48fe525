/*
 * Keeps a process-wide store of play records in a local SQLite database through ORMLite.
 * getInstance lazily builds the single manager from the application context, which opens the
 * database helper and takes a DAO for PlayRecordTable. The read and save methods then go through
 * that DAO. The nested helper creates the table when the database is first created and does
 * nothing on a version change. SQL errors are printed and swallowed: reads fall back to an empty
 * list and saves are dropped.
 */
package com.cysanor.norvorio.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cysanor.common.CommonApp;
import com.cysanor.common.report.PlayRecordTable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PlayRecordManager {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PlayRecordManager instance;

    private Dao<PlayRecordTable, Integer> recordDao;

    private PlayRecordManager(Context context) {
        try {
            // The helper is not kept in a field; only the DAO it hands out is kept.
            recordDao = new RecordDatabase(context).getDao(PlayRecordTable.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static PlayRecordManager getInstance() {
        if (instance == null) {
            synchronized (PlayRecordManager.class) {
                // Checked again under the lock so two threads that both pass the first check build
                // only one manager.
                if (instance == null) {
                    instance = new PlayRecordManager(CommonApp.getAppContext());
                }
            }
        }
        return instance;
    }

    public List<PlayRecordTable> getAllRecords() {
        try {
            return recordDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            // An empty list on failure lets callers iterate without a null check.
            return new ArrayList<>();
        }
    }

    public List<PlayRecordTable> getPlayRecords() {
        return getAllRecords();
    }

    public void saveRecord(PlayRecordTable record) {
        try {
            // Inserts when no row has the record's id, otherwise updates that row.
            recordDao.createOrUpdate(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    static class RecordDatabase extends OrmLiteSqliteOpenHelper {

        RecordDatabase(Context context) {
            // Database file name and schema version 1; raising the version routes to onUpgrade,
            // which is empty.
            super(context.getApplicationContext(), "voice_record.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, PlayRecordTable.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
