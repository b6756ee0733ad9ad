package com.evdelix.channel_base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.evdelix.channel_base";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "oppoMemberOnline";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String FLAVOR_channel = "oppo";
  public static final String FLAVOR_env = "online";
  public static final String FLAVOR_isMember = "member";
}
