/*
 * Holds, for each Flutter-side id, the position id and size a banner should be loaded with, until
 * BannerAdHelp reads them back.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import java.util.HashMap;

public class DnBannerCachePool {

    /**
     * Holds one entry per id; saving again for the same id replaces the earlier entry, and entries
     * stay until removeCache is called.
     */
    private HashMap<Integer, BannerParams> bannerCachePool = new HashMap<>();

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        static final DnBannerCachePool sInstance = new DnBannerCachePool();
    }

    public static DnBannerCachePool getInstance() {
        return SingletonHolder.sInstance;
    }

    private DnBannerCachePool(){

    }


    public void put(int key, BannerParams bannerParams){
        bannerCachePool.put(key,bannerParams);
    }
    /**
     * Returns null for an id with nothing saved, so callers check hasCache first.
     */
    public BannerParams get(int key){
        return bannerCachePool.get(key);
    }
    public boolean hasCache(int key){
        return bannerCachePool.containsKey(key);
    }
    public void removeCache(int key){
        bannerCachePool.remove(key);
    }
    
    /**
     * The int casts truncate toward zero, so an adWidth of 320.9 is stored as 320.
     */
    public void saveBannerData(String positionId, int _context,double adWidth, double adHeight){
        
        DNLogUtils.d("DNBannerAd.init context:" + _context);
        DNLogUtils.d("DNBannerAd.init placeId:" + positionId); 
        DNLogUtils.d("DNBannerAd.init bananerAdHeight:" + adHeight); 
        DNLogUtils.d("DNBannerAd.init bannerAdWidth:" + adWidth); 
        BannerParams bannerParams = new BannerParams();
        bannerParams._context = _context;
        bannerParams.positionId = positionId;
        bannerParams.adWidth = (int)adWidth;
        bannerParams.adHeight = (int)adHeight;
        put(_context,bannerParams);
    }

    /**
     * Sizes are whole numbers after the casts in saveBannerData; _context repeats the key the
     * entry is stored under.
     */
    public static class BannerParams {
        public int _context;
        public String positionId;
        
        public int adWidth;

        public int adHeight;



    }
}
