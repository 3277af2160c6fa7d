package com.dordanor.newstores2.entity;

/**
 * A key and a display value; FilterBean and FilterEntity keep them in step with their own ids
 * and titles.
 */
public class KeyAndValueBean {
    /**
     * The key must equal the id of the FilterBean or FilterEntity entry it mirrors, and the value
     * must equal its title.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
