/*
 * Subclasses JCommonService with an empty body, so its behaviour is entirely inherited.
 */
package com.dalrafen.smartkitchen.service

import cn.jpush.android.service.JCommonService

class MyJPushService : JCommonService()
