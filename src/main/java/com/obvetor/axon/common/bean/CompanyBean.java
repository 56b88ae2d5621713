/*
 * Maps one company from JSON, with six @JsonProperty fields and no @Column marks. It is
 * Serializable, so it can be passed in an Intent or Bundle. Two sort-letter fields, one ending in
 * cn and one in en, are not annotated and are set only through their setters.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 公司bean
 *
 */
public class CompanyBean implements Serializable {

    /**
     * Changing this value breaks deserialization of any copies serialized before the change.
     */
    private static final long serialVersionUID = -191565417072282810L;

    @JsonProperty("CompanyProfileId")
    private String CompanyProfileId;

    @JsonProperty("Name")
    private String Name;

    @JsonProperty("StandRef")
    private String StandRef;

    /**
     * IsNew and IsVip are ints, so they read 0 when their keys are missing from the JSON.
     */
    @JsonProperty("IsNew")
    private int IsNew;

    @JsonProperty("IsVip")
    private int IsVip;
    @JsonProperty("Logo")
    private String Logo;

    /**
     * Two separate sort keys, one with a cn suffix and one with an en suffix, so a list can be
     * sorted by either without recomputing.
     */
    private String sortLetterscn;
    private String sortLettersen;

    public String getSortLetterscn() {
        return sortLetterscn;
    }

    public void setSortLetterscn(String sortLetterscn) {
        this.sortLetterscn = sortLetterscn;
    }

    public String getSortLettersen() {
        return sortLettersen;
    }

    public void setSortLettersen(String sortLettersen) {
        this.sortLettersen = sortLettersen;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCompanyProfileId() {
        return CompanyProfileId;
    }

    public void setCompanyProfileId(String companyProfileId) {
        CompanyProfileId = companyProfileId;
    }

    public String getStandRef() {
        return StandRef;
    }

    public void setStandRef(String standRef) {
        StandRef = standRef;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }
}
