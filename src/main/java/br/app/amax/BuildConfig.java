package br.app.amax;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.app.amax.telecom_cloud";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "telecomcloud";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.7";
}
