package com.dordanor.newstores2.entity;

/**
 * A sort choice of the goods search drop-down: its id and the text shown.
 */
public class PopFirstEntity {
    private String categoryId;
    private String categoryName;

    public PopFirstEntity() {
    }

    /**
     * Despite the names, categoryId holds the sort choice's id and categoryName the text shown for
     * it.
     */
    public PopFirstEntity(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
