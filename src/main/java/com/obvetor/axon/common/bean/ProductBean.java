/*
 * Carries one product between JSON and @Column fields, keyed by the @Primarykey ProductId. It
 * links to an event edition and a company profile through EventEditionId and CompanyProfileId,
 * which use the same JSON keys as those beans' own ids. Accessors only read and write fields, so
 * flags and counters are ints that read 0 when absent, and Strings stay null. Changing the fixed
 * serialVersionUID makes earlier serialized products fail with InvalidClassException.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

import java.io.Serializable;

public class ProductBean  implements Serializable {
    private static final long serialVersionUID = -191565217072282830L;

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

    /**
     * News and Vips are ints under the JSON keys "News" and "Vips". These names and keys differ
     * from the IsNew and IsVip flags of CompanyProfileBean, so the two beans cannot share JSON for
     * these values.
     */
    @JsonProperty("News")
    @Column
   private int News;
    @JsonProperty("Vips")
    @Column
    private int Vips;

    public int getNews() {
        return News;
    }

    public void setNews(int news) {
        News = news;
    }

    public int getVips() {
        return Vips;
    }

    public void setVips(int vips) {
        Vips = vips;
    }

    /**
     * Publication flag and sort position are ints, and both read 0 when missing from the input.
     */
    @JsonProperty("IsPublished")
    @Column
    private int IsPublished;
    @JsonProperty("SortOrder")
    @Column
    private int SortOrder;
    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getEventEditionId() {
        return EventEditionId;
    }

    public void setEventEditionId(String eventEditionId) {
        EventEditionId = eventEditionId;
    }

    public String getCompanyProfileId() {
        return CompanyProfileId;
    }

    public void setCompanyProfileId(String companyProfileId) {
        CompanyProfileId = companyProfileId;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public int getNumView() {
        return NumView;
    }

    public void setNumView(int numView) {
        NumView = numView;
    }

    public int getNumFav() {
        return NumFav;
    }

    public void setNumFav(int numFav) {
        NumFav = numFav;
    }

    public int getNumComplaint() {
        return NumComplaint;
    }

    public void setNumComplaint(int numComplaint) {
        NumComplaint = numComplaint;
    }

    public String getImageUrls() {
        return ImageUrls;
    }

    public void setImageUrls(String imageUrls) {
        ImageUrls = imageUrls;
    }

    public String getCategoryIds() {
        return CategoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        CategoryIds = categoryIds;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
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

    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int isCollect) {
        IsCollect = isCollect;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getStandRef() {
        return StandRef;
    }

    public void setStandRef(String standRef) {
        StandRef = standRef;
    }

    @JsonProperty("ProductId")
    @Column
    @Primarykey
    private String ProductId;
    @JsonProperty("EventEditionId")
    @Column
    private String EventEditionId;
    @JsonProperty("CompanyProfileId")
    @Column
    private String CompanyProfileId;
    /**
     * The publish date is a String kept as received; no date parsing or ordering happens here.
     */
    @JsonProperty("PublishDate")
    @Column
    private String PublishDate;
    /**
     * The counter keys here are the singular "NumView" and "NumFav", while CompanyProfileBean uses
     * "NumViews" and "NumLikes"; mapping code must use the key of the right bean.
     */
    @JsonProperty("NumView")
    @Column
    private int NumView;
    @JsonProperty("NumFav")
    @Column
    private int NumFav;
    @JsonProperty("NumComplaint")
    @Column
    private int NumComplaint;
    /**
     * ImageUrls and CategoryIds each hold one String, not a list, and this class does not split
     * them.
     */
    @JsonProperty("ImageUrls")
    @Column
    private String ImageUrls;
    @JsonProperty("CategoryIds")
    @Column
    private String CategoryIds;
    @JsonProperty("Name")
    @Column
    private String Name;
    @JsonProperty("Brand")
    @Column
    private String Brand;
    @JsonProperty("Description")
    @Column
    private String Description;
    @JsonProperty("IsDeleted")
    @Column
    private int IsDeleted;
    @JsonProperty("IsCollect")
    @Column
    private int IsCollect;
    /**
     * Company is a plain String stored next to CompanyProfileId; nothing here keeps it in step
     * with the linked profile's name.
     */
    @JsonProperty("Company")
    @Column
    private String Company;
    /**
     * StandRef uses the same JSON key as CompanyProfileBean's StandRef.
     */
    @JsonProperty("StandRef")
    @Column
    private String StandRef;


}
