/*
 * Holds a History string, marked as primary key, together with an EventEditionId; Jackson binds
 * each field to the capitalised key it names, and both fields are marked @Column.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

public class ProductHistoryBean {
	
	
	
	@JsonProperty("History")
	@Column
	@Primarykey
	private String History;
	
	
	public String getHistory() {
		return History;
	}
	public void setHistory(String history) {
		History = history;
	}

	
	@JsonProperty("EventEditionId")
	@Column
	private String EventEditionId;

	public String getEventEditionId() {
		return EventEditionId;
	}
	public void setEventEditionId(String eventEditionId) {
		EventEditionId = eventEditionId;
	}
	
	
}
