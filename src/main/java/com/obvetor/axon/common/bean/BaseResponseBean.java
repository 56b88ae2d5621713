/*
 * Holds the "RESULT" and "RESULTDESC" strings that response beans share, both kept as text and
 * null when absent from the JSON.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseResponseBean {

	@JsonProperty("RESULT")
	private String RESULT;

	@JsonProperty("RESULTDESC")
	private String RESULTDESC;

	public String getRESULT() {
		return RESULT;
	}

	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}

	public String getRESULTDESC() {
		return RESULTDESC;
	}

	public void setRESULTDESC(String rESULTDESC) {
		RESULTDESC = rESULTDESC;
	}
}
