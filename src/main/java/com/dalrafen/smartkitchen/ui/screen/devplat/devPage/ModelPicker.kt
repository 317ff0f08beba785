/*
 * A picker whose wheel steps through names instead of numbers, mapping positions 0 to n-1 onto the
 * given array.
 */
package com.dalrafen.smartkitchen.ui.screen.devplat.devPage

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/** The preview screen's model picker: a NumberPicker over the model names it is given. */
class ModelPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {
    /** Offers these names, the first one picked; an empty list leaves the picker as it is. */
    fun setDisplayValues(values: Array<String>) {
        if (values.isEmpty()) return
        // Clearing the old names first keeps the picker from looking up a position that the old,
        // possibly shorter, array lacks while the range changes.
        displayedValues = null
        minValue = 0
        maxValue = values.size - 1
        displayedValues = values
        value = 0
    }
}
