/*
 * Maps plain Java objects to SQLite rows by reflection, through one process-wide open helper set
 * by init. Every find, save and delete first goes through open, which issues CREATE TABLE IF NOT
 * EXISTS for the entity's class, so tables appear on first use rather than in onCreate; dropTable
 * alone skips this step. fields decides the columns, put and read convert each value in each
 * direction, and setNumber narrows a stored long to the field's integer type. init has to run
 * first, or database throws IllegalStateException.
 */
package com.zenvora.android.framework.convenient.database.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.zenvora.android.framework.convenient.database.listener.DatabaseVersionUpdateListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A small SQLite ORM: one table per entity class (its simple name), one column per non-static,
 * non-transient field. A field named "id" is the primary key; a numeric id of 0 is assigned on save.
 * Other field types than numbers, booleans and strings are stored as JSON.
 */
public class DatabaseUtil {
    private static SQLiteOpenHelper helper;
    private static final Gson GSON = new Gson();

    /**
     * Opens the database and makes it the current one (closing the previous); a lower stored
     * version calls listener.update.
     */
    public static void init(Context context, String name, int version, final DatabaseVersionUpdateListener listener) {
        // onCreate is empty because open creates tables lazily. onUpgrade only forwards the old
        // and new version numbers, so changing or dropping tables is left to the listener.
        SQLiteOpenHelper openHelper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.update(oldVersion, newVersion);
                }
            }
        };
        // Uses the same lock as the synchronized database(), so swapping the helper and reading it
        // are serialized; the old helper is closed before the new one is published.
        synchronized (DatabaseUtil.class) {
            if (helper != null) {
                helper.close();
            }
            helper = openHelper;
        }
        // Opening here runs onCreate or onUpgrade at once instead of on the first query.
        openHelper.getWritableDatabase();
    }

    public static <T> T find(Class<T> cls, Selector selector) {
        // A SQL limit of 1 means at most one row is read; the result is null when no row matches.
        List<T> list = query(cls, selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> cls, Selector selector) {
        return query(cls, selector, null);
    }

    public static void deleteAll(Class<?> cls, Selector selector) {
        SQLiteDatabase db = open(cls);
        // A null selector deletes every row of the table but keeps the table.
        db.delete(table(cls), selector == null ? null : selector.getWhere(), selector == null ? null : selector.getArgs());
    }

    public static void dropTable(Class<?> cls) {
        database().execSQL("DROP TABLE IF EXISTS \"" + table(cls) + "\"");
    }

    /**
     * Inserts the entity, or replaces the row with the same id.
     */
    public static void saveOrUpdate(Object entity) {
        Class<?> cls = entity.getClass();
        SQLiteDatabase db = open(cls);
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : fields(cls)) {
                Object value = field.get(entity);
                if ("id".equals(field.getName())) {
                    idField = field;
                    // An integer id of 0 or null is left out so SQLite's AUTOINCREMENT assigns
                    // one; a non-integer id, such as a String, is always written, even when null.
                    if (isInteger(field.getType()) && (value == null || ((Number) value).longValue() == 0)) {
                        continue;
                    }
                }
                put(values, field, value);
            }
            // CONFLICT_REPLACE deletes any row with the same primary key and inserts this one, so
            // an entity with id 5 overwrites row 5.
            long rowId = db.insertWithOnConflict(table(cls), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // The new row id is written back only when the id was left out and the insert did not
            // return -1: an entity saved with id 0 that lands in row 7 leaves with id 7.
            if (idField != null && !values.containsKey("id") && rowId != -1) {
                setNumber(entity, idField, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<T> query(Class<T> cls, Selector selector, String limit) {
        SQLiteDatabase db = open(cls);
        List<T> result = new ArrayList<T>();
        List<Field> fields = fields(cls);
        Cursor cursor = db.query(table(cls), null, selector == null ? null : selector.getWhere(),
                selector == null ? null : selector.getArgs(), null, null, null, limit);
        try {
            // Entities need a no-argument constructor, which may be private; without one, the
            // reflective exception is rethrown as an IllegalStateException.
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    // Columns missing from the table or holding NULL leave the field at whatever
                    // the constructor set.
                    if (index >= 0 && !cursor.isNull(index)) {
                        read(cursor, index, entity, field);
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed even when building an entity fails.
            cursor.close();
        }
        return result;
    }

    private static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("DatabaseUtil.init has not been called");
        }
        return helper.getWritableDatabase();
    }

    /**
     * The database with the class's table created if missing.
     */
    private static SQLiteDatabase open(Class<?> cls) {
        SQLiteDatabase db = database();
        // Runs on every call, but an existing table is left as it is, so it keeps the columns it
        // was first created with.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(cls)).append("\" (");
        List<Field> fields = fields(cls);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> type = field.getType();
            sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ");
            // Integers and booleans map to INTEGER, float and double to REAL, and everything else,
            // JSON included, to TEXT. A class with an int id, a String name and a List tags gets
            // id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, tags TEXT.
            if (isInteger(type) || type == boolean.class || type == Boolean.class) {
                sql.append("INTEGER");
            } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                sql.append("REAL");
            } else {
                sql.append("TEXT");
            }
            if ("id".equals(field.getName())) {
                sql.append(isInteger(type) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName();
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        // Walks from the class up to Object, so a subclass's own fields come before the inherited
        // ones.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Statics, transients and synthetic fields, such as the hidden outer-instance
                // reference of an inner class, get no column.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                // Made accessible so private fields can be read and set.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    private static void put(ContentValues values, Field field, Object value) {
        String key = field.getName();
        // The order of checks matters: Boolean comes before Number, and Float and Double come
        // before other Numbers, so 2.5f stays 2.5 instead of being cut to 2 by longValue.
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else {
            // The field's generic type is passed so a List<Foo> is written using Foo's fields,
            // matching what read parses back.
            values.put(key, GSON.toJson(value, field.getGenericType()));
        }
    }

    private static void read(Cursor cursor, int index, Object entity, Field field) throws IllegalAccessException {
        Class<?> type = field.getType();
        // Mirrors put: 1 and 0 come back as true and false, REAL values are narrowed for float
        // fields, and other types are parsed from the stored JSON.
        if (isInteger(type)) {
            setNumber(entity, field, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getLong(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, (float) cursor.getDouble(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else {
            field.set(entity, GSON.fromJson(cursor.getString(index), field.getGenericType()));
        }
    }

    private static void setNumber(Object entity, Field field, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        // The stored long is cast to the field's width, so 300 read into a byte field becomes 44;
        // long and Long fields take it unchanged.
        if (type == int.class || type == Integer.class) {
            field.set(entity, (int) value);
        } else if (type == short.class || type == Short.class) {
            field.set(entity, (short) value);
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) value);
        } else {
            field.set(entity, value);
        }
    }
}
