/*
 * Lazily creates one process-wide greenDAO session over chengyu.db and serves the whole question
 * table from it. The first getInstance opens the database and, if the table has no rows, parses
 * the bundled JSON list with Gson and inserts it in one transaction; later starts reuse the stored
 * rows. ContextUtils must be initialised before the first call.
 */
package com.rensaria.chengyu.database;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensaria.chengyu.database.gen.ChengyuInfoDao;
import com.rensaria.chengyu.database.gen.DaoMaster;
import com.rensaria.chengyu.entity.ChengyuInfo;
import com.rensaria.commoncore.utils.ContextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 成语题库：打开 chengyu.db，表为空时从 assets/chengyu.json 导入。
 */
public class ChengyuDaoManager {

    private static final String DB_NAME = "chengyu.db";
    private static final String DATA_FILE = "chengyu.json";

    private static ChengyuDaoManager sInstance;

    private final ChengyuInfoDao mChengyuInfoDao;

    private ChengyuDaoManager() {
        Context context = ContextUtils.getContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mChengyuInfoDao = new DaoMaster(helper.getWritableDb()).newSession().getChengyuInfoDao();
        // Seeding happens only on an empty table, so a changed JSON asset does not reach an
        // install that already has rows.
        if (mChengyuInfoDao.count() == 0) {
            mChengyuInfoDao.insertInTx(readAssetList(context));
        }
    }

    public static synchronized ChengyuDaoManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChengyuDaoManager();
        }
        return sInstance;
    }

    /** 全部成语 */
    public List<ChengyuInfo> getChengyuList() {
        return mChengyuInfoDao.loadAll();
    }

    private static List<ChengyuInfo> readAssetList(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(DATA_FILE), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<ChengyuInfo>>() {
            }.getType());
        } catch (IOException e) {
            // A missing or unreadable asset makes construction fail; getInstance then throws,
            // sInstance stays null, and the next call tries again.
            throw new IllegalStateException("cannot read assets/" + DATA_FILE, e);
        }
    }
}
