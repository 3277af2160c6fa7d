/*
 * Maps a row of the xUtils table BrowseSearchHistory, holding a search title and the time of the
 * search. The integer id is generated by the database, and a unique index over id and time is
 * built on table creation. content has no @Column, so it is not a column of the table. setContent
 * also copies its value into the stored title, so a row filled through setContent saves that text.
 */
package com.dordanor.newstores2.entity;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索保存数据库
 */

@Table(name = "BrowseSearchHistory", onCreated = "CREATE UNIQUE INDEX realative_unique2 ON BrowseSearchHistory(BROWSEHISTORYID,BROWSEHISTORYTIME)")
public class SearchEntity {
    /**
     * autoGen is true, so a new row can leave the id at 0, and the database assigns it when the
     * row is saved.
     */
    @Column(name = "BROWSEHISTORYID", property = "NOT NULL", isId = true, autoGen = true)
    private int BrowseHistoryId;
    @Column(name = "BROWSEHISTORYTIME", property = "NOT NULL")
    private Date BrowseHistoryTime;
    @Column(name = "BROWSEHISTORYTITLE")
    private String BrowseHistoryTitle;
    private String content;


    public SearchEntity() {
    }

    /**
     * Leaves the id at 0 and content null; the title goes straight to its column without touching
     * content.
     */
    public SearchEntity(String browseHistoryTitle, Date browseHistoryTime) {
        BrowseHistoryTitle = browseHistoryTitle;
        BrowseHistoryTime = browseHistoryTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        setBrowseHistoryTitle(content);
        this.content = content;
    }

    public int getBrowseHistoryId() {
        return BrowseHistoryId;
    }

    public void setBrowseHistoryId(int browseHistoryId) {
        BrowseHistoryId = browseHistoryId;
    }

    public Date getBrowseHistoryTime() {
        return BrowseHistoryTime;
    }

    public void setBrowseHistoryTime(Date browseHistoryTime) {
        BrowseHistoryTime = browseHistoryTime;
    }

    public String getBrowseHistoryTitle() {
        return BrowseHistoryTitle;
    }

    public void setBrowseHistoryTitle(String browseHistoryTitle) {
        BrowseHistoryTitle = browseHistoryTitle;
    }

    @Override
    public String toString() {
        // The int id is printed inside quotes, for example BrowseHistoryId='5'.
        return "SearchEntity{" +
                "BrowseHistoryId='" + BrowseHistoryId + '\'' +
                ", BrowseHistoryTime=" + BrowseHistoryTime +
                ", BrowseHistoryTitle='" + BrowseHistoryTitle + '\'' +
                '}';
    }
}
