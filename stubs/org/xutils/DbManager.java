/* Part of the stand-in for xUtils 3 (org.xutils), which no registry serves: written from the app's calls. */
package org.xutils;

import org.xutils.db.Selector;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.List;

/**
 * Stand-in for xUtils 3's DbManager (not served by any registry): stores @Table entities in SQLite.
 * A table is created the first time its entity class is used.
 */
public interface DbManager {

    /** Inserts the entity, or replaces the row with the same id. A new auto id is set on it. */
    void saveOrUpdate(Object entity) throws DbException;

    /** Every row of the entity's table, in table order. */
    <T> List<T> findAll(Class<T> entityType) throws DbException;

    /** Deletes the entity's row (matched by id). */
    void delete(Object entity) throws DbException;

    /** Deletes every row of the entity's table. */
    void delete(Class<?> entityType) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    interface TableCreateListener {
        void onTableCreated(DbManager db, TableEntity<?> table);
    }

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    class DaoConfig {

        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        /**
         * Defaults to false in this stub, so writes run outside a transaction unless it is set.
         * xUtils 3 defaults it to true.
         */
        private boolean allowTransaction;
        private TableCreateListener tableCreateListener;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        /** Whether each write runs inside a transaction. */
        public DaoConfig setAllowTransaction(boolean allowTransaction) {
            this.allowTransaction = allowTransaction;
            return this;
        }

        public DaoConfig setTableCreateListener(TableCreateListener listener) {
            this.tableCreateListener = listener;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener listener) {
            this.dbUpgradeListener = listener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public boolean isAllowTransaction() {
            return allowTransaction;
        }

        public TableCreateListener getTableCreateListener() {
            return tableCreateListener;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }
    }
}
