package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of "Registration": on SUCCESS, DATA.URL is the registration page.
 */
public class RegistrationBean {
	@JsonProperty("RESULT")
	private String RESULT;

	@JsonProperty("DATA")
	private DataBean DATA;

	public String getRESULT() {
		return RESULT;
	}

	public DataBean getDATA() {
		return DATA;
	}

	public static class DataBean {
		@JsonProperty("URL")
		private String URL;

		public String getURL() {
			return URL;
		}
	}
}
