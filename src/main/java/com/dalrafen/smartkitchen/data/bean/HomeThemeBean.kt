/*
 * Wraps one MyTagsAction.ToggleTag, which stays reassignable because it is a var.
 */
package com.dalrafen.smartkitchen.data.bean

import com.dalrafen.smartkitchen.ui.theme.MyTagsAction

data class HomeThemeBean(
    var theme: MyTagsAction.ToggleTag
)
