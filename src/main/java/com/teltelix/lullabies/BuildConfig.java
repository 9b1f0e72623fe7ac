package com.teltelix.lullabies;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.teltelix.lullabies";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 80;
    public static final String VERSION_NAME = "9.0.2";
}
