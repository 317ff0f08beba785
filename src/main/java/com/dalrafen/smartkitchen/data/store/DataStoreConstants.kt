/*
 * Defines the storage name and the key strings used to save and read app settings.
 */
package com.dalrafen.smartkitchen.data.store

//===================定义用到的key===================//
const val SP_NAME = "SmartKitchen"

/**
 * 是否同意协议
 */
const val KEY_AGREE_PRIVACY= "agree_privacy"

/**
 * The constant name says list, but the stored key string is "wifi_info".
 */
const val KEY_WIFI_INFO_LIST = "wifi_info"
const val KEY_REMEMBER_WIFI_PASSWORD= "remember_wifi_password"
