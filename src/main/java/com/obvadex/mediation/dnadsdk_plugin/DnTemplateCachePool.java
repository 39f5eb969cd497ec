/*
 * Stores template ad size and position settings per integer _context in one lazily created shared
 * instance, so display code can later read back what saveTemplateData recorded.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import java.util.HashMap;

/**
 * 缓存模板广告数据信息
 */
public class DnTemplateCachePool {


    private DnTemplateCachePool(){

    }

    /**
     * This map holds TemplateParams keyed by _context, and a later save for an id replaces the
     * earlier entry.
     */
    private HashMap<Integer,TemplateParams> templateCachePool = new HashMap<>();

    private static class SingletonHolder {
        static final DnTemplateCachePool sInstance = new DnTemplateCachePool();
    }

    public static DnTemplateCachePool getInstance(){
        return SingletonHolder.sInstance;
    }

    public void put(int key, TemplateParams data){
        templateCachePool.put(key,data);
    }

    public TemplateParams get(int key){
        return templateCachePool.get(key);
    }

    public boolean hasCache(int key){
        return templateCachePool.containsKey(key);
    }

    public void removeCache(int key){
        templateCachePool.remove(key);
    }

    /**
     * Width and height are whole numbers here, because saveTemplateData drops the fractional part
     * of the doubles it receives.
     */
    public static class TemplateParams {
        public int _context;
        public int adWidth;
        public int adHeight;
        public String positionId;
    }

    /**
     * 保存模板广告的参数信息
     */
    public void saveTemplateData(String positionId,int _context,double adWidth,double adHeight){
        TemplateParams templateParams = new TemplateParams();
        templateParams._context= _context;
        templateParams.positionId = positionId;
        templateParams.adWidth = (int)adWidth;
        templateParams.adHeight = (int)adHeight;
        put(_context,templateParams);
        // These log lines print the original double arguments, so a logged 375.5 is stored as 375.
        DNLogUtils.d("TemplateAd.init TemplateAdHeight:" + adHeight);
        DNLogUtils.d("TemplateAd.init TemplateAd:" + adWidth);
    }
}
