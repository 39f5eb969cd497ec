/*
 * Keeps process-wide splash ad settings, keyed by the integer _context, in a single lazily created
 * instance. saveSplashData logs each incoming value and then stores all of them together as one
 * SplashParams entry.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import java.util.HashMap;

/**
 * 缓存开屏广告数据信息
 */
public class DnSplashCachePool {

    private DnSplashCachePool(){

    }
    /**
     * Entries stay until removeCache is called; saving again for the same _context overwrites the
     * previous SplashParams.
     */
    private HashMap<Integer,SplashParams> splashCachePool = new HashMap<>();

    private static class SingletonHolder {
        static final DnSplashCachePool sInstance = new DnSplashCachePool();
    }

    public static DnSplashCachePool getInstance(){
        return SingletonHolder.sInstance;
    }

    public void put(int key, SplashParams data){
        splashCachePool.put(key,data);
    }

    public SplashParams get(int key){
        return splashCachePool.get(key);
    }

    public boolean hasCache(int key){
        return splashCachePool.containsKey(key);
    }

    public void removeCache(int key){
        splashCachePool.remove(key);
    }

    /**
     * Plain value holder; bottomImageHeight keeps its double value, while the interstitial and
     * template pools truncate their sizes to int.
     */
    public static class SplashParams {
        public int _context;
        public String bottomImagePath;
        public String positionId;
        public int backgroundColor;
        public double bottomImageHeight;
        public int bottomImageFit;
    }

    /**
     * Each value is logged at debug level before it is stored, and null strings appear as "null"
     * in the log text.
     */
    public void saveSplashData(String positionId,int _context,int backgroundColor,String bottomImagePath,double bottomImageHeight,int bottomImageFit){
        DNLogUtils.d("splash init context:" + _context);
        DNLogUtils.d("splash init positionId:" + positionId);
        DNLogUtils.d("splash init bottomImagePath:" + bottomImagePath);
        DNLogUtils.d("splash init bottomImageHeight:" + bottomImageHeight);
        DNLogUtils.d("splash init bottomImageFit:" + bottomImageFit);
        DNLogUtils.d("splash init backgroundColor:" + backgroundColor);

        SplashParams splashParams = new SplashParams();
        splashParams._context = _context;
        splashParams.positionId = positionId;
        splashParams.backgroundColor = backgroundColor;
        splashParams.bottomImagePath = bottomImagePath;
        splashParams.bottomImageHeight = bottomImageHeight;
        splashParams.bottomImageFit = bottomImageFit;
        // The entry is keyed by _context, so a caller reads it back with get(_context), or checks
        // hasCache(_context) first.
        put(_context,splashParams);
    }
}
