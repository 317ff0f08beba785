/*
 * data starts as an empty Data, so getData gives that empty object when the answer has no data
 * key.
 */
package com.dalrafen.smartkitchen.bean.acpdetialssingle;

/**
 * The server's answer carrying one program: code 0 with the program in data. An answer without
 * data (a refusal) reads as an empty program (id 0), since the editor reads the id before the code.
 */
public class AcpSingle {
    private int code;
    private Data data = new Data();

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
