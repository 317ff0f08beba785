/*
 * Bundles the screen model list with the name-to-function mappings.
 */
package com.dalrafen.smartkitchen.data.bean

data class EScreenTypeListData(
    val data:MutableList<EScreenTypeItemData>,
    val kb_name_func_map:MutableList<EKBFunctionItem>
)
