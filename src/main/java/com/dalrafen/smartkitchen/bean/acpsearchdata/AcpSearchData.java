/*
 * Fields are filled straight from JSON. data is null if the answer has none, and count is the
 * server's own figure, not the size of data.
 */
package com.dalrafen.smartkitchen.bean.acpsearchdata;

import java.util.List;

/**
 * A list of programs from the server (search, recommendations, recent ones): count is the
 * number of rows in data.
 */
public class AcpSearchData {
    private int code;
    private int count;
    private List<AdaptAcpData> data;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<AdaptAcpData> getData() {
        return data;
    }
}
