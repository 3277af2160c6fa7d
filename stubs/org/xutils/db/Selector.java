package org.xutils.db;

import org.xutils.ex.DbException;

import java.util.List;

/** Stand-in for xUtils 3's Selector (not served by any registry): a query over one entity's table. */
public final class Selector<T> {

    private final DbManagerImpl db;
    private final Class<T> entityType;
    private final StringBuilder orderBy = new StringBuilder();

    Selector(DbManagerImpl db, Class<T> entityType) {
        this.db = db;
        this.entityType = entityType;
    }

    /** Adds a sort column (names are matched case-insensitively, as SQLite does). */
    public Selector<T> orderBy(String columnName, boolean desc) {
        orderBy.append(orderBy.length() == 0 ? "" : ", ")
                .append('"').append(columnName).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    public List<T> findAll() throws DbException {
        return db.query(entityType, orderBy.length() == 0 ? null : orderBy.toString());
    }
}
