package com.calnetix.gcamtour;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.calnetix.north_florida_pga_section";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "north_florida_pga_section";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1  ";
    public static final boolean IS_AUSTRALIA = false;
}
