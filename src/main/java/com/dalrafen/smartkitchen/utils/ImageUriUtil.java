/*
 * Both methods serialize any object with a fresh default Gson, so null fields are omitted and a
 * null item gives "null".
 */
package com.dalrafen.smartkitchen.utils;

import com.google.gson.Gson;

/**
 * Turns the items of a program or cookbook into the JSON text the server takes.
 */
public class ImageUriUtil {

    public static String describe(Object item) {
        return new Gson().toJson(item);
    }

    public static String objectToString(Object item) {
        return new Gson().toJson(item);
    }
}
