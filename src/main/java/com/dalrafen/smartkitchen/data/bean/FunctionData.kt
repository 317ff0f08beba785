/*
 * Wraps a list of ModelItem entries under the JSON key Model.
 */
package com.dalrafen.smartkitchen.data.bean

data class FunctionData(
    val Model: List<ModelItem>
)
