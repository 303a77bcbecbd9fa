package com.evvelio.luck.treasure;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ingame.ss.share";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app9X200002";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.2.9";

}
