/*
 * Maps one row of the xUtils table BrowseRemindEntity in the same shape: a caller-set string key
 * and a time, both NOT NULL, with a unique index over the pair built on table creation.
 */
package com.dordanor.newstores2.entity;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The index name differs from the other tables' index names because SQLite keeps all index names
 * in one namespace per database.
 */
@Table(name = "BrowseRemindEntity", onCreated = "CREATE UNIQUE INDEX realative_unique ON BrowseRemindEntity(HISTORYID,HISTORYTIME)")
public class BrowseRemindEntity {
    @Column(name = "HISTORYID", property = "NOT NULL", isId = true, autoGen = false)
    private String HistoryId;
    @Column(name = "HISTORYTIME", property = "NOT NULL")
    private Date HistoryTime;

    public BrowseRemindEntity() {

    }

    public BrowseRemindEntity(String HistoryId, Date HistoryTime) {
        this.HistoryId = HistoryId;
        this.HistoryTime = HistoryTime;
    }

    @Override
    public String toString() {
        return "BrowseRemindEntity{" +
                "HistoryId='" + HistoryId + '\'' +
                ", HistoryTime=" + HistoryTime +
                '}';
    }

    public String getHistoryId() {
        return HistoryId;
    }

    public void setHistoryId(String historyId) {
        HistoryId = historyId;
    }

    public Date getHistoryTime() {
        return HistoryTime;
    }

    public void setHistoryTime(Date historyTime) {
        HistoryTime = historyTime;
    }
}
