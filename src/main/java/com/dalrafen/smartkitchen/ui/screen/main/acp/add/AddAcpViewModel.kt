/*
 * Drives the add/edit ACP screen: it keeps Compose-observed UI state, hands validation and request
 * building to a bound AddAcpMainContentViewModel, posts the result through HttpService.createAcp,
 * and reports outcomes as one-off events over a buffered channel. bindMainContentViewModel must
 * run before onAction or initAcpData, because both use the lateinit reference. Once initAcpData
 * stores existing data, publish sends that record's id and shows the draft-saving text.
 */
package com.dalrafen.smartkitchen.ui.screen.main.acp.add

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.AcpData
import com.dalrafen.smartkitchen.data.constant.resolveModelCode
import com.dalrafen.smartkitchen.data.http.HttpResult
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.ui.screen.main.acp.add.component.AddAcpMainContentViewModel
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.ext.getString
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class AddAcpViewModel @Inject constructor(
    private val service: HttpService,
) : BaseViewModel() {
    private val tag = "AddAcpViewModel"
    private val _uiState = mutableStateOf(AddAcpUiState())
    /**
     * Reading this before bindMainContentViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var addAcpMainContentViewModel: AddAcpMainContentViewModel
    var uiState: AddAcpUiState
        get() = _uiState.value
        private set(value) {
            _uiState.value = value
        }

    // ========== 3. Effect: 一次性事件, 不会被状态保留 ==========
    private val channel = Channel<MyTagsEvent>(Channel.Factory.BUFFERED)
    /**
     * Each event goes to a single collector; send suspends only once the buffer is full.
     */
    val effects = channel.receiveAsFlow()

    fun bindMainContentViewModel(it: AddAcpMainContentViewModel) {
        addAcpMainContentViewModel = it
    }

    /**
     * 进入publish状态
     */
    private fun publish() {
        // On invalid input it returns before the loading state is shown.
        if (!addAcpMainContentViewModel.validateInput()) return
        val data = addAcpMainContentViewModel.buildRequestParams()
        // Existing data turns this into an update: id 42 becomes data["id"] = "42".
        val isDraft = uiState.data != null
        if (isDraft) {
            data["id"] = uiState.data!!.id.toString()
        }
        val loadingText = if (!isDraft)
            getString(R.string.publishing)
        else {
            getString(R.string.saving_draft)
        }
        showLoading(loadingText)
        AppLogger.debug(tag, "publish data: $data")
        // The cold flow runs in viewModelScope, so it is cancelled when the view model is cleared.
        flow {
            emit(service.createAcp(data))
        }
            .map {
                // A non-zero code is thrown so that it reaches catch, like a failing createAcp
                // call.
                if (it.code == 0) {
                    HttpResult.Success(it.data.id)
                } else {
                    throw Exception("createAcp error")
                }
            }.onEach {
                AppLogger.debug(tag, "createAcp result id= $it")

                // The loading state stays set here; clearing it is left to callers of hideLoading.
                channel.send(MyTagsEvent.Loading(it.result, isDraft = isDraft))
            }
            .catch { channel.send(MyTagsEvent.Failure) }
            .launchIn(viewModelScope)
    }

    fun onAction(action: MyTagsAction) {
        when (action) {
            is MyTagsAction.ToggleTag -> {
                publish()
            }
            else -> {}
        }

    }

    suspend fun initAcpData(acpData: AcpData) {
        showLoading(getString(R.string.loading))
        delay(1000)
        AppLogger.info("initAcpData: $acpData")
        uiState = uiState.copy(data = acpData)
        // With one command, its type becomes deviceModel and it fills the second slot; times are
        // divided by 60 using integer division, so 150 becomes 2.
        if (acpData.command.size == 1) {
            addAcpMainContentViewModel.viewState = addAcpMainContentViewModel.viewState.copy(
                name = acpData.name,
                foods = acpData.foods,
                weight = acpData.weightValue,
                deviceType = acpData.deviceType,
                deviceModel = acpData.command[0].type,
                note = acpData.note,
                secondValue = acpData.command[0].value,
                secondTime = acpData.command[0].time / 60
            )

        } else {
            // Type 11 fills the first slot, and the first two other commands fill the second and
            // third slots, with missing ones giving 0. Example: [type 11, value 5, time 300; type
            // 3, value 8, time 600] gives firstTime 5, secondValue 8, secondTime 10 and third
            // values 0.
            addAcpMainContentViewModel.viewState = addAcpMainContentViewModel.viewState.copy(
                name = acpData.name,
                foods = acpData.foods,
                weight = acpData.weightValue,
                deviceType = acpData.deviceType,
                deviceModel = acpData.command.resolveModelCode(),
                note = acpData.note,
                firstValue = acpData.command.find { it.type == 11 }?.value ?: 0,
                firstTime = (acpData.command.find { it.type == 11 }?.time ?: 0) / 60,
                secondValue = acpData.command.find { it.type != 11 }?.value ?: 0,
                secondTime = (acpData.command.find { it.type != 11 }?.time ?: 0) / 60,
                thirdValue = acpData.command.filter { it.type != 11 }.getOrNull(1)?.value ?: 0,
                thirdTime = (acpData.command.filter { it.type != 11 }.getOrNull(1)?.time ?: 0) / 60
            )
        }
        hideLoading()
    }

    private fun showLoading(text: String = getString(R.string.publishing)) {
        uiState = uiState.copy(
            isLoading = true,
            loadingText = text
        )
    }

    fun hideLoading() {
        uiState = uiState.copy(
            isLoading = false
        )
    }
}
