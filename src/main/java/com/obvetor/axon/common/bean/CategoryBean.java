/*
 * Maps one category from JSON and also describes its database row. Eight fields carry both
 * @JsonProperty and @Column, and CategoryId is the primary key. The bean is Serializable with a
 * fixed serialVersionUID, so it can be passed in an Intent or Bundle.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

import java.io.Serializable;

public class CategoryBean implements Serializable {

    /**
     * Keep this value unchanged, or serialized copies made by an older build of the class will
     * fail to deserialize.
     */
    private static final long serialVersionUID = -191565417012282830L;

    @JsonProperty("CategoryId")
    @Column
    @Primarykey
    private String CategoryId;

    /**
     * Holds another category's id, which links the categories into a tree. The name is spelled as
     * the JSON key.
     */
    @JsonProperty("ParentyId")
    @Column
    private String ParentyId;

    @JsonProperty("Code")
    @Column
    private String Code;

    @JsonProperty("EventCode")
    @Column
    private String EventCode;


    @JsonProperty("Name")
    @Column
    private String Name;

    @JsonProperty("Description")
    @Column
    private String Description;

    /**
     * IsDeleted and SortOrder are ints, so they read 0 when their keys are missing from the JSON.
     */
    @JsonProperty("IsDeleted")
    @Column
    private int IsDeleted;

    @JsonProperty("SortOrder")
    @Column
    private int SortOrder;

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }


    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getParentyId() {
        return ParentyId;
    }

    public void setParentyId(String parentyId) {
        ParentyId = parentyId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getEventCode() {
        return EventCode;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }


}
