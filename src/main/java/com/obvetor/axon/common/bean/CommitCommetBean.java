package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of "commet": RESULT "SUCCESS" or the refusal text in DESC.
 */
public class CommitCommetBean {
	@JsonProperty("RESULT")
	private String RESULT;

	@JsonProperty("DESC")
	private String DESC;

	public String getRESULT() {
		return RESULT;
	}

	public String getDESC() {
		return DESC;
	}
}
