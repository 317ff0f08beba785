/*
 * Sealed hierarchy with a single data-free singleton action, ToggleTag.
 */
package com.dalrafen.smartkitchen.ui.theme

/** What the user does on the tags and scan screens. */
sealed class MyTagsAction {
    object ToggleTag : MyTagsAction()
}
