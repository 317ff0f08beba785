/*
 * Static share strings, all null until some code assigns them.
 */
package com.dalrafen.smartkitchen.account;

public class Constants {
    public static String shareTitle;

    public static String shareContent;
    public static String shareUrl;
    public static String shareImage;

}
