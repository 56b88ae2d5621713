/*
 * Holds one session type: an int primary key, a name and two int flags, each bound by Jackson to
 * the capitalised key it names and marked @Column.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

public class SessionTypeBean {
	
	
	/**
	 * The key is an int here, matching SessionBean's int SessionTypeId column rather than its
	 * String JSON form.
	 */
	@JsonProperty("SessionTypeId")
	@Column
	@Primarykey
	private int SessionTypeId;
	
	@JsonProperty("Name")
	@Column
	private String Name;
	
	//0:未删除  1:已删除
	@JsonProperty("IsDeleted")
	@Column
	private int IsDeleted;
	
	@JsonProperty("IsPublished")
	@Column
	private int IsPublished;
	
	public int getSessionTypeId() {
		return SessionTypeId;
	}

	public int getIsPublished() {
		return IsPublished;
	}

	public void setIsPublished(int isPublished) {
		IsPublished = isPublished;
	}

	public void setSessionTypeId(int sessionTypeId) {
		SessionTypeId = sessionTypeId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}
	
	
}
