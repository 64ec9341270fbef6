/*
 * Maps HotKey objects to the HOT_KEY table through greenDAO's AbstractDao. bindValues writes id,
 * name and time into statement positions 1 to 3, and readEntity reads them back from cursor
 * offsets 0 to 2. The Properties ordinals, the CREATE TABLE column order, the binding and the
 * reading must all keep the same order. After an insert, updateKeyAfterInsert copies the row id
 * SQLite assigned back into the entity.
 */
package com.cyveren.myanhui.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyveren.myanhui.db.bean.HotKey;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOT_KEY".
 */
public class HotKeyDao extends AbstractDao<HotKey, Long> {

    public static final String TABLENAME = "HOT_KEY";

    public static class Properties {
        /**
         * The first argument is the column ordinal. Id is the primary key and maps to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Primitive long, so TIME is declared NOT NULL and is always bound.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public HotKeyDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Example: createTable(db, true) executes CREATE TABLE IF NOT EXISTS "HOT_KEY" (...),
        // while false makes it fail if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOT_KEY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT," +
                "\"TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOT_KEY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HotKey entity) {
        // Clearing first keeps a value bound for a previous entity from leaking in when id or name
        // is null; an unbound parameter is NULL. With a null id, SQLite assigns the INTEGER
        // PRIMARY KEY itself.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HotKey entity) {
        // Same binding as the DatabaseStatement variant. Change both together so the two insert
        // paths stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HotKey readEntity(Cursor cursor, int offset) {
        HotKey entity = new HotKey();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HotKey entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read without a null check because the column is NOT NULL.
        entity.setTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(HotKey entity, long rowId) {
        // Example: inserting a HotKey with a null id into an empty table gives rowId 1, and the
        // entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HotKey entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HotKey entity) {
        // False for an entity not yet inserted. Unlike getKey, this throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
