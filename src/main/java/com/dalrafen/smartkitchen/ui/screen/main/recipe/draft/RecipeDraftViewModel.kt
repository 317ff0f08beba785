/*
 * Pages through the user's cookbook drafts and deletes a single draft. The pager is built lazily,
 * cached in viewModelScope and handed to the screen through uiState. deleteDraft sends the session
 * token with the draft id, shows a toast, and on success emits ToggleTag on draftEvents for the
 * screen to act on.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.draft

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.BasicBean
import com.dalrafen.smartkitchen.data.bean.CookBookData2
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.showToast
import com.dalrafen.smartkitchen.utils.UserSession
import com.dalrafen.smartkitchen.utils.ext.paging.createPager
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class RecipeDraftViewModel @Inject constructor(val httpService: HttpService) : BaseViewModel() {
    /**
     * Every page load waits one second before calling listCookbooks(0); cachedIn keeps loaded
     * pages for the lifetime of the view model.
     */
    private val draftPager by lazy {
        createPager(viewModel = this) {
            delay(1000)
            httpService.listCookbooks(0)
        }.cachedIn(viewModelScope)
    }

    /**
     * Reading draftPager here forces the lazy pager to be created while the view model is
     * constructed.
     */
    var uiState by mutableStateOf(DraftUiState(pager = draftPager))
        private set

    /**
     * Has no replay, so a ToggleTag emitted while nothing is collecting is lost.
     */
    val draftEvents = MutableSharedFlow<MyTagsAction>()

    fun deleteDraft(draftBean: CookBookData2) {
        flow<BasicBean<String>> {
            val map = mapOf(
                "token" to UserSession.token(),
                "cookbook_id" to draftBean.cookbookId.toString()
            )
            // The token is removed from the map before logging.
            AppLogger.d("del map = ${map - "token"}")
            emit(httpService.deleteCookbook(map))
        }.onEach {
            // A nonzero code is thrown so catch handles it like a request failure, showing the
            // network toast and emitting no event.
            if (it.code != 0){
                throw Exception("code = ${it.code}")
            }
            showToast(R.string.delete_success)
            draftEvents.emit(MyTagsAction.ToggleTag)
        }.catch {
            AppLogger.e(it.stackTraceToString())
            showToast(R.string.network_is_not_good)
        }.launchIn(viewModelScope)
    }
}
