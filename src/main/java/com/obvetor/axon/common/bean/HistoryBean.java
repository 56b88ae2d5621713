/*
 * Maps one history entry to JSON and @Column fields; the History string itself is the @Primarykey,
 * stored alongside an EventEditionId.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvetor.axon.common.db.Column;
import com.obvetor.axon.common.db.Primarykey;

public class HistoryBean {
    /**
     * Because the text itself is the key, two entries with identical History text share one key
     * value.
     */
    @Column
    @JsonProperty("History")
    @Primarykey
  private String History;

    public String getHistory() {
        return History;
    }

    public void setHistory(String history) {
        History = history;
    }

    public String getEventEditionId() {
        return EventEditionId;
    }

    public void setEventEditionId(String eventEditionId) {
        EventEditionId = eventEditionId;
    }

    @Column
    @JsonProperty("EventEditionId")
  private String EventEditionId;


}
