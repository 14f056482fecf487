/*
 * Maps ChengyuInfo to the CHENGYU_INFO table for greenDAO: Properties gives the column order and
 * names, createTable builds the table, bindValues writes an entity into an insert or update
 * statement, and readEntity reads a cursor row back. The column order must match in all four
 * places: ordinal 0 is _id, then correctName up to author at 5, and each bind index is the ordinal
 * plus 1. The row id is the key, and greenDAO writes a new id back through updateKeyAfterInsert.
 */
package com.rensaria.chengyu.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensaria.chengyu.entity.ChengyuInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHENGYU_INFO", written by hand in the shape greenDAO's generator produces.
 */
public class ChengyuInfoDao extends AbstractDao<ChengyuInfo, Long> {

    public static final String TABLENAME = "CHENGYU_INFO";

    /** Read by DaoConfig through reflection. */
    public static class Properties {
        /**
         * The ordinal is the column's position in greenDAO's select list and in readEntity's
         * offsets; the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CorrectName = new Property(1, String.class, "correctName", false, "CORRECT_NAME");
        public final static Property WrongName = new Property(2, String.class, "wrongName", false, "WRONG_NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Explain = new Property(4, String.class, "explain", false, "EXPLAIN");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
    }

    public ChengyuInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CHENGYU_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CORRECT_NAME\" TEXT," +
                "\"WRONG_NAME\" TEXT," +
                "\"ICON\" TEXT," +
                "\"EXPLAIN\" TEXT," +
                "\"AUTHOR\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHENGYU_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChengyuInfo entity) {
        // Statements are reused, so bindings are cleared first so that a null field binds SQL NULL
        // and not the previous entity's value; for example, an entity with a null author leaves
        // index 6 unbound and inserts NULL.
        stmt.clearBindings();
        // A null id leaves index 1 as NULL, so SQLite assigns the next id.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.correctName != null) {
            stmt.bindString(2, entity.correctName);
        }
        if (entity.wrongName != null) {
            stmt.bindString(3, entity.wrongName);
        }
        if (entity.icon != null) {
            stmt.bindString(4, entity.icon);
        }
        if (entity.explain != null) {
            stmt.bindString(5, entity.explain);
        }
        if (entity.author != null) {
            stmt.bindString(6, entity.author);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, for the plain SQLiteStatement path;
     * keep the two the same.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChengyuInfo entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.correctName != null) {
            stmt.bindString(2, entity.correctName);
        }
        if (entity.wrongName != null) {
            stmt.bindString(3, entity.wrongName);
        }
        if (entity.icon != null) {
            stmt.bindString(4, entity.icon);
        }
        if (entity.explain != null) {
            stmt.bindString(5, entity.explain);
        }
        if (entity.author != null) {
            stmt.bindString(6, entity.author);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ChengyuInfo readEntity(Cursor cursor, int offset) {
        ChengyuInfo entity = new ChengyuInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChengyuInfo entity, int offset) {
        // offset is where this entity's first column starts in the cursor, so with offset 0 column
        // 3 is icon; NULL columns become null fields.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.correctName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.wrongName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.icon = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.explain = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.author = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChengyuInfo entity, long rowId) {
        // greenDAO calls this after an insert, so every ChengyuInfo inserted by insertInTx ends up
        // with its row id set.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ChengyuInfo entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(ChengyuInfo entity) {
        // Expects a non-null entity, unlike getKey, which accepts null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
