/*
 * Subclasses JPushMessageReceiver without overriding anything, keeping all inherited JPush
 * callback behaviour.
 */
package com.dalrafen.smartkitchen.receiver

import cn.jpush.android.service.JPushMessageReceiver

class MyJPushReceiver : JPushMessageReceiver()
