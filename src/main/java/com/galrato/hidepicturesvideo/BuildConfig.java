package com.galrato.hidepicturesvideo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galrato.hidepicturesvideo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 66;
  public static final String VERSION_NAME = "1.0.2";
}
