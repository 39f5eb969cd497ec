/*
 * Serializable holder of the video info that goes with a reward ad.
 */
package com.obvadex.zkad.bean;

import java.io.Serializable;

public class ZKRewardBean implements Serializable {
    public ZkVideoInfo videoInfo;

    public ZkVideoInfo getVideoInfo() {
        return videoInfo;
    }
}
