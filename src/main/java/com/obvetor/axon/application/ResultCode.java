/*
 * Int result codes, each distinct and none overlapping RequestCode.
 */
package com.obvetor.axon.application;

public class ResultCode {

    public static final int STARTRequest = 11;
    public static final int STOPRequest = 12;

    /**
     * These jump to 113, so they stay clear of STARTRequest and STOPRequest at 11 and 12.
     */
    public static final int Category_Filtrate = 113;
    public static final int Category_AllFiltrate = 114;
    public static final int Filtrate = 115;
    public static final int Information = 116;

}
