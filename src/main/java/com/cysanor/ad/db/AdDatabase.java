/*
 * Single SQLite helper, built on ORMLite, for the ad database that holds the AdClickItem table.
 * getInstance creates it once, and getAdClickDao hands out the DAO for that table.
 */
package com.cysanor.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cysanor.ad.bean.AdClickItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class AdDatabase extends OrmLiteSqliteOpenHelper {

	private static volatile  AdDatabase instance = null;
	
	/**
	 * Double-checked locking on the volatile field ensures only one instance is made. The context
	 * from the first call is the one kept; later contexts are ignored.
	 */
	public static AdDatabase getInstance(Context context){
		if(instance == null){
			synchronized (AdDatabase.class) {
				if(instance == null){
					instance = new AdDatabase(context);
				}
			}
		}
		return instance;
	}
	
	
	private AdDatabase(Context context) {
		super(context, "adverstion.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Errors are only printed, and onCreate returns normally either way.
			TableUtils.createTableIfNotExists(connectionSource, AdClickItem.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		
	}

	private Dao<AdClickItem, String> adClickDao;
	
	/**
	 * The DAO is created lazily on the first call. If getDao throws, null is returned and the next
	 * call tries again.
	 */
	public Dao<AdClickItem, String> getAdClickDao() {
		if (adClickDao == null) {
			try {
				adClickDao = getDao(AdClickItem.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return adClickDao;
	}
}
