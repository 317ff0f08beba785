package com.dalrafen.smartkitchen.account;

/**
 * Mutable static fields with no initializer; each reads null until assigned.
 */
public class Constants {
    public static String firstValue;

    public static String secondValue;
    public static String thirdValue;
    public static String fourthValue;

}
