/* Part of the stand-in for xUtils 3 (org.xutils), which no registry serves: written from the app's calls. */
package org.xutils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils 3's DbManager implementation (not served by any registry): SQLiteOpenHelper
 * over the config's database. Tables are created on first use of their entity class (then the
 * table's onCreated SQL runs and the TableCreateListener is told).
 */
public final class DbManagerImpl implements DbManager {

    private static final String TAG = "xUtils.db";

    private final DaoConfig config;
    private final boolean debug;
    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<Class<?>, TableEntity<?>>();

    public DbManagerImpl(Context context, DaoConfig config, boolean debug) {
        this.config = config;
        this.debug = debug;
        this.helper = new SQLiteOpenHelper(context, config.getDbName(), null, config.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on first use
            }

            // SQLiteOpenHelper calls this only when the configured version is higher; a lower one
            // makes its default onDowngrade throw, which db() turns into a DbException, while
            // xUtils tells the listener about any version change.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DbUpgradeListener l = DbManagerImpl.this.config.getDbUpgradeListener();
                // With no listener, an upgrade here leaves every existing table as it is, whereas
                // xUtils drops the database's tables in that case.
                if (l != null) {
                    l.onUpgrade(DbManagerImpl.this, oldVersion, newVersion);
                }
            }
        };
    }

    @Override
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        TableEntity<?> table = table(entity.getClass());
        SQLiteDatabase db = db();
        begin(db);
        try {
            if (table.needsNewId(entity)) {
                long rowId = db.insertOrThrow(quote(table.getName()), null, table.toContentValues(entity, false));
                table.setIdValue(entity, rowId);
            } else {
                db.insertWithOnConflict(quote(table.getName()), null, table.toContentValues(entity, true),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            commit(db);
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            end(db);
        }
    }

    @Override
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return selector(entityType).findAll();
    }

    @Override
    public synchronized void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        TableEntity<?> table = table(entity.getClass());
        Object id = table.getIdValue(entity);
        if (id == null) {
            throw new DbException("cannot delete a " + entity.getClass().getSimpleName() + " without id");
        }
        write("DELETE FROM " + quote(table.getName()) + " WHERE " + quote(table.getIdName()) + " = ?",
                new Object[] {id});
    }

    @Override
    public synchronized void delete(Class<?> entityType) throws DbException {
        write("DELETE FROM " + quote(table(entityType).getName()), new Object[0]);
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        // Because this creates a missing table, findAll on a fresh database gives an empty list
        // here; xUtils returns null when the table does not exist yet.
        table(entityType);
        return new Selector<T>(this, entityType);
    }

    synchronized <T> List<T> query(Class<T> entityType, String orderBy) throws DbException {
        @SuppressWarnings("unchecked")
        TableEntity<T> table = (TableEntity<T>) table(entityType);
        String sql = "SELECT * FROM " + quote(table.getName()) + (orderBy == null ? "" : " ORDER BY " + orderBy);
        log(sql);
        List<T> result = new ArrayList<T>();
        try (Cursor c = db().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                result.add(table.fromCursor(c));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return result;
    }

    private void write(String sql, Object[] args) throws DbException {
        SQLiteDatabase db = db();
        begin(db);
        try {
            log(sql);
            db.execSQL(sql, args);
            commit(db);
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            end(db);
        }
    }

    /** The entity's table, created in the database the first time it is asked for. */
    private synchronized TableEntity<?> table(Class<?> entityType) throws DbException {
        TableEntity<?> table = tables.get(entityType);
        if (table != null) {
            return table;
        }
        table = new TableEntity<Object>(castClass(entityType));
        SQLiteDatabase db = db();
        boolean exists;
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {table.getName()})) {
            exists = c.moveToFirst() && c.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        }
        if (!exists) {
            begin(db);
            try {
                log(table.getCreateTableSql());
                db.execSQL(table.getCreateTableSql());
                if (table.getOnCreated().length() > 0) {
                    log(table.getOnCreated());
                    db.execSQL(table.getOnCreated());
                }
                commit(db);
            } catch (SQLException e) {
                throw new DbException(e);
            } finally {
                end(db);
            }
        }
        tables.put(entityType, table);
        if (!exists && config.getTableCreateListener() != null) {
            config.getTableCreateListener().onTableCreated(this, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private static Class<Object> castClass(Class<?> c) {
        return (Class<Object>) c;
    }

    private SQLiteDatabase db() throws DbException {
        try {
            return helper.getWritableDatabase();
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void begin(SQLiteDatabase db) {
        if (config.isAllowTransaction()) {
            db.beginTransaction();
        }
    }

    private void commit(SQLiteDatabase db) {
        if (config.isAllowTransaction()) {
            db.setTransactionSuccessful();
        }
    }

    private void end(SQLiteDatabase db) {
        if (config.isAllowTransaction()) {
            db.endTransaction();
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }
}
