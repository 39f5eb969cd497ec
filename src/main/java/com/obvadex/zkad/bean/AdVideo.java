/*
 * Pairs an ad identifier string with a ZkVideoInfo object, settable through either constructor,
 * the public fields or the setters; toString prints both, quoting aid and delegating to the
 * video's own toString.
 */
package com.obvadex.zkad.bean;

public class AdVideo {
    public String aid;
    public ZkVideoInfo video;
    public AdVideo() {
    }
    public AdVideo(String aid, ZkVideoInfo video) {
        this.aid = aid;
        this.video = video;
    }
    public String getAid() {
        return aid;
    }
    public ZkVideoInfo getVideo() {
        return video;
    }
    public void setAid(String aid) {
        this.aid = aid;
    }
    public void setVideo(ZkVideoInfo video) {
        this.video = video;
    }
    @Override
    public String toString() {
        return "AdVideo{" +
                "aid='" + aid + '\'' +
                ", video=" + video +
                '}';
    }
}
