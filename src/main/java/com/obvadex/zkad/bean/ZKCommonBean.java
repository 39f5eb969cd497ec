package com.obvadex.zkad.bean;

import java.io.Serializable;

/**
 * Title, description, image and logo of an ad; also the splash and banner image.
 */
public class ZKCommonBean implements Serializable {
    public String title;
    public String description;
    public String image_url;
    public String logo_url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLogo_url() {
        return logo_url;
    }
}
