/*
 * Holds one process-wide map of interstitial ad settings keyed by the integer _context, so values
 * saved when an ad is set up can be looked up again when it is shown. The nested holder class
 * creates the single instance the first time getInstance is called.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import java.util.HashMap;

/**
 * 缓存插屏广告数据信息
 */
public class DnInterstitialCachePool {

    private DnInterstitialCachePool(){

    }
    /**
     * A later save under the same _context replaces the earlier entry; get returns null for a key
     * that was never saved.
     */
    private HashMap<Integer,InterstitalParams> intersCachePool = new HashMap<>();

    private static class SingletonHolder {
        static final DnInterstitialCachePool sInstance = new DnInterstitialCachePool();
    }

    public static DnInterstitialCachePool getInstance(){
        return SingletonHolder.sInstance;
    }

    public void put(int key, InterstitalParams data){
        intersCachePool.put(key,data);
    }

    public InterstitalParams get(int key){
        return intersCachePool.get(key);
    }

    public boolean hasCache(int key){
        return intersCachePool.containsKey(key);
    }

    public void removeCache(int key){
        intersCachePool.remove(key);
    }

    public static class InterstitalParams{
        public int _context;
        public int adWidth;
        public int adHeight;
        public String positionId;
    }

    /**
     * 保存插屏广告的信息
     */
    public void saveInterstitalData(String positionId,int _context,double adWidth,double adHeight){
        InterstitalParams interstitalParams = new InterstitalParams();
        interstitalParams._context = _context;
        interstitalParams.positionId = positionId;
        // Casting truncates toward zero, so a width of 320.9 is stored as 320 and 0.5 becomes 0.
        interstitalParams.adWidth = (int)adWidth;
        interstitalParams.adHeight = (int)adHeight;
        // The key is the same _context that is stored inside the params.
        put(_context,interstitalParams);
    }
}
