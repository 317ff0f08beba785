package com.dalrafen.smartkitchen.data.bean

/** An article in a navigation group. */
class Article
