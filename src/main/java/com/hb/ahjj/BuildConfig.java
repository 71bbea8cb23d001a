package com.hb.ahjj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.hb.ahjj";
  public static final int VERSION_CODE = 19122401;
  public static final String VERSION_NAME = "1.4.0";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String ENV_SETTING = "release";
}
