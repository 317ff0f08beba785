/*
 * Base for paged responses whose subclasses supply the typed results.
 */
package com.dalrafen.smartkitchen.data.bean

import com.google.gson.annotations.SerializedName as c_2

abstract class GankBasedBean<T> {
    abstract var results: T?

    val page: Int=1
    /**
     * JSON page_count fills pageSize here.
     */
    @c_2("page_count")
    val pageSize: Int=20
    val status: Int=100
    @c_2("total_counts")
    val totalSize: Int=96
}
