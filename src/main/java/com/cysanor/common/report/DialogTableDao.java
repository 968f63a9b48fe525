/*
 * A process-wide data access object for the dialog table. The first getInstance call creates the
 * table if it is missing and obtains an ORMLite DAO, and later calls reuse that DAO for lookups
 * and saves. Every SQLException is printed and becomes a null result or a no-op.
 */
package com.cysanor.common.report;

import android.content.Context;

import com.cysanor.common.db.CommonDatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class DialogTableDao {

    private static DialogTableDao instance;

    private Dao<DialogManagerTable, String> dao;

    private DialogTableDao(Context context) {
        CommonDatabaseHelper helper = CommonDatabaseHelper.getInstance(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), DialogManagerTable.class);
            dao = helper.getDao(DialogManagerTable.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the application context, so the singleton holds no Activity.
     */
    public static synchronized DialogTableDao getInstance(Context context) {
        if (instance == null) {
            instance = new DialogTableDao(context.getApplicationContext());
        }
        return instance;
    }

    public DialogManagerTable findByField(String field, Object value) {
        try {
            // For dlgType, a row with both flags false and no task type is inserted first if none
            // exists, so the query that follows finds a row for that key.
            if ("dlgType".equals(field)) {
                dao.executeRaw("INSERT OR IGNORE INTO t_dialog_manager (dlgType, isShowDlg, isLoopDlg) VALUES (?, 0, 0)",
                        String.valueOf(value));
            }
            List<DialogManagerTable> list = dao.queryForEq(field, value);
            return list.isEmpty() ? null : list.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null on a database error, but an empty list when nothing matches.
     */
    public List<DialogManagerTable> findAllByField(String field, Object value) {
        try {
            return dao.queryForEq(field, value);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void save(DialogManagerTable table) {
        try {
            // Inserts or replaces by the dlgType primary key.
            dao.createOrUpdate(table);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
