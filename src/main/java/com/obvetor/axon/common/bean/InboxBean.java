/*
 * Maps one inbox message between JSON and @Column fields, keyed by the InboxTime string marked
 * @Primarykey. Phone, email, name, content, an update time and an object type are all Strings;
 * IsDelete is the only int.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

public class InboxBean {
	public String getInboxTime() {
		return InboxTime;
	}
	public void setInboxTime(String inboxTime) {
		InboxTime = inboxTime;
	}
	/**
	 * A time string serves as the key, so two messages with the same InboxTime string share a key
	 * value.
	 */
	@Column
	@Primarykey
	@JsonProperty("InboxTime")
	private String InboxTime;
	@Column
	@JsonProperty("Phone")
	private String Phone;
	@Column
	@JsonProperty("Email")
	private String Email;
	@Column
	@JsonProperty("Content")
	private String Content;
	/**
	 * The JSON key here is "IsDelete", not the "IsDeleted" used by the other beans, so input must
	 * use this exact spelling.
	 */
	@Column
	@JsonProperty("IsDelete")
	private int IsDelete;
	@Column
	@JsonProperty("Updated")
	private String Updated;
	@Column
	@JsonProperty("ObjectType")
	private String ObjectType;
	@Column
	@JsonProperty("Name")
	private String Name;
	
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public int getIsDelete() {
		return IsDelete;
	}
	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}
	public String getUpdated() {
		return Updated;
	}
	public void setUpdated(String updated) {
		Updated = updated;
	}
	public String getName() {
		return Name;
	}
	public String getObjectType() {
		return ObjectType;
	}
	public void setObjectType(String objectType) {
		ObjectType = objectType;
	}
	public void setName(String name) {
		Name = name;
	}
	
	
}
