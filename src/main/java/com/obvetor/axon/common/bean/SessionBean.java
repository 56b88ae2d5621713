/*
 * Carries one session of an event edition between JSON and the package's @Column-marked fields.
 * Jackson binds each annotated field to the capitalised key it names, while the getters and
 * setters give the rest of the program access. Dates are held as raw strings and flags as ints,
 * with no parsing or checks here. The session type id comes in two forms, a String read from JSON
 * and an int column, and the class keeps them apart.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

import java.io.Serializable;

public class SessionBean implements Serializable{
	
	/**
	 * Fixed so that serialized copies stay readable after compatible class changes; altering it
	 * makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = -191565417072212830L;
	
	
	@JsonProperty("SessionId")
	@Column
	@Primarykey
	private String SessionId;
	
	@JsonProperty("EventEditionId")
	@Column
	private String EventEditionId;
	
	@JsonProperty("Name")
	@Column
	private String Name;
	
	@JsonProperty("Description")
	@Column
	private String Description;
	
	@JsonProperty("StartDate")
	@Column
	private String StartDate;
	
	@JsonProperty("EndDate")
	@Column
	private String EndDate;
	
	@Column
	private String Dates;
	
	public String getEndDate() {
		return EndDate;
	}

	/**
	 * Primitive int, so a key missing from the JSON leaves 0, and an absent value can't be told
	 * from an explicit 0; the same holds for Capacity, IsDeleted and IsCollect.
	 */
	@JsonProperty("IsPublished")
	@Column
	private int IsPublished;

	public int getIsPublished() {
		return IsPublished;
	}

	public void setIsPublished(int isPublished) {
		IsPublished = isPublished;
	}

	public String getDates() {
		return Dates;
	}

	public void setDates(String dates) {
		Dates = dates;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	@JsonProperty("Capacity")
	@Column
	private int Capacity;
	
	@JsonProperty("IsDeleted")
	@Column
	private int IsDeleted;
	
	@JsonProperty("Contributors")
	@Column
	private String Contributors;
	
	@JsonProperty("ImageUrl")
	@Column
	private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	
	@JsonProperty("Location")
	@Column
	private String Location;

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	@JsonProperty("IsCollect")
	@Column
	private int IsCollect;
	
	/**
	 * A column with no JSON key. The JSON value named SessionTypeId lands in SessionTypeId_json
	 * instead, and nothing in this class copies one into the other, so a caller must convert and
	 * set both.
	 */
	@Column
	private int SessionTypeId;
	
	
	@JsonProperty("SessionTypeId")
	private String SessionTypeId_json;
	
	

	@JsonProperty("TypeName")
	@Column
	private String TypeName;
	
	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	public String getEventEditionId() {
		return EventEditionId;
	}

	public void setEventEditionId(String eventEditionId) {
		EventEditionId = eventEditionId;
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

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public int getCapacity() {
		return Capacity;
	}

	public void setCapacity(int capacity) {
		Capacity = capacity;
	}
	public int getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}


	public String getContributors() {
		return Contributors;
	}

	public void setContributors(String contributors) {
		Contributors = contributors;
	}

	public int getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(int isCollect) {
		IsCollect = isCollect;
	}

	public int getSessionTypeId() {
		return SessionTypeId;
	}

	public String getSessionTypeId_json() {
		return SessionTypeId_json;
	}

	public void setSessionTypeId_json(String sessionTypeId_json) {
		SessionTypeId_json = sessionTypeId_json;
	}

	public void setSessionTypeId(int sessionTypeId) {
		SessionTypeId = sessionTypeId;
	}

	
}
