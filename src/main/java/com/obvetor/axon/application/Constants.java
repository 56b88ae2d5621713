package com.obvetor.axon.application;

public class Constants {
    public final static String Error_URL = "http://203.0.113.10:8080/raelImg/1.jpg/";

    /**
     * Each key's value is the same as its own name.
     */
    public final static String EXHIBITORPRODROOT = "EXHIBITORPRODROOT";
    public final static String EXHIBITORROOT = "EXHIBITORROOT";
}
