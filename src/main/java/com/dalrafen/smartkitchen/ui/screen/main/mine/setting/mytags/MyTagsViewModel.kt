/*
 * Loads the full tag catalogue, marks the tags the user already has, lets the user toggle
 * selections and uploads the selected ones. getAllTags must run first: it fills state.tags and
 * only then, for a logged-in user, fetches the user's own tags and flags matching ids as selected.
 * onAction routes toggles to the items and save requests to saveTags, which sends the selected
 * items as JSON and reports the outcome through events. Each request runs in viewModelScope, and
 * failures are logged and shown as toasts or Failure events.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.setting.mytags

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.UserTagsItem
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.UserSession
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class MyTagsViewModel @Inject constructor(val service: HttpService) : BaseViewModel() {


    /**
     * Held in Compose state, so replacing the whole MyTagsState through setState is observable.
     */
    private val stateHolder = mutableStateOf(MyTagsState())
    val state: MyTagsState get() = stateHolder.value
    /**
     * Created with no replay, so an event emitted while nobody collects is dropped.
     */
    val events = MutableSharedFlow<MyTagsEvent>()

    /**
     * Returns a new list of the currently selected items; empty if none are selected or tags are
     * not loaded yet.
     */
    private fun pickedTags() = state.tags.value.filter { it.selected }.toMutableList()

    // Marks the tags the user has already picked in the full tag list
    private fun getUserPickedTagsAndUpdate() {
        flow {
            emit(service.getUserTagsByType(UserSession.token, "user"))
        }.onEach { info ->

            AppLogger.debug("getUserPickedTags: $info")
            // A non-zero code is thrown so that catch handles it like a network failure.
            if (info.code != 0) {
                throw Exception("code = ${info.code}")
            }
            // Ids only set selected to true, never false: with catalogue ids 1, 2, 3 and user tags
            // [2], tag 2 becomes selected while tags 1 and 3 keep their flags.
            val userTags = info.items.map { it.id }.toMutableList()
            val newList = state.tags.value.map { tag ->
                if (userTags.contains(tag.id)) {
                    tag.selected = true
                }
                tag
            }.toMutableList()
            state.tags.value = newList
            AppLogger.debug("newList: $newList")

            AppLogger.error(state.toString())
        }.catch {
            AppLogger.error(it.stackTraceToString())
            ToastUtils.showToast(R.string.tips_network_error)
        }.launchIn(viewModelScope)
    }


    private fun saveTags() {
        // Nothing is sent for a guest or an empty selection; a toast explains why.
        if (!UserSession.isLoggedIn) {
            ToastUtils.showToast(R.string.tips_login_first)
        } else {
            val picked = pickedTags()
            if (picked.isEmpty()) {
                ToastUtils.showToast(R.string.tips_no_picked_tags)
            } else {
                flow {
                    emit(service.createUserTag(Gson().toJson(picked), UserSession.token))
                }.onEach {
                    AppLogger.debug("saveTags: $it")
                    // Success emits Loading; a non-zero resultCode only shows the server's message
                    // and emits no event.
                    if (it.resultCode == 0) {
                        events.emit(MyTagsEvent.Loading)
                    } else {
                        ToastUtils.showErrorToast(it.messageValue)
                    }
                }.catch {
                    AppLogger.error(it.stackTraceToString())
                    events.emit(MyTagsEvent.Failure(Exception(it)))
                }.launchIn(viewModelScope)
            }
        }
    }


    private fun setState(newState: MyTagsState) {
        stateHolder.value = newState
    }

    fun onAction(action: MyTagsAction) {
        when (action) {
            is MyTagsAction.ToggleTag -> {
                // Flips the flag on the item in place without replacing the tags list.
                action.item.selected = !action.item.selected
            }
            is MyTagsAction.SaveTags -> {
                saveTags()
            }
        }
    }

    fun getAllTags() {
        flow {
            emit(service.getUserTags(UserSession.token))
        }.onEach { info ->
            AppLogger.debug("$info")
            if (info.code != 0) {
                throw Exception("code = ${info.code}")
            }
            // Replaces the list with the server's items, dropping any earlier selections.
            state.tags.value = info.items as MutableList<UserTagsItem>
            // The user's tags are fetched only after the catalogue is set, so their ids have items
            // to match.
            if (UserSession.isLoggedIn) {
                getUserPickedTagsAndUpdate()
            }
        }.catch {
            AppLogger.error(it.stackTraceToString())
            ToastUtils.showToast(R.string.tips_network_error)
        }.launchIn(viewModelScope)
    }


}
