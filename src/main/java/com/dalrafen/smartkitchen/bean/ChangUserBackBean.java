/*
 * Only the result code is held; with no setter, a JSON reader fills the field directly.
 */
package com.dalrafen.smartkitchen.bean;

/**
 * The answer to a change of the profile or of a program's name or picture: code 0 is success.
 */
public class ChangUserBackBean {
    private int code;

    public int getCode() {
        return code;
    }
}
