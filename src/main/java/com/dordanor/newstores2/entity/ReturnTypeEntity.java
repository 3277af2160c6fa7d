/*
 * Pairs a return kind's id with its display text; both are strings stored and returned unchanged.
 */
package com.dordanor.newstores2.entity;

/**
 * A kind of return (refund only, return goods...).
 */
public class ReturnTypeEntity {
    /**
     * The key of the choice; typeContent is only its label.
     */
    private String typeId;
    private String typeContent;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }
}
