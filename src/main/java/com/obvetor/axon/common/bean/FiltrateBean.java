package com.obvetor.axon.common.bean;

import java.io.Serializable;

/**
 * The choices made on the filter screen: VIP and new flags (0 or 1), the venue ids and the
 * category ids picked.
 */
public class FiltrateBean implements Serializable {

	private static final long serialVersionUID = 2841297730618395012L;

	private int IsVip;

	private int IsNew;

	private String[] VenueId;

	private String[] Categorymaps;

	public int getIsVip() {
		return IsVip;
	}

	public void setIsVip(int isVip) {
		IsVip = isVip;
	}

	public int getIsNew() {
		return IsNew;
	}

	public void setIsNew(int isNew) {
		IsNew = isNew;
	}

	public String[] getVenueId() {
		return VenueId;
	}

	public void setVenueId(String[] venueId) {
		VenueId = venueId;
	}

	public String[] getCategorymaps() {
		return Categorymaps;
	}

	public void setCategorymaps(String[] categorymaps) {
		Categorymaps = categorymaps;
	}
}
