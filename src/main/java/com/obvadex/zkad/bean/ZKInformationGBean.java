/*
 * Serializable holder for one information ad's content: a list of image urls, a logo url, a title
 * and a description, reachable through public fields or getters and setters, with no checks on any
 * value.
 */
package com.obvadex.zkad.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ZKInformationGBean implements Serializable {
    public ArrayList<String> image_urls;
    public String logo_url;
    public String title;
    public String description;
    public String getDescription() {
        return description;
    }
    public ArrayList<String> getImage_urls() {
        return image_urls;
    }
    public String getLogo_url() {
        return logo_url;
    }
    public String getTitle() {
        return title;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setImage_urls(ArrayList<String> image_urls) {
        this.image_urls = image_urls;
    }
    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * The list prints through its own toString and the three string fields are quoted; a null
     * value appears as the text null.
     */
    @Override
    public String toString() {
        return "ZKInformationGBean{" +
                "image_urls=" + image_urls +
                ", logo_url='" + logo_url + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
