package com.obvetor.axon.common.bean;

/**
 * A recommended app of the edition: its name and the page it opens.
 */
public class CommendBean {
	private String name;

	private String url;

	public CommendBean(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
