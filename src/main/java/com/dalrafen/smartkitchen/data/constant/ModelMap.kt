/*
 * Maps a device type code to its mode codes and the string resource of each mode's name. A new
 * HashMap is built on every call, so a caller may change its copy freely. Codes start at 1 within
 * each type, so getModelMap(21)[4] is R.string.mode_grill. An unknown type gets an empty map, so
 * any lookup in it is null.
 */
package com.dalrafen.smartkitchen.data.constant

import com.dalrafen.smartkitchen.R

/**
 * A device type's mode codes, each with the string of its name: the codes of DeviceModeUtil
 * (11 oven, 20 steamer, 21 steam oven); other types have none.
 */
fun getModelMap(deviceType: Int): HashMap<Int, Int> = when (deviceType) {
    11 -> hashMapOf(
        1 to R.string.mode_quick_heat, 2 to R.string.mode_fan_braise, 3 to R.string.mode_braise,
        4 to R.string.mode_bottom_heat, 5 to R.string.mode_fan_bake, 6 to R.string.mode_grill,
        7 to R.string.mode_strong_grill, 8 to R.string.mode_boost_grill
    )
    20 -> hashMapOf(1 to R.string.mode_steam)
    21 -> hashMapOf(
        1 to R.string.mode_steam, 2 to R.string.mode_high_steam, 3 to R.string.mode_moist_bake,
        4 to R.string.mode_grill, 5 to R.string.mode_quick_bake, 6 to R.string.mode_fan_bake,
        7 to R.string.mode_bake_braise, 8 to R.string.mode_defrost
    )
    else -> hashMapOf()
}
