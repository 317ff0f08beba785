package com.dalrafen.smartkitchen.bean.acpsearchdata;

/**
 * A timeline note of a search result: the same fields and JSON as a program's note.
 */
public class Tips extends com.dalrafen.smartkitchen.bean.acpdetialssingle.Tips {
}
