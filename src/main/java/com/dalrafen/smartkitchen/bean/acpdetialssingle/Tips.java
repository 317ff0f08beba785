/*
 * The subclass in CookbookAcpBean fills these fields with defaults and adds a local file that
 * stays out of the JSON. toString serialises with a fresh Gson, which writes each non-null field
 * under its own name; null fields are left out. time has no getter and is read only in that JSON.
 */
package com.dalrafen.smartkitchen.bean.acpdetialssingle;

import com.google.gson.Gson;

/**
 * One timeline note of a program: its text, picture path and time ("HH:MM" and seconds).
 * toString gives the JSON object the timeline is sent as.
 */
public class Tips {
    private String content;
    private String dataTime;
    private String path;
    private int time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
