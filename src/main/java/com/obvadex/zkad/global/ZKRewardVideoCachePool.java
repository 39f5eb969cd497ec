/*
 * Holds reward-video entries, each an ad bean with its listener, under an int key in one shared
 * synchronized map. put replaces any entry with the same key, get returns null when none exists,
 * and entries stay until remove is called.
 */
package com.obvadex.zkad.global;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.listener.RewardVideoAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频缓存池，按 ZKNative 实例的 hashCode 存放
 */
public class ZKRewardVideoCachePool {

    private static final ZKRewardVideoCachePool INSTANCE = new ZKRewardVideoCachePool();

    private final Map<Integer, ZKRewardVideo> pool = Collections.synchronizedMap(new HashMap<Integer, ZKRewardVideo>());

    public static ZKRewardVideoCachePool getInstance() {
        return INSTANCE;
    }

    public void put(int key, ZKRewardVideo rewardVideo) {
        pool.put(key, rewardVideo);
    }

    public boolean hasCache(int key) {
        return pool.containsKey(key);
    }

    public ZKRewardVideo get(int key) {
        return pool.get(key);
    }

    public void remove(int key) {
        pool.remove(key);
    }

    public static class ZKRewardVideo {
        public ZKAdBean dataBean;
        public RewardVideoAdListener rewardVideoAdListener;
    }
}
