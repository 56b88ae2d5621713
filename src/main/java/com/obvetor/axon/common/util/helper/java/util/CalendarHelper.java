/*
 * Static helpers for a millisecond timestamp string and a string emptiness test.
 */
package com.obvetor.axon.common.util.helper.java.util;

import android.text.TextUtils;

import java.util.Calendar;

public class CalendarHelper {


    public static String getTimeStampString() {

        return String.valueOf((Calendar.getInstance()).getTimeInMillis());

    }

    /**
     * Null, zero length and the literal four-letter text "null" all count as empty; whitespace
     * such as " " does not.
     */
    public static boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str) || "".equals(str)) {
            return true;
        }
        return false;
    }

}
