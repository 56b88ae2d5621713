package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of "Registration_1": on SUCCESS, DATA.URL lists the registration page first, then the
 * meeting page.
 */
public class CGARegistrationBean {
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
		private ArrayList<String> URL;

		public ArrayList<String> getURL() {
			return URL;
		}
	}
}
