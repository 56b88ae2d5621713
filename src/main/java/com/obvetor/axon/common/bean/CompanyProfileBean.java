/*
 * Carries one company profile between JSON and the column-annotated storage layer. Jackson reads
 * and writes each field under the exact key given in its @JsonProperty, and the same fields are
 * marked @Column, with CompanyProfileId as the @Primarykey. The class holds no logic: every getter
 * returns its field and every setter assigns it, so no value is checked, trimmed or defaulted on
 * the way in. Flags and counters are primitive ints, so a profile built without them reads 0,
 * while the text fields stay null until set.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java object serialization. Every field is a
 * String or an int, so no nested type needs to be serializable as well.
 */
public class CompanyProfileBean implements Serializable {
    /**
     * Fixed stream identifier. Changing it makes earlier serialized profiles fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -191565417072282830L;
    /**
     * Mapped to the JSON key "Name" and kept apart from CompanyName and CompanyNameCulture; this
     * class never fills one from another.
     */
    @JsonProperty("Name")
    @Column
    private String Name;

    public int getIsPublished() {
        return IsPublished;
    }

    public void setIsPublished(int isPublished) {
        IsPublished = isPublished;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public String getSortLetterscn() {
        return sortLetterscn;
    }

    public void setSortLetterscn(String sortLetterscn) {
        this.sortLetterscn = sortLetterscn;
    }

    @Column
    private String sortLetterscn;
    @Column
    private String sortLettersen;

    public String getSortLettersen() {
        return sortLettersen;
    }

    public void setSortLettersen(String sortLettersen) {
        this.sortLettersen = sortLettersen;
    }

    /**
     * Stored as one String rather than a collection. Nothing in this class splits or validates its
     * contents, so callers decide the format.
     */
    @JsonProperty("ProductCategoryIds")
    @Column
    private String ProductCategoryIds;
    /**
     * Int flag with the JSON key "IsCollect". When the key is missing from the input, the field
     * keeps Java's default of 0.
     */
    @JsonProperty("IsCollect")
    @Column
    private int IsCollect;

    public String getCompanyProfileId() {
        return CompanyProfileId;
    }

    public void setCompanyProfileId(String companyProfileId) {
        CompanyProfileId = companyProfileId;
    }

    public String getEventEditionId() {
        return EventEditionId;
    }

    public void setEventEditionId(String eventEditionId) {
        EventEditionId = eventEditionId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyNameCulture() {
        return CompanyNameCulture;
    }

    public void setCompanyNameCulture(String companyNameCulture) {
        CompanyNameCulture = companyNameCulture;
    }

    public String getCompanyRef() {
        return CompanyRef;
    }

    public void setCompanyRef(String companyRef) {
        CompanyRef = companyRef;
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

    public int getNumViews() {
        return NumViews;
    }

    public void setNumViews(int numViews) {
        NumViews = numViews;
    }

    public int getNumLikes() {
        return NumLikes;
    }

    public void setNumLikes(int numLikes) {
        NumLikes = numLikes;
    }

    public int getNumComplaint() {
        return NumComplaint;
    }

    public void setNumComplaint(int numComplaint) {
        NumComplaint = numComplaint;
    }

    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCompanyEmail() {
        return CompanyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        CompanyEmail = companyEmail;
    }

    public String getCompanyWebsiteUrl() {
        return CompanyWebsiteUrl;
    }

    public void setCompanyWebsiteUrl(String companyWebsiteUrl) {
        CompanyWebsiteUrl = companyWebsiteUrl;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getHeadline() {
        return Headline;
    }

    public void setHeadline(String headline) {
        Headline = headline;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAddressLine1() {
        return AddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return AddressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return AddressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        AddressLine3 = addressLine3;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getSubregion() {
        return Subregion;
    }

    public void setSubregion(String subregion) {
        Subregion = subregion;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getPostcode() {
        return Postcode;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    public String getContactInfo() {
        return ContactInfo;
    }

    public void setContactInfo(String contactInfo) {
        ContactInfo = contactInfo;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getStandRef() {
        return StandRef;
    }

    public void setStandRef(String standRef) {
        StandRef = standRef;
    }

    public String getWechat() {
        return Wechat;
    }

    public void setWechat(String wechat) {
        Wechat = wechat;
    }

    public String getCompanyCategoryIds() {
        return CompanyCategoryIds;
    }

    public void setCompanyCategoryIds(String companyCategoryIds) {
        CompanyCategoryIds = companyCategoryIds;
    }

    public String getProductCategoryIds() {
        return ProductCategoryIds;
    }

    public void setProductCategoryIds(String productCategoryIds) {
        ProductCategoryIds = productCategoryIds;
    }

    @JsonProperty("CompanyProfileId")
    @Column
    @Primarykey
    private String CompanyProfileId;
    @JsonProperty("CompanyRef")
    @Column
    private String CompanyRef;
    /**
     * IsNew and IsVip are plain ints rather than booleans. The class puts no limit on them, so any
     * int, not only 0 or 1, is kept as given.
     */
    @JsonProperty("IsNew")
    @Column
    private int IsNew;
    @JsonProperty("IsVip")
    @Column
    private int IsVip;
    @JsonProperty("Logo")
    @Column
    private String Logo;
    /**
     * NumViews, NumLikes and NumComplaint are int counters. The setters store whatever is passed,
     * so any counting is done by callers.
     */
    @JsonProperty("NumViews")
    @Column
    private int NumViews;
    @JsonProperty("NumLikes")
    @Column
    private int NumLikes;
    @JsonProperty("NumComplaint")
    @Column
    private int NumComplaint;
    /**
     * Free-text contact field under the JSON key "ContactInfo", separate from the Phone, Fax,
     * CompanyEmail and Wechat fields below.
     */
    @JsonProperty("ContactInfo")
    @Column
    private String ContactInfo;
    @JsonProperty("PackageId")
    @Column
    private String PackageId;
    @JsonProperty("Description")
    @Column
    private String Description;
    @JsonProperty("CompanyEmail")
    @Column
    private String CompanyEmail;
    @JsonProperty("CompanyWebsiteUrl")
    @Column
    private String CompanyWebsiteUrl;
    @JsonProperty("Fax")
    @Column
    private String Fax;
    @JsonProperty("Headline")
    @Column
    private String Headline;
    @JsonProperty("Phone")
    @Column
    private String Phone;
    /**
     * The address is split over three String lines plus City, Subregion, Country and Postcode.
     * Each is mapped on its own and may be null independently.
     */
    @JsonProperty("AddressLine1")
    @Column
    private String AddressLine1;
    @JsonProperty("AddressLine2")
    @Column
    private String AddressLine2;
    @JsonProperty("AddressLine3")
    @Column
    private String AddressLine3;
    @JsonProperty("City")
    @Column
    private String City;
    /**
     * Publication flag held as an int; a profile deserialized without this key reads 0.
     */
    @JsonProperty("IsPublished")
    @Column
    private int IsPublished;
    @JsonProperty("Subregion")
    @Column
    private String Subregion;
    @JsonProperty("Country")
    @Column
    private String Country;
    @JsonProperty("Postcode")
    @Column
    private String Postcode;
    /**
     * Deletion marker held as an int. It is only a value here, so removing records or filtering
     * out deleted ones is left to the code that reads it.
     */
    @JsonProperty("IsDeleted")
    @Column
    private int IsDeleted;
    @JsonProperty("StandRef")
    @Column
    private String StandRef;
    @JsonProperty("Wechat")
    @Column
    private String Wechat;
    /**
     * Like ProductCategoryIds, this is a single String whose format this class leaves to its
     * callers.
     */
    @JsonProperty("CompanyCategoryIds")
    @Column
    private String CompanyCategoryIds;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @JsonProperty("CompanyName")
    @Column
    private String CompanyName;
    /**
     * Holds the same kind of value as EventEditionBean's primary key EventEditionId, under the
     * same JSON key.
     */
    @JsonProperty("EventEditionId")
    @Column
    private String EventEditionId;
    /**
     * Held beside CompanyName under its own JSON key; nothing here keeps the two in step.
     */
    @JsonProperty("CompanyNameCulture")
    @Column
    private String CompanyNameCulture;
    /**
     * Sort position as an int. It defaults to 0 when absent, so several profiles may share the
     * same value.
     */
    @JsonProperty("SortOrder")
    @Column
    private int SortOrder;

    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int isCollect) {
        IsCollect = isCollect;
    }

}
