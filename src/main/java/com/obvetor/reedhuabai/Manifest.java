/*
 * Declares the custom permission name string for JPush messages.
 */
package com.obvetor.reedhuabai;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.obvetor.reedhuabai.permission.JPUSH_MESSAGE";
    }
}
