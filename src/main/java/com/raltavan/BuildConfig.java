package com.raltavan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raltavan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "raltavan_Cn";
  public static final int VERSION_CODE = 80;
  public static final String VERSION_NAME = "6.1.0";
}
