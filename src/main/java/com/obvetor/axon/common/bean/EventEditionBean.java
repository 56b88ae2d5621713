/*
 * Maps one event edition between JSON and @Column fields. EventEditionId is the @Primarykey, and
 * EventCode holds the same kind of value as EventBean's key. Every accessor just reads or writes
 * its field. The text fields, the year and the start and end dates are Strings kept exactly as
 * received, and IsDeleted is an int that reads 0 when absent.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

public class EventEditionBean {
    @JsonProperty("Name")
    @Column
    private String Name;
    @JsonProperty("About")
    @Column
    private String About;

    public String getEventEditionId() {
        return EventEditionId;
    }

    public void setEventEditionId(String eventEditionId) {
        EventEditionId = eventEditionId;
    }

    /**
     * Primary key of an edition. CompanyProfileBean, FloorPlanBean, HistoryBean and ProductBean
     * each hold an EventEditionId under this JSON key.
     */
    @JsonProperty("EventEditionId")
    @Column
    @Primarykey
    private String EventEditionId;
    @JsonProperty("Description")
    @Column
    private String Description;
    /**
     * ProductsAndServices, Description and About are separate free-text fields, each under its own
     * JSON key.
     */
    @JsonProperty("ProductsAndServices")
    @Column
    private String ProductsAndServices;
    @JsonProperty("ContactInfo")
    @Column
    private String ContactInfo;
    @JsonProperty("IsDeleted")
    @Column
    private int IsDeleted;
    /**
     * The year is a String, not a number, so it is neither parsed nor range-checked here.
     */
    @JsonProperty("EventYear")
    @Column
    private String EventYear;
    @JsonProperty("EventCode")
    @Column
    private String EventCode;
    /**
     * StartDate and EndDate are Strings. No date parsing happens here, and nothing checks that the
     * end falls after the start.
     */
    @Column
    @JsonProperty("StartDate")
    private String StartDate;

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    @Column
    @JsonProperty("EndDate")
    private String EndDate;

    public String getEventCode() {
        return EventCode;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    public String getEventYear() {
        return EventYear;
    }

    public void setEventYear(String eventYear) {
        EventYear = eventYear;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAbout() {
        return About;
    }

    public void setAbout(String about) {
        About = about;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getProductsAndServices() {
        return ProductsAndServices;
    }

    public void setProductsAndServices(String productsAndServices) {
        ProductsAndServices = productsAndServices;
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
}
