/*
 * A speaker row that travels three ways: it is parsed from server JSON through the @JsonProperty
 * keys, stored through the @Column fields with PersonId as key, and passed on as a Serializable
 * object. Only sortLetters, which carries neither annotation, belongs to the screen rather than to
 * the data.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

import java.io.Serializable;

/**
 * One speaker row. Name, CompanyName and Description hold {"CN":…,"EN":…}; Portrait is an image
 * URL. sortLetters is no column: the speaker list fills it for its A-Z order.
 */
public class PersonBean implements Serializable {

	/**
	 * Fixed so that serialized instances still read after compatible field changes; altering it
	 * makes older serialized forms fail to read.
	 */
	private static final long serialVersionUID = 5310964107728356615L;

	@JsonProperty("PersonId")
	@Column
	@Primarykey
	private String PersonId;

	@JsonProperty("EventEditionId")
	@Column
	private String EventEditionId;

	@JsonProperty("Name")
	@Column
	private String Name;

	@JsonProperty("CompanyName")
	@Column
	private String CompanyName;

	@JsonProperty("Description")
	@Column
	private String Description;

	@JsonProperty("Portrait")
	@Column
	private String Portrait;

	@JsonProperty("IsDeleted")
	@Column
	private int IsDeleted;

	@JsonProperty("IsPublished")
	@Column
	private int IsPublished;

	/**
	 * Its public getter and setter still make Jackson write and read it as "sortLetters", and it
	 * stays null until the list sets it.
	 */
	private String sortLetters;

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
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

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPortrait() {
		return Portrait;
	}

	public void setPortrait(String portrait) {
		Portrait = portrait;
	}

	public int getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}

	public int getIsPublished() {
		return IsPublished;
	}

	public void setIsPublished(int isPublished) {
		IsPublished = isPublished;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
