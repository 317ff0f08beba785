/*
 * Null-tolerant checks: a null input gives false, or true for isEmpty, instead of throwing.
 */
package com.dalrafen.smartkitchen.utils;

/**
 * Tests on strings that name media: content URIs of the media store and other URIs.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Whether the string is a content:// URI, as the media store hands out. */
    public static boolean isContentUri(String text) {
        return text != null && text.startsWith("content://");
    }

    /** Whether the string is a URI with a scheme (content://, file://, http://...), not a plain path. */
    public static boolean isUri(String text) {
        // A letter, then letters, digits, "+", "." or "-", then "://". "/sdcard/a.jpg" and
        // "mailto:x" both give false.
        return text != null && text.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }
}
