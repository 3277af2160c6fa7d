/* Part of the stand-in for xUtils 3 (org.xutils), which no registry serves: written from the app's calls. */
package org.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for xUtils 3's TableEntity (not served by any registry): an entity class's table, read
 * from its @Table and @Column annotations, and the reflection that maps entities to rows and back.
 * Supported field types: String, char, the primitive numbers and booleans with their boxes, Date
 * (stored as epoch millis) and byte[].
 */
public final class TableEntity<T> {

    private final Class<T> entityType;
    private final String name;
    private final String onCreated;
    private final List<Field> columns = new ArrayList<Field>();
    private Field id;

    public TableEntity(Class<T> entityType) throws DbException {
        Table table = entityType.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(entityType.getName() + " has no @Table");
        }
        this.entityType = entityType;
        this.name = table.name();
        this.onCreated = table.onCreated();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column col = f.getAnnotation(Column.class);
                if (col == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                columns.add(f);
                if (col.isId() && id == null) {
                    id = f;
                }
            }
        }
        if (id == null) {
            throw new DbException(entityType.getName() + " has no @Column(isId = true)");
        }
    }

    public String getName() {
        return name;
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    /** SQL to run right after the table is created ("" for none). */
    public String getOnCreated() {
        return onCreated;
    }

    public String getIdName() {
        return id.getAnnotation(Column.class).name();
    }

    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        for (int i = 0; i < columns.size(); i++) {
            Field f = columns.get(i);
            Column col = f.getAnnotation(Column.class);
            sb.append(i == 0 ? "" : ", ").append('"').append(col.name()).append("\" ").append(sqlType(f.getType()));
            if (f == id) {
                sb.append(isAutoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (col.property().length() > 0) {
                sb.append(' ').append(col.property());
            }
        }
        return sb.append(')').toString();
    }

    /** True when the id is database-generated and this entity has none yet (null or 0). */
    public boolean needsNewId(Object entity) throws DbException {
        if (!isAutoId()) {
            return false;
        }
        Object v = get(id, entity);
        return v == null || ((Number) v).longValue() == 0;
    }

    public Object getIdValue(Object entity) throws DbException {
        return get(id, entity);
    }

    public void setIdValue(Object entity, long value) throws DbException {
        Class<?> t = id.getType();
        try {
            if (t == int.class || t == Integer.class) {
                id.set(entity, (int) value);
            } else if (t == long.class || t == Long.class) {
                id.set(entity, value);
            } else if (t == short.class || t == Short.class) {
                id.set(entity, (short) value);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The entity's columns; the id column is left out when withId is false. */
    public ContentValues toContentValues(Object entity, boolean withId) throws DbException {
        ContentValues cv = new ContentValues();
        for (Field f : columns) {
            if (f == id && !withId) {
                continue;
            }
            String key = f.getAnnotation(Column.class).name();
            Object v = get(f, entity);
            if (v == null) {
                cv.putNull(key);
            } else if (v instanceof Date) {
                cv.put(key, ((Date) v).getTime());
            } else if (v instanceof Boolean) {
                cv.put(key, (Boolean) v ? 1 : 0);
            } else if (v instanceof Double || v instanceof Float) {
                cv.put(key, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                cv.put(key, ((Number) v).longValue());
            } else if (v instanceof byte[]) {
                cv.put(key, (byte[]) v);
            } else {
                // Any other field type is stored as its toString() text and never read back,
                // because read() gives null for it; xUtils instead rejects such a column with a
                // DbException when it builds the table.
                cv.put(key, v.toString());
            }
        }
        return cv;
    }

    /** A new entity (no-argument constructor) filled from the cursor's current row. */
    public T fromCursor(Cursor cursor) throws DbException {
        try {
            Constructor<T> ctor = entityType.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            for (Field f : columns) {
                int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Object v = read(cursor, i, f.getType());
                if (v != null) {
                    f.set(entity, v);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private boolean isAutoId() {
        Class<?> t = id.getType();
        boolean integral = t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class;
        return integral && id.getAnnotation(Column.class).autoGen();
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        } else if (t == byte[].class) {
            return c.getBlob(i);
        } else if (Date.class.isAssignableFrom(t)) {
            long ms = c.getLong(i);
            return t == java.sql.Date.class ? new java.sql.Date(ms) : new Date(ms);
        }
        return null;
    }
}
