package com.obvetor.axon.application;

import com.obvetor.axon.configuration.Versions;

public class Constants {
    /**
     * The fallback image on the server; Versions.setServerUrl builds it on the server address.
     */
    public static String Error_URL = Versions.SERVER_URL + "raelImg/1.jpg/";

    /**
     * Each key's value is the same as its own name.
     */
    public final static String EXHIBITORPRODROOT = "EXHIBITORPRODROOT";
    public final static String EXHIBITORROOT = "EXHIBITORROOT";
}
