/*
 * Maps one floor plan between JSON and @Column fields. FloorPlanId is the @Primarykey, and VenueId
 * and EventEditionId are String references. SortOrder and IsDeleted are ints that read 0 when
 * their keys are absent.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

public class FloorPlanBean {
    @JsonProperty("FloorPlanId")
    @Column
    @Primarykey
    private String FloorPlanId;
    @JsonProperty("VenueId")
    @Column
    private String VenueId;
    /**
     * Uses the same JSON key and type as EventEditionBean's primary key, so a plan can be matched
     * to its edition by this value.
     */
    @JsonProperty("EventEditionId")
    @Column
    private String EventEditionId;
    @JsonProperty("IsDeleted")
    @Column
    private int IsDeleted;
    /**
     * Holds an order value only; the bean does not sort anything itself.
     */
    @JsonProperty("SortOrder")
    @Column
    private int SortOrder;

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public String getFloorPlanId() {
        return FloorPlanId;
    }

    public void setFloorPlanId(String floorPlanId) {
        FloorPlanId = floorPlanId;
    }

    public String getVenueId() {
        return VenueId;
    }

    public void setVenueId(String venueId) {
        VenueId = venueId;
    }

    public String getEventEditionId() {
        return EventEditionId;
    }

    public void setEventEditionId(String eventEditionId) {
        EventEditionId = eventEditionId;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }
}
