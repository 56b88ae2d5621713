package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A text in both languages, as the server sends it: {"CN":…,"EN":…}. Either may be missing.
 */
public class LanguageBean {
	@JsonProperty("CN")
	private String CN;

	@JsonProperty("EN")
	private String EN;

	public String getCN() {
		return CN;
	}

	public String getEN() {
		return EN;
	}
}
