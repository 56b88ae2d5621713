/*
 * A plain data row for one advertisement, read from server JSON and stored as a database row. Each
 * field carries @JsonProperty with its capitalised key because Jackson would otherwise name
 * properties after the getters (getAdvertisementId gives advertisementId), and the server keys
 * would not match. Fields marked @Column are persisted, with AdvertisementId as the @Primarykey.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

/**
 * One advertisement row. Position "1" is the product category banner, "2" the meeting page and
 * "3" the news page. Type "prd", "exh" or "ses" opens the product, exhibitor or session whose id is
 * ObjectId; "link" opens Link. Text holds {"CN":…,"EN":…}.
 */
public class AdvertisementBean {
	/**
	 * Key of the row: two rows with the same id are the same advertisement.
	 */
	@JsonProperty("AdvertisementId")
	@Column
	@Primarykey
	private String AdvertisementId;

	@JsonProperty("EventEditionId")
	@Column
	private String EventEditionId;

	@JsonProperty("Position")
	@Column
	private String Position;

	@JsonProperty("CategoryId")
	@Column
	private String CategoryId;

	@JsonProperty("ImageUrl")
	@Column
	private String ImageUrl;

	/**
	 * Raw JSON text rather than an object, so it fits one column;
	 * JacksonObjectMapper.readValue_IgnoreException(Text, LanguageBean.class) gives the two
	 * languages, or null when it does not parse.
	 */
	@JsonProperty("Text")
	@Column
	private String Text;

	@JsonProperty("Type")
	@Column
	private String Type;

	@JsonProperty("ObjectId")
	@Column
	private String ObjectId;

	@JsonProperty("Link")
	@Column
	private String Link;

	/**
	 * IsDeleted and IsPublished are ints, so a key missing from the JSON, or a null read with
	 * JacksonObjectMapper, leaves 0.
	 */
	@JsonProperty("IsDeleted")
	@Column
	private int IsDeleted;

	@JsonProperty("IsPublished")
	@Column
	private int IsPublished;

	public String getAdvertisementId() {
		return AdvertisementId;
	}

	public void setAdvertisementId(String advertisementId) {
		AdvertisementId = advertisementId;
	}

	public String getEventEditionId() {
		return EventEditionId;
	}

	public void setEventEditionId(String eventEditionId) {
		EventEditionId = eventEditionId;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getObjectId() {
		return ObjectId;
	}

	public void setObjectId(String objectId) {
		ObjectId = objectId;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public int getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}

	public int getIsPublished() {
		return IsPublished;
	}

	public void setIsPublished(int isPublished) {
		IsPublished = isPublished;
	}
}
