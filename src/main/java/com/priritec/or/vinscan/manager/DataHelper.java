/*
 * SQLite helper built on OrmLite for the database file VINScanner.db at version 1. getDataDaos
 * fills a map from each model class's name to its DAO. onCreate and onUpgrade create or drop
 * tables only for the DAOs that map holds at that moment, so getDataDaos must have run before the
 * database is first created or upgraded. close also clears the map.
 */
package com.priritec.or.vinscan.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.priritec.or.vinscan.model.BaseModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class DataHelper extends OrmLiteSqliteOpenHelper {
    private HashMap<String, Dao<BaseModel, Integer>> mDataDaos = null;

    public DataHelper(Context context) {
        super(context, "VINScanner.db", null, 1);
    }

    @Override
    public void close() {
        super.close();
        mDataDaos = null;
    }

    /**
     * The map is reused and cleared on every call, so it holds only the classes passed last, and a
     * reference returned earlier sees the same change; keys come from getName, the fully qualified
     * class name.
     */
    public HashMap<String, Dao<BaseModel, Integer>> getDataDaos(
            List<Class<? extends BaseModel>> models)
            throws SQLException {
        if (mDataDaos == null) {
            mDataDaos = new HashMap<String, Dao<BaseModel, Integer>>();
        }
        mDataDaos.clear();
        int size = models.size();
        for (int i = 0; i < size; i++) {
            @SuppressWarnings("unchecked")
            Dao<BaseModel, Integer> dao = (Dao<BaseModel, Integer>) getDao(models
                    .get(i));
            mDataDaos.put(models.get(i).getName(), dao);
        }
        return mDataDaos;
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            // A failure stops the loop and is only printed, so tables after the failing one are
            // not created.
            for (Dao<BaseModel, Integer> mDataDao : mDataDaos.values()) {
                TableUtils.createTable(connectionSource, mDataDao.getDataClass());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // On a version change, each mapped table is dropped (the true flag ignores errors such as
        // a missing table) and rebuilt through onCreate, so stored rows are lost.
        if (oldVersion == newVersion) {
            return;
        }
        try {
            for (Dao<BaseModel, Integer> mDataDao : mDataDaos.values()) {
                TableUtils.dropTable(connectionSource, mDataDao.getDataClass(), true);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        onCreate(database, connectionSource);
    }

}
