/*
 * Maps one row of the xUtils table BrowseGoodsHistory: a string key supplied by the caller plus a
 * recorded time, both NOT NULL. When the table is created, a unique index over key and time is
 * also built. The no-argument constructor and setters let the ORM build rows it reads back. The
 * two-argument constructor makes a row ready to save.
 */
package com.dordanor.newstores2.entity;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 浏览商品存数据库
 */

@Table(name = "BrowseGoodsHistory", onCreated = "CREATE UNIQUE INDEX realative_unique1 ON BrowseGoodsHistory(BROWSEHISTORYID,BROWSEHISTORYTIME)")
public class BrowseHistoryEntity {
    @Column(name = "BROWSEHISTORYID", property = "NOT NULL", isId = true, autoGen = false)
    private String BrowseHistoryId;
    @Column(name = "BROWSEHISTORYTIME", property = "NOT NULL")
    private Date BrowseHistoryTime;

    public BrowseHistoryEntity() {
    }

    public BrowseHistoryEntity(String browseHistoryId, Date browseHistoryTime) {
        BrowseHistoryId = browseHistoryId;
        BrowseHistoryTime = browseHistoryTime;
    }

    public String getBrowseHistoryId() {
        return BrowseHistoryId;
    }

    public void setBrowseHistoryId(String browseHistoryId) {
        BrowseHistoryId = browseHistoryId;
    }

    public Date getBrowseHistoryTime() {
        return BrowseHistoryTime;
    }

    public void setBrowseHistoryTime(Date browseHistoryTime) {
        BrowseHistoryTime = browseHistoryTime;
    }

    @Override
    public String toString() {
        return "BrowseHistoryEntity{" +
                "BrowseHistoryId='" + BrowseHistoryId + '\'' +
                ", BrowseHistoryTime=" + BrowseHistoryTime +
                '}';
    }
}
