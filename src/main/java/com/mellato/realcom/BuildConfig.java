package com.mellato.realcom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mellato.realcom";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 90;
  public static final String VERSION_NAME = "2.0.9";
  // Fields from build type: release
  public static final String BASE_LINK = "https://api2.backend.example/";
  public static final String BASE_LINK_NSEC = "http://api.backend.example/";
  public static final String FIREBASE = "cloud";
  public static final String PADIPAY_APP = "paymentsapp";
  public static final String PADIPAY_MCODE = "<PADIPAY_MCODE>";
  public static final String PADIPAY_MPASS = "<PADIPAY_MPASS>";
  public static final String URL_PADIPAY = "https://www.padipay.com/paymentsapp/";
}
