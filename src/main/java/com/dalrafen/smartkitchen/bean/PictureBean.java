/*
 * Gson maps the answer's img_url key onto url; with no such key, getUrl returns null.
 */
package com.dalrafen.smartkitchen.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded image: the address the server serves it under ("data.img_url" of the upload answer).
 */
public class PictureBean {
    @SerializedName("img_url")
    private String url;

    public String getUrl() {
        return url;
    }
}
