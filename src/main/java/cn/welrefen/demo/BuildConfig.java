package cn.welrefen.demo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.welrefen.zwgyp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "1.2.1";
  public static final Boolean AppDebug = false;
  public static final Integer BuildVersion = 20200730;
  public static final String ServerIP = "https://api.shop.example/v1/";
  public static final String WebUrl = "https://www.shop.example/";
}
