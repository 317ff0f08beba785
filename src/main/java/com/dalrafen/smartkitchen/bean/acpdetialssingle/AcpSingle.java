package com.dalrafen.smartkitchen.bean.acpdetialssingle;

/**
 * The server's answer carrying one program: code 0 with the program in data.
 */
public class AcpSingle {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
