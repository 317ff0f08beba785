/*
 * Holds an ingredient whose name and amount are copied into Compose mutable state, so the UI can
 * edit them. Only the constructor values name_, amount_ and index are parcelled, so edits made
 * through name or amount are lost when the object is parcelled.
 */
package com.dalrafen.smartkitchen.data.bean

import android.os.Parcelable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dalrafen.smartkitchen.utils.ImageUriUtil
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class Ingredient(
    val name_: String = "",
    val amount_: String = "",
    val index: Int = 0
) : Parcelable {

    // Editable state, seeded from the constructor values and not parcelled
    @IgnoredOnParcel
    var name: String by mutableStateOf(name_)

    /**
     * Seeded once from amount_. Later edits never change amount_, so the data class's equals and
     * hashCode ignore them.
     */
    @IgnoredOnParcel
    var amount: String by mutableStateOf(amount_)

    override fun toString(): String {
        // Snapshots the current edited values, not the constructor ones.
        val inner = InnerIngredient(name, amount)
        return ImageUriUtil.describe(inner)
    }

    /**
     * Carries only name and amount, leaving index out.
     */
    @Parcelize
    data class InnerIngredient(
        val name: String, val amount: String
    ) : Parcelable
}
