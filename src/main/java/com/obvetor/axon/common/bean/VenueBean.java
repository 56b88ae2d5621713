/*
 * Holds one venue of an event edition: id, name, deletion flag, longitude and latitude, address
 * parts, a description and a sort position, each bound by Jackson to the key it names and marked
 * @Column. Values pass through the getters and setters unchanged, and nothing here validates
 * coordinates or orders venues.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

public class VenueBean {
	
	
		@JsonProperty("VenueId")
		@Column
		@Primarykey
		private String VenueId;
		
		@JsonProperty("EventEditionId")
		@Column
		private String EventEditionId;
		
		@JsonProperty("Name")
		@Column
		private String Name;
	
		/**
		 * Primitive fields such as this flag and the two coordinates below stay 0 when their key
		 * is missing, so a missing coordinate reads as 0.0.
		 */
		@JsonProperty("IsDeleted")
	    @Column
		private int IsDeleted;
		//经度
		@JsonProperty("LocationLon")
	    @Column
		private double LocationLon;
		//纬度
		@JsonProperty("LocationLat")
	    @Column
		private double LocationLat;
		//地址
		@JsonProperty("Address")
		@Column
		private String Address;
		//城市
		@JsonProperty("City")
		@Column
		private String City;
		//省或洲
		@JsonProperty("Province")
		@Column
		private String Province;
		//国家
		@JsonProperty("Country")
		@Column
		private String Country;
		/**
		 * The key is spelled Descripton on the wire and Jackson matches it exactly, so correcting
		 * the spelling here would stop the value from being read.
		 */
		@JsonProperty("Descripton")
	    @Column
		private String Descripton;
		
		
		/**
		 * An int position with no ordering applied in this class; a missing key gives 0.
		 */
		@JsonProperty("SortOrder")
		@Column
		private int SortOrder;

		public int getSortOrder() {
			return SortOrder;
		}

		public void setSortOrder(int sortOrder) {
			SortOrder = sortOrder;
		}
		
		public String getVenueId() {
			return VenueId;
		}

		public void setVenueId(String venueId) {
			VenueId = venueId;
		}

		public String getCountry() {
			return Country;
		}

		public void setCountry(String country) {
			Country = country;
		}

		public String getProvince() {
			return Province;
		}

		public void setProvince(String province) {
			Province = province;
		}

		public String getCity() {
			return City;
		}

		public void setCity(String city) {
			City = city;
		}

		public String getDescripton() {
			return Descripton;
		}

		public void setDescripton(String descripton) {
			Descripton = descripton;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public double getLocationLon() {
			return LocationLon;
		}

		public void setLocationLon(double locationLon) {
			LocationLon = locationLon;
		}

		public double getLocationLat() {
			return LocationLat;
		}

		public void setLocationLat(double locationLat) {
			LocationLat = locationLat;
		}

		public int getIsDeleted() {
			return IsDeleted;
		}

		public void setIsDeleted(int isDeleted) {
			IsDeleted = isDeleted;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getEventEditionId() {
			return EventEditionId;
		}

		public void setEventEditionId(String eventEditionId) {
			EventEditionId = eventEditionId;
		}

	
}
