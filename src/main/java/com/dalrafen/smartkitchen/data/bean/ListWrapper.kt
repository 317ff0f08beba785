/*
 * Carries one page of a paged result: page and offset counters, sizes and totals, an over flag,
 * and the page's items in datas.
 */
package com.dalrafen.smartkitchen.data.bean

import java.util.ArrayList

data class ListWrapper<T>(
    var curPage: Int,
    var offset: Int,
    var over: Boolean,
    var pageCount: Int,
    var size: Int,
    var total: Int,
    var datas: ArrayList<T>
)
