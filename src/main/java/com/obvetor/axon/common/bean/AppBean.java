/*
 * Maps a JSON object holding twelve "app_"-prefixed arrays onto twelve lists of beans, one per
 * table. Jackson fills the private fields by their @JsonProperty names. Each of the twelve element
 * types also appears in DbConfig.DB_ENTITIES, but the four other classes listed there have no list
 * here.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class AppBean {

  /**
   * If a key is missing from the JSON, its field keeps its default null. An empty array gives an
   * empty list, so callers must check for null and not only for an empty list.
   */
  @JsonProperty("app_Category")
  private ArrayList<CategoryBean> app_Category;

  @JsonProperty("app_CompanyProfile")
  private ArrayList<CompanyProfileBean> app_CompanyProfile;

  @JsonProperty("app_Event")
  private ArrayList<EventBean> app_Event;

  @JsonProperty("app_EventEdition")
  private ArrayList<EventEditionBean> app_EventEdition;

  @JsonProperty("app_FloorPlan")
  private ArrayList<FloorPlanBean> app_FloorPlan;

  @JsonProperty("app_Person")
  private ArrayList<PersonBean> app_Person;

  @JsonProperty("app_Product")
  private ArrayList<ProductBean> app_Product;

  @JsonProperty("app_Session")
  private ArrayList<SessionBean> app_Session;

  @JsonProperty("app_Stand")
  private ArrayList<StandBean> app_Stand;

  @JsonProperty("app_Venue")
  private ArrayList<VenueBean> app_Venue;

  /**
   * Declared after app_Venue, but its getter and setter come first below. Jackson matches on the
   * property name, so this order has no effect on mapping.
   */
  @JsonProperty("app_SessionType")
  private ArrayList<SessionTypeBean> app_SessionType;

  @JsonProperty("app_Advertisement")
  private ArrayList<AdvertisementBean> app_Advertisement;

  /**
   * The getters hand out the stored list itself, so a caller's changes to it are seen through this
   * bean.
   */
  public ArrayList<SessionTypeBean> getApp_SessionType() {
    return app_SessionType;
  }

  public void setApp_SessionType(ArrayList<SessionTypeBean> app_SessionType) {
    this.app_SessionType = app_SessionType;
  }

  public ArrayList<CategoryBean> getApp_Category() {
    return app_Category;
  }

  public void setApp_Category(ArrayList<CategoryBean> app_Category) {
    this.app_Category = app_Category;
  }

  public ArrayList<CompanyProfileBean> getApp_CompanyProfile() {
    return app_CompanyProfile;
  }

  public void setApp_CompanyProfile(ArrayList<CompanyProfileBean> app_CompanyProfile) {
    this.app_CompanyProfile = app_CompanyProfile;
  }

  public ArrayList<EventBean> getApp_Event() {
    return app_Event;
  }

  public void setApp_Event(ArrayList<EventBean> app_Event) {
    this.app_Event = app_Event;
  }

  public ArrayList<EventEditionBean> getApp_EventEdition() {
    return app_EventEdition;
  }

  public void setApp_EventEdition(ArrayList<EventEditionBean> app_EventEdition) {
    this.app_EventEdition = app_EventEdition;
  }

  public ArrayList<FloorPlanBean> getApp_FloorPlan() {
    return app_FloorPlan;
  }

  public void setApp_FloorPlan(ArrayList<FloorPlanBean> app_FloorPlan) {
    this.app_FloorPlan = app_FloorPlan;
  }

  public ArrayList<PersonBean> getApp_Person() {
    return app_Person;
  }

  public void setApp_Person(ArrayList<PersonBean> app_Person) {
    this.app_Person = app_Person;
  }

  public ArrayList<ProductBean> getApp_Product() {
    return app_Product;
  }

  public void setApp_Product(ArrayList<ProductBean> app_Product) {
    this.app_Product = app_Product;
  }

  public ArrayList<SessionBean> getApp_Session() {
    return app_Session;
  }

  public void setApp_Session(ArrayList<SessionBean> app_Session) {
    this.app_Session = app_Session;
  }

  public ArrayList<StandBean> getApp_Stand() {
    return app_Stand;
  }

  public void setApp_Stand(ArrayList<StandBean> app_Stand) {
    this.app_Stand = app_Stand;
  }

  public ArrayList<VenueBean> getApp_Venue() {
    return app_Venue;
  }

  public void setApp_Venue(ArrayList<VenueBean> app_Venue) {
    this.app_Venue = app_Venue;
  }

  public ArrayList<AdvertisementBean> getApp_Advertisement() {
    return app_Advertisement;
  }

  public void setApp_Advertisement(ArrayList<AdvertisementBean> app_Advertisement) {
    this.app_Advertisement = app_Advertisement;
  }
}
