/*
 * Models a paged list response read from JSON. The outer object carries RESULT and DESC strings
 * and a DATA object; DATA carries paging numbers and a LIST of entries; each ListData entry holds
 * one item's text, image link, id and two times. All keys are upper-case and bound by
 * @JsonProperty. Unlike the other beans, no field carries @Column, so this class maps only to
 * JSON.
 */
package com.obvetor.axon.common.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a NewHomeBean also writes its DATAbean, the ArrayList and each ListData.
 * That is why both nested classes implement Serializable too; without it, writing would throw
 * NotSerializableException.
 */
public class NewHomeBean  implements Serializable  {
    private static final long serialVersionUID = -191565417072282130L;

    @JsonProperty("RESULT")
    private String RESULT;
    @JsonProperty("DESC")
    private String DESC;
    /**
     * Null when the input has no DATA key, so callers must check it before reading the page
     * numbers or the list.
     */
    @JsonProperty("DATA")
    private DATAbean DATA;

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public String getDESC() {
        return DESC;
    }

    public void setDESC(String DESC) {
        this.DESC = DESC;
    }

    public DATAbean getDATA() {
        return DATA;
    }

    public void setDATA(DATAbean DATA) {
        this.DATA = DATA;
    }

    /**
     * Declared as a static nested class, so Jackson can create it without an outer instance.
     */
    public static class DATAbean  implements Serializable {
        private static final long serialVersionUID = -191565417072282230L;
        /**
         * PAGE, PAGESIZE and MAXPAGE are taken as sent. The class neither computes one from
         * another nor checks that PAGE stays within MAXPAGE.
         */
        @JsonProperty("PAGESIZE")
        private int    PAGESIZE;
        @JsonProperty("PAGE")
        private int    PAGE;
        @JsonProperty("MAXPAGE")
        private int    MAXPAGE;

        /**
         * Declared as ArrayList rather than List, so Jackson fills an ArrayList. It is null when
         * LIST is absent and empty when the JSON array is empty.
         */
        @JsonProperty("LIST")
        private ArrayList<ListData> LIST;
        public ArrayList<ListData> getLIST() {
            return LIST;
        }

        public void setLIST(ArrayList<ListData> LIST) {
            this.LIST = LIST;
        }

        public int getPAGESIZE() {
            return PAGESIZE;
        }

        public void setPAGESIZE(int PAGESIZE) {
            this.PAGESIZE = PAGESIZE;
        }

        public int getPAGE() {
            return PAGE;
        }

        public void setPAGE(int PAGE) {
            this.PAGE = PAGE;
        }

        public int getMAXPAGE() {
            return MAXPAGE;
        }

        public void setMAXPAGE(int MAXPAGE) {
            this.MAXPAGE = MAXPAGE;
        }

        public static class ListData implements Serializable {

            private static final long serialVersionUID = -191565417072282330L;

            @JsonProperty("BODY")
            private String BODY;/*内容*/
            @JsonProperty("TITLE")
            private String TITLE;/*标题*/
            @JsonProperty("IMAGEURL")
            private String IMAGEURL;/*图片链接*/
            @JsonProperty("NEWSID")
            private int NEWSID;/*新闻id*/
            /**
             * Both times are longs, so JSON numbers beyond the int range fit; their unit is not
             * fixed by this class.
             */
            @JsonProperty("TIME")
          private  long TIME;/*调用网络返回的时间*/
            @JsonProperty("HAPPENTIME")
            private  long HAPPENTIME;/*图文发生时间*/

            public long getHAPPENTIME() {
                return HAPPENTIME;
            }

            public void setHAPPENTIME(long HAPPENTIME) {
                this.HAPPENTIME = HAPPENTIME;
            }

            public long getTIME() {
                return TIME;
            }

            public void setTIME(long TIME) {
                this.TIME = TIME;
            }

            public String getBODY() {
                return BODY;
            }

            public void setBODY(String BODY) {
                this.BODY = BODY;
            }

            public String getIMAGEURL() {
                return IMAGEURL;
            }

            public void setIMAGEURL(String IMAGEURL) {
                this.IMAGEURL = IMAGEURL;
            }

            public int getNEWSID() {
                return NEWSID;
            }

            public void setNEWSID(int NEWSID) {
                this.NEWSID = NEWSID;
            }

            public String getTITLE() {
                return TITLE;
            }

            public void setTITLE(String TITLE) {
                this.TITLE = TITLE;
            }

        }
    }
}
