/*
 * Hilt view model that exposes a read-only SharedFlow view of a private MutableSharedFlow of
 * MyTagsEvent values; with default settings that flow keeps no replay, so only active collectors
 * receive emissions.
 */
package com.dalrafen.smartkitchen.ui.screen.main.acp

import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

@HiltViewModel
class AcpViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    private val _events = MutableSharedFlow<MyTagsEvent>()
    val events: SharedFlow<MyTagsEvent>
        get() = _events

}
