/*
 * Holds the search screen's keyword and mine-only flag, and turns a submit into a one-shot event
 * that carries a list-page URL. dispatch updates the state when the keyword is edited or cleared.
 * On Submit it builds the URL from the session token and current keyword, appends a scope
 * parameter when mineOnly is set, and sends the result through a buffered channel that the screen
 * collects via events.
 */
package com.dalrafen.smartkitchen.ui.screen.search

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.UserSession
import dagger.hilt.android.lifecycle.HiltViewModel
import base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(service: HttpService) : BaseViewModel() {
    private val state = mutableStateOf(SearchUiState())
    val uiState get() = state.value
    private fun setState(value: SearchUiState) {
        state.value = value
    }

    /**
     * The channel is buffered, so Submit rarely suspends. receiveAsFlow hands each event to a
     * single collector, so an event is consumed once rather than replayed like state.
     */
    private val actions = Channel<SearchEvent>(Channel.BUFFERED)
    val events: Flow<SearchEvent> get() = actions.receiveAsFlow()
    fun dispatch(action: SearchAction) {
        when (action) {
            is SearchAction.KeywordChanged -> {
                setState(uiState.copy(keyword = action.keyword))
            }

            is SearchAction.Clear -> {
                setState(uiState.copy(keyword = ""))
            }

            is SearchAction.Submit -> {
                viewModelScope.launch {
                    var url =
                        "https://oven.example/static/list/index.html#/acp_list?token=%s&search_key=%s".format(
                            UserSession.token,
                            uiState.keyword
                        )
                    // With mineOnly true, the URL ends in "&search_key=<keyword>&scope=mine".
                    if (uiState.mineOnly) {
                        url = "$url&scope=mine"
                    }
                    actions.send(SearchEvent.OpenUrl(uiState.keyword, url))
                }
            }
        }
    }


    /**
     * This writes the flag onto the current state object in place, not through setState. Submit
     * reads the value when its coroutine runs.
     */
    fun setMineOnly(mineOnly: Boolean) {
        uiState.mineOnly = mineOnly
    }
}
