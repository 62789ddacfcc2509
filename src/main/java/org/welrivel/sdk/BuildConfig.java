package org.welrivel.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "org.welrivel.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_DATE = "20240614";
}
