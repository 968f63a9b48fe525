/*
 * ORMLite helper for "common.db" at schema version 1, shared as one lazily created instance.
 * onCreate creates the download, log and crash tables. Each DAO getter builds its DAO on first use
 * and caches it; on SQLException it prints the error and returns null.
 */
package com.cysanor.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cysanor.common.download.DownloadingEntity;
import com.cysanor.common.report.CrashLog;
import com.cysanor.common.report.LogItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class CommonDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * volatile lets the double-checked lock hand out only a fully constructed instance.
     */
    private static volatile CommonDatabaseHelper instance = null;

    private Dao<DownloadingEntity, Integer> downloadDao;
    private Dao<LogItem, Integer> logItemDao;
    private Dao<CrashLog, Integer> crashLogDao;

    /**
     * Holds the application context so no activity is kept alive; the first caller's context
     * decides it.
     */
    public static CommonDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonDatabaseHelper.class) {
                if (instance == null) {
                    instance = new CommonDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private CommonDatabaseHelper(Context context) {
        // Version 1 with the default cursor factory.
        super(context, "common.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // One try block covers all three creates, so if an earlier one throws, the later
            // tables are not created.
            TableUtils.createTableIfNotExists(connectionSource, DownloadingEntity.class);
            TableUtils.createTableIfNotExists(connectionSource, LogItem.class);
            TableUtils.createTableIfNotExists(connectionSource, CrashLog.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * SQLiteOpenHelper calls this only when the version rises. Raising it without adding steps
     * here leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {

    }

    /**
     * Not synchronized. After a failed getDao the field stays null and the next call tries again.
     */
    public Dao<DownloadingEntity, Integer> getDownloadDao() {
        if (downloadDao == null) {
            try {
                downloadDao = getDao(DownloadingEntity.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return downloadDao;
    }

    public Dao<LogItem, Integer> getLogItemDao() {
        if (logItemDao == null) {
            try {
                logItemDao = getDao(LogItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return logItemDao;
    }

    public Dao<CrashLog, Integer> getCrashLogDao() {
        if (crashLogDao == null) {
            try {
                crashLogDao = getDao(CrashLog.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return crashLogDao;
    }
}
