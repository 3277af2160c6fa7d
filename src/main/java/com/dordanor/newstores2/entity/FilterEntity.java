/*
 * Holds one filter section: its id and title, its FilterBean options, whether it is expanded, and
 * the label of the chosen option, which starts as "全部".
 */
package com.dordanor.newstores2.entity;

import java.util.List;

/**
 * FilterEntity extends KeyAndValueBean 外层
 * item item:FilterBean
 */

public class FilterEntity extends KeyAndValueBean {
    private String sectionId;
    private String sectionTitle;
    // 判断是否是展开的状态
    private boolean isOpen = false;
    // 记录选中的那条数据
    private String filter  = "全部";

    /**
     * Null until setItems is called; nothing here creates an empty list.
     */
    private List<FilterBean> items;


    public List<FilterBean> getItems() {
        return items;
    }

    public void setItems(List<FilterBean> items) {
        this.items = items;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        // Keeps the inherited key equal to sectionId, as long as both are set only through this
        // method.
        setKey(sectionId);
        this.sectionId = sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        setValue(sectionTitle);
        this.sectionTitle = sectionTitle;
    }
}
