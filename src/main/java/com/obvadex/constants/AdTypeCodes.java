package com.obvadex.constants;

/**
 * Request types that ADSDK hands to the native side with each request, and the error reported
 * when a dispatch fails.
 */
public class AdTypeCodes {
    public static final int BANNER = 1;
    public static final int FEED_LIST = 2;
    public static final int INTERSTITIAL = 3;
    public static final int REWARD_VIDEO = 4;
    public static final int REWARD_VIDEO_DATA = 5;
    public static final int SPLASH = 6;
    public static final int PRELOAD_INTERSTITIAL = 7;
    public static final int PRELOAD_SPLASH = 8;
    public static final int SHOW_INTERSTITIAL = 9;
    public static final int SHOW_REWARD_VIDEO = 10;
    public static final int SHOW_SPLASH = 11;

    public static final int ERROR_CODE = -3001;
    public static final String ERROR_MESSAGE = "excute error";
}
