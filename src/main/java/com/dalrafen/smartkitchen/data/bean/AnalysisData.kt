/*
 * Holds a count, a log id and a WordsItem list, and every field is nullable.
 */
package com.dalrafen.smartkitchen.data.bean

data class AnalysisData(
    val words_result_num: Int?,
    val log_id: String?,
    val words_result: List<WordsItem>?
)
