package com.melvanex.games.battle.royale.free.zooba;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvanex.games.battle.royale.free.zooba";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.30.2";
  public static final int VERSION_CODE = 17055;
}
