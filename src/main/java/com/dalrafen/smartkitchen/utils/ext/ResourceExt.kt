package com.dalrafen.smartkitchen.utils.ext

import com.dalrafen.smartkitchen.utils.AppConfig

/** A mode's name from its string (getModelMap's values). */
fun resolveModeName(nameRes: Int): String = AppConfig.getInstance().getString(nameRes)
