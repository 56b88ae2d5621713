package com.obvetor.axon.common.bean;

import java.io.Serializable;

/**
 * One row of the meeting date and category lists: item is a date "yyyy-MM-dd", a session type
 * name or "all", num the number of sessions. Dates carries a session's comma-separated days when
 * SessionDao.querryDateAll reads it.
 */
public class ItemNumBean implements Serializable {

	private static final long serialVersionUID = -2236489107452318830L;

	private String item;

	private int num;

	private String Dates;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getDates() {
		return Dates;
	}

	/**
	 * The item the screen was started with, shown as its title.
	 */
	public String getStartitem() {
		return item;
	}
}
