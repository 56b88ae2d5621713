/*
 * Maps one behavior record from JSON onto eight fields, each marked @Column. TIMESTAMP alone
 * carries @Primarykey, so two records with the same timestamp string share a key value.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

public class BehaviorMessageBean {

  /**
   * Int fields are 0 when their key is missing from the JSON, while the String fields stay null.
   */
  @JsonProperty("ACTIONID")
  @Column
  private int ACTIONID;

  @JsonProperty("CHANNELID")
  @Column
  private int CHANNELID;

  @JsonProperty("EVENTEDITIONID")
  @Column
  private String EVENTEDITIONID;

  @JsonProperty("SOURCE")
  @Column
  private String SOURCE;

  @JsonProperty("TARGET")
  @Column
  private String TARGET;

  /**
   * The key is a String, so values are compared as text and not as times.
   */
  @JsonProperty("TIMESTAMP")
  @Column
  @Primarykey
  private String TIMESTAMP;

  @JsonProperty("URL")
  @Column
  private String URL;

  @JsonProperty("USERID")
  @Column
  private String USERID;

  public String getUSERID() {
    return USERID;
  }

  public void setUSERID(String uSERID) {
    USERID = uSERID;
  }

  public String getSOURCE() {
    return SOURCE;
  }

  public void setSOURCE(String sOURCE) {
    SOURCE = sOURCE;
  }

  public String getEVENTEDITIONID() {
    return EVENTEDITIONID;
  }

  public void setEVENTEDITIONID(String eVENTEDITIONID) {
    EVENTEDITIONID = eVENTEDITIONID;
  }

  public String getTARGET() {
    return TARGET;
  }

  public void setTARGET(String tARGET) {
    TARGET = tARGET;
  }

  public String getTIMESTAMP() {
    return TIMESTAMP;
  }

  public void setTIMESTAMP(String tIMESTAMP) {
    TIMESTAMP = tIMESTAMP;
  }

  public int getACTIONID() {
    return ACTIONID;
  }

  public void setACTIONID(int aCTIONID) {
    ACTIONID = aCTIONID;
  }

  public int getCHANNELID() {
    return CHANNELID;
  }

  public void setCHANNELID(int cHANNELID) {
    CHANNELID = cHANNELID;
  }

  public String getURL() {
    return URL;
  }

  public void setURL(String uRL) {
    URL = uRL;
  }
}
