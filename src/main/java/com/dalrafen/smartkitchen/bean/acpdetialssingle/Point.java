/*
 * avg stays a string as sent, so callers must parse it before any arithmetic.
 */
package com.dalrafen.smartkitchen.bean.acpdetialssingle;

/**
 * A program's rating: the average score as the server sends it.
 */
public class Point {
    private String avg;

    public String getAvg() {
        return avg;
    }
}
