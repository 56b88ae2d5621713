/*
 * Int request codes 1 to 9, each a different value.
 */
package com.obvetor.axon.application;

public class RequestCode {

    /**
     * These share names with ResultCode but not values, since those are 11 and up.
     */
    public static final int STARTRequest = 1;
    public static final int STOPRequest = 2;

    public static final int Category_Filtrate = 3;
    public static final int Category_AllFiltrate = 4;
    public static final int CompanyProfile_Filtrate = 5;

    public static final int Product_Filtrate = 6;
    public static final int COLLECT_EXHIBIT = 7;
    public static final int COLLECT_PRODUCT = 8;
    public static final int COLLECT_MEETING = 9;

}
