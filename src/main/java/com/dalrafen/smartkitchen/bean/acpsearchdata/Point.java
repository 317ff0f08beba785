package com.dalrafen.smartkitchen.bean.acpsearchdata;

/**
 * A search result's rating, as a program's rating.
 */
public class Point extends com.dalrafen.smartkitchen.bean.acpdetialssingle.Point {
}
