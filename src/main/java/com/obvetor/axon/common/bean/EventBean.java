/*
 * Maps one event between JSON and @Column fields, keyed by the @Primarykey EventCode, with a site
 * URL and an int deletion marker; the accessors only read and write fields.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

public class EventBean {
    /**
     * EventEditionBean has an EventCode field under this same JSON key.
     */
    @JsonProperty("EventCode")
    @Column
    @Primarykey
    private String EventCode;
    @JsonProperty("SiteUrl")
    @Column
    private String SiteUrl;
    @JsonProperty("IsDeleted")
    @Column
    private int IsDeleted;

    public String getEventCode() {
        return EventCode;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    public String getSiteUrl() {
        return SiteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        SiteUrl = siteUrl;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }


}
