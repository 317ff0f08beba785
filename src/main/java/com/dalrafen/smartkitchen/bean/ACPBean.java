/*
 * Holds the server's code and one program in data; toString writes the whole object back out as
 * JSON with a fresh Gson.
 */
package com.dalrafen.smartkitchen.bean;

import com.dalrafen.smartkitchen.bean.acpdetialssingle.Data;
import com.google.gson.Gson;

/**
 * The program the server keeps as the user's latest one (KitchenApi.getCachedAcp).
 */
public class ACPBean {
    private int code;
    private Data data;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
