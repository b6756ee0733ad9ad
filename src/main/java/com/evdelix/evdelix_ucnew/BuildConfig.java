package com.evdelix.evdelix_ucnew;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evdelix.evdelix_ucnew";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "evdelix_ucnewWithoutUpdateWithApplicationWithAgreementSplashOnlineApp";
  public static final String FLAVOR_app = "evdelix_ucnew";
  public static final String FLAVOR_application = "withApplication";
  public static final String FLAVOR_dex = "app";
  public static final String FLAVOR_env = "online";
  public static final String FLAVOR_splash = "withAgreementSplash";
  public static final String FLAVOR_switch = "withoutUpdate";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
