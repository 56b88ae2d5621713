package com.obvetor.axon.common.bean;

import java.util.List;

/**
 * Holds the venues of the exhibitor screen.
 */
public class ExhibitBean {
	private List<VenueBean> venueBean;

	public void setVenueBean(List<VenueBean> venueBean) {
		this.venueBean = venueBean;
	}
}
