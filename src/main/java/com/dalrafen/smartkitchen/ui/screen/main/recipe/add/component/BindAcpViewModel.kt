/*
 * Loads unbound entries from the HTTP service and turns each into a display row for a Compose
 * selection list, while tracking which row the user picked. fetchUnbindAcp runs in viewModelScope
 * and replaces acpBindItems only when the response code is 0. selectAcp only records an index in
 * checkedIndex and does not touch the rows' checked flags.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add.component

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.dalrafen.smartkitchen.data.bean.AcpBindItem
import com.dalrafen.smartkitchen.data.bean.GetUnbindAcpInfo
import com.dalrafen.smartkitchen.data.constant.getModelMap
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.UserSession
import com.dalrafen.smartkitchen.utils.ext.resolveModeName
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class BindAcpViewModel @Inject constructor(
    val httpService: HttpService
) : BaseViewModel() {

    var acpBindItems by mutableStateOf(emptyList<AcpBindItem>())

    /**
     * -1 means no row is selected.
     */
    var checkedIndex by mutableStateOf(-1)

    fun fetchUnbindAcp() {
        // Any exception from the request or the mapping below is logged by catch and leaves the
        // previous list in place.
        flow<GetUnbindAcpInfo> { emit(httpService.getUnboundAcps(0, 10, UserSession.token(), "no_cookbook")) }.onEach { info ->
            if (info.code == 0) {
                acpBindItems = info.data.map {data ->
                    val id = data.id
                    val title = data.name
                    // A device model with no entry in the type's map yields an empty mode name; a
                    // non-numeric device_model throws and the whole update is dropped.
                    val modeName = getModelMap(data.device_type)[data.device_model.toInt()]?.run {
                        resolveModeName(this)
                    } ?: ""
                    // Only the first command is shown; an empty command list throws, so no rows
                    // are published.
                    val temp = "${data.command[0].temperature} ℃"
                    // The stored time is divided by 60 and labelled in minutes.
                    val time = "${data.command[0].time / 60} min"
                    AcpBindItem(id,//id
                        title,//title
                        modeName,//modeName
                        temp,//temp
                        time,//time
                        false//checked
                    )
                }
            }
        }.catch { AppLogger.e(it.stackTraceToString()) }.launchIn(viewModelScope)
    }

    fun selectAcp(index: Int) {
        AppLogger.d("checked: $index")
        checkedIndex = index
    }
}
