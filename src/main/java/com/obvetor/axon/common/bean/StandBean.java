/*
 * Holds one stand: its own String id, the floor plan and company profile it links to by id, a
 * reference string, an X/Y position and a deletion flag, each bound by Jackson to the named key
 * and marked @Column.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

public class StandBean {
	
	@JsonProperty("StandId")
	@Column
	@Primarykey
	private String StandId;
	
	/**
	 * Only an id string; nothing here checks that the floor plan exists.
	 */
	@JsonProperty("FloorPlanId")
	@Column
	private String FloorPlanId;
	
	@JsonProperty("CompanyProfileId")
	@Column
	private String CompanyProfileId;
	
	@JsonProperty("StandRef")
	@Column
	private String StandRef;
	
	/**
	 * These doubles stay 0.0 when their key is absent from the JSON, so a stand at the origin
	 * looks the same as one without a position.
	 */
	@JsonProperty("LocationX")
	@Column
	private double LocationX;
	
	@JsonProperty("LocationY")
	@Column
	private double LocationY;
	
	@JsonProperty("IsDeleted")
	@Column
	private int IsDeleted;

	public String getStandId() {
		return StandId;
	}

	public void setStandId(String standId) {
		StandId = standId;
	}

	public String getFloorPlanId() {
		return FloorPlanId;
	}

	public void setFloorPlanId(String floorPlanId) {
		FloorPlanId = floorPlanId;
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

	public double getLocationX() {
		return LocationX;
	}

	public void setLocationX(double locationX) {
		LocationX = locationX;
	}

	public double getLocationY() {
		return LocationY;
	}

	public void setLocationY(double locationY) {
		LocationY = locationY;
	}

	public int getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}
	
	
}
