/*
 * Groups a nullable, mutable Article list with a cid and a name, each readable and replaceable.
 */
package com.dalrafen.smartkitchen.data.bean

data class NaviWrapper(
    private var articles: MutableList<Article>?,
    private var cid: Int,
    private var name: String?
) {
    /**
     * The getter returns the stored list itself, so changes made through it affect this wrapper.
     */
    var articleList: MutableList<Article>?
        get() = articles
        set(value) {
            articles = value
        }

    var cidValue: Int
        get() = cid
        set(value) {
            cid = value
        }

    var nameValue:String?
        get() = name
        set(value) {
            name = value
        }
}
