/*
 * Holds a Serializable JSON reply of two strings, RESULT and URL, which Jackson fills by those
 * exact keys, with a fixed serialVersionUID for Java serialization.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WwzBean implements Serializable {

	private static final long serialVersionUID = -191565417072282130L;

	@JsonProperty("RESULT")
	private String RESULT;
	@JsonProperty("URL")
	private String URL;

	public String getRESULT() {
		return RESULT;
	}

	public void setRESULT(String rESULT) {
		RESULT = rESULT;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

}
