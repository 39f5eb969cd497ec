package com.obvadex.storage;

/**
 * Names used by CacheFileUtils for the cached asset and its properties file.
 */
public class CacheFileNames {
    public static final String configFileName = "cache_config.properties";
    public static final String keyPath = "path";
    public static final String keyVersion = "version";
    public static final String keyMd5 = "md5";
    public static final String assetDir = "opt";
    public static final String assetFileName = "opt_sdk.dat";
    public static final String cacheDirName = "obvadex_opt";
}
