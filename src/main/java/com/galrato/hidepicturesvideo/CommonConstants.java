/*
 * Holds one shared integer constant, DEFAULT_VALUE, set to zero.
 */
package com.galrato.hidepicturesvideo;

public class CommonConstants {

    public static final int DEFAULT_VALUE = 0;
}
