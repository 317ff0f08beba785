/*
 * Groups a PointsBean and a UserInfo into one value; neither may be null.
 */
package com.dalrafen.smartkitchen.data.bean

data class BasicUserInfo(val coinInfo: PointsBean, val userInfo: UserInfo)
