package com.h5.micro.game.monkey;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mk.xnsj03";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "portrait";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.2.0";
}
