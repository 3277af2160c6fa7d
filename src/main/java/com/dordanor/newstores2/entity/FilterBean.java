/*
 * One option inside a filter section, with a check flag that starts false; setting the id or title
 * also passes it to the inherited setKey or setValue.
 */
package com.dordanor.newstores2.entity;

public class FilterBean extends KeyAndValueBean {

    private String itemId;
    private String itemTitle;
    private Boolean isCheck = false;


    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        // Calling setKey first keeps the inherited key equal to itemId when the id is set here.
        setKey(itemId);
        this.itemId = itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        setValue(itemTitle);
        this.itemTitle = itemTitle;
    }
}
