package com.obvadex.zkad.bean;

import java.io.Serializable;

/**
 * Video of a splash or reward ad; duration is in seconds.
 */
public class ZkVideoInfo implements Serializable {
    public String id;
    public String url;
    public int width;
    public int height;
    public int duration;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }
}
