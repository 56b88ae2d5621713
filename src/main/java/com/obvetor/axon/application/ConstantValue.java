/*
 * Holds shared string keys and int flags used across the app. Several ints reuse the same values,
 * for example App, COLLECT and NO_DELETE are all 1, so a bare number cannot tell these groups
 * apart.
 */
package com.obvetor.axon.application;

public class ConstantValue {
    public static final String BROWSER_TITLE = "title";
    public static final String BROWSER_URL = "url";

    public static final String PicScrollBroadCastAction = "PicScrollBroadCastAction";

    public static final String MAPFILE = "map";

    public static final int App = 1;
    //产品
    public static final String PRODUCT = "PRODUCT";
    public static final String EXHIBITOR = "EXHIBITOR";
    public static final String EXHIBITION = "EXHIBITION";
    public static final String EXHIBITIONFILE = "exhibition";
    //收藏
    public static final int COLLECT = 1;
    public static final int CANCEL_COLLECT = 0;
    //未删除
    public static final int NO_DELETE = 1;
    public static final int IS_DELETE = 0;

    /**
     * The three tags are consecutive, from 0 to 2.
     */
    public static final int ProductTag = 0;
    public static final int MapTag = 1;
    public static final int MeTag = 2;
    /**
     * 语言环境
     **/
    //中文
    public static final int CHINESE = 0;
    //英文
    public static final int ENGLISH = 1;

    /**
     * Start is 0 and stop is 1, the same values as CHINESE and ENGLISH.
     */
    public static final int locationStartTag = 0;
    public static final int locationStopTag = 1;

}
