package com.talleFen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.tutor1v1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tutor";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.2.5";
}
