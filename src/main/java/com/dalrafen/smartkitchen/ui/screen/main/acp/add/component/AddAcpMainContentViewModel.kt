/*
 * Holds the state of the form for adding a recipe and turns it into request parameters. UI events
 * reach onAction, which swaps the immutable viewState for a modified copy. A cookbook id posted on
 * the app event bus is looked up through HttpService and stored as the bound cookbook.
 * validateInput checks the fields in a fixed order. buildRequestParams flattens the state into a
 * string-keyed map and includes the command list that buildCommands derives from device type,
 * model and the step temperatures and times.
 */
package com.dalrafen.smartkitchen.ui.screen.main.acp.add.component

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.dalrafen.smartkitchen.MyApp
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.BindCookBookInfo
import com.dalrafen.smartkitchen.data.bean.Command
import com.dalrafen.smartkitchen.data.constant.getLabelList
import com.dalrafen.smartkitchen.data.constant.getMicroFireList
import com.dalrafen.smartkitchen.data.constant.getModelMap
import com.dalrafen.smartkitchen.data.constant.normalizeModel
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.JsonUtils
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.UserSession
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class AddAcpMainContentViewModel @Inject constructor(private val service: HttpService) :
    BaseViewModel() {
    private val logTag = "AddAcpViewModel"
    
    /**
     * Compose state: each change assigns a new copied AddAcpViewState, so composables that read
     * viewState recompose.
     */
    var viewState by mutableStateOf(AddAcpViewState())

    init {
        // Registered once per ViewModel instance. Every id posted under COOK_BOOK_KEY, empty or
        // not, goes to onCookBookIdReceived.
        MyApp.eventBus.observe<String>(WXEntryActivity.COOK_BOOK_KEY) { cookbookId ->
            onCookBookIdReceived(cookbookId)
        }
    }

    private fun onCookBookIdReceived(cookbookId: String) {
        if (cookbookId.isNotEmpty()) {
            // The request runs in viewModelScope, so it is cancelled when the ViewModel is
            // cleared. viewState changes only after a successful response.
            flow {
                emit(
                    service.getCookbookInfo(
                        cookbookId = cookbookId,
                        token = UserSession.getToken()
                    )
                )
            }
                .onEach {
                    AppLogger.debug("getCookBookData: $it")
                    // Binds the id with the fetched image and title and keeps only the text of
                    // date before its first space. firstTemp is set to 2 at the same time.
                    viewState = viewState.copy(
                        cookBook = BindCookBookInfo(
                            cookbookId,
                            it.data.image,
                            it.data.title,
                            it.data.date.split(" ")[0]
                        ),
                        firstTemp = 2
                    )
                }
                .catch { e ->
                    AppLogger.error(e.stackTraceToString())
                }.launchIn(viewModelScope)
        } else {
            // An empty id unbinds the cookbook and resets firstTemp to 0.
            viewState = viewState.copy(
                cookBook = BindCookBookInfo(),
                firstTemp = 0
            )
        }
    }

    // Device type 30 models 11-16 get a leading mode-11 step; models 15 and 16 also get a second step.
    private fun buildCommands(): List<Command> {
        val commands = mutableListOf<Command>()
        // For device type 30, model 11 yields one command, the mode-11 step, because the next
        // check excludes it. Models 12 to 14 yield two commands and models 15 and 16 yield three.
        // Any other device type yields only the middle command. Every time value is multiplied by
        // 60, so a time of 5 becomes 300.
        if (viewState.deviceType == 30 && viewState.model in listOf(11, 12, 13, 14, 15, 16)) {
            commands.add(
                Command(
                    mode = 11, temp = viewState.firstTemp, time = viewState.firstTime * 60
                )
            )
        }
        // Skipped only for device type 30 with model 11, where the leading mode-11 step is the
        // whole program.
        if (viewState.deviceType != 30 || viewState.model != 11) {
            commands.add(
                Command(
                    mode = normalizeModel(viewState.deviceType, viewState.model),
                    temp = viewState.temp,
                    time = viewState.time * 60
                )
            )
        }
        // The extra step reuses the normalized mode of the main step but takes secondTemp and
        // secondTime.
        if (viewState.deviceType == 30 && viewState.model in listOf(15, 16)) {
            commands.add(
                Command(
                    mode = normalizeModel(viewState.deviceType, viewState.model),
                    temp = viewState.secondTemp,
                    time = viewState.secondTime * 60
                )
            )
        }
        return commands
    }

    /**
     * Labels are stored as resolved display strings, not resource ids. Selecting a label that is
     * already present appends a duplicate. Deselecting removes only its first occurrence.
     */
    private fun updateLabel(labelRes: Int, selected: Boolean) {
        if (selected) {
            viewState =
                viewState.copy(labels = (viewState.labels + MyApp.CONTEXT.getString(labelRes)) as MutableList<String>)
        } else {
            viewState =
                viewState.copy(labels = (viewState.labels - MyApp.CONTEXT.getString(labelRes)) as MutableList<String>)
        }
        AppLogger.log(logTag, "label: ${viewState.labels}")
    }

    /**
     * Stops at the first failing check and shows a single toast for it. Title and ingredients must
     * be non-empty, and weight, deviceType and model must be non-zero. temp must lie in 30..260
     * and time in 1..360, with both ends allowed.
     */
    fun validateInput(): Boolean {
        when {
            viewState.title.isEmpty() -> {
                ToastUtils.showToast(R.string.tips_please_input_title)
                return false
            }

            viewState.ingredients.isEmpty() -> {
                ToastUtils.showToast(R.string.tips_please_input_main_ingredients)
                return false

            }

            viewState.weight == 0 -> {
                ToastUtils.showToast(R.string.tips_please_input_weight)
                return false
            }

            viewState.deviceType == 0 -> {
                ToastUtils.showToast(R.string.tips_please_select_device_type)
                return false
            }

            viewState.model == 0 -> {
                ToastUtils.showToast(R.string.tips_please_select_model)
                return false
            }

            viewState.temp > 260 || viewState.temp < 30 -> {
                ToastUtils.showToast(R.string.tips_please_input_set_temp)
                return false
            }

            viewState.time > 360 || viewState.time < 1 -> {
                ToastUtils.showToast(R.string.tips_please_input_set_time)
                return false
            }
        }
        return true
    }

    fun onAction(action: AddAcpAction) {
        // Each branch replaces viewState with a copy. SetDeviceType also resets model to 1, so a
        // model chosen for the previous type is not kept.
        when (action) {
            is AddAcpAction.SetTitle -> viewState = viewState.copy(title = action.value)
            is AddAcpAction.SetIngredients -> viewState =
                viewState.copy(ingredients = action.value)

            is AddAcpAction.SetWeight -> viewState =
                viewState.copy(weight = action.value)

            is AddAcpAction.SetDeviceType -> viewState =
                viewState.copy(deviceType = action.value, model = 1)

            is AddAcpAction.SetModel -> viewState = viewState.copy(model = action.value)
            is AddAcpAction.SetTime -> {
                viewState = viewState.copy(time = action.value)
            }

            is AddAcpAction.SetSecondTemp -> viewState =
                viewState.copy(secondTemp = action.value)

            is AddAcpAction.SetSecondTime -> viewState =
                viewState.copy(secondTime = action.value)

            is AddAcpAction.SetExtra -> viewState = viewState.copy(extra = action.value)
            is AddAcpAction.SetFirstTime -> viewState =
                viewState.copy(firstTime = action.value)

            is AddAcpAction.SetTemp -> viewState =
                viewState.copy(temp = action.value)

            is AddAcpAction.SetFirstTemp -> viewState =
                viewState.copy(firstTemp = action.value)

            is AddAcpAction.SetTips -> {
                viewState = viewState.copy(tips = action.value)
            }

            is AddAcpAction.UpdateLabel -> updateLabel(action.labelRes, action.selected)
            is AddAcpAction.SetNote -> viewState = viewState.copy(note = action.value)
            is AddAcpAction.ClearNote -> viewState = viewState.copy(note = "")
        }
    }

    /**
     * Numeric fields are sent as strings, and commands and labels are sent as JSON text. The
     * device_name lookup needs deviceType to be a key of getDeviceTypeMap, or the non-null
     * assertion throws.
     */
    fun buildRequestParams(): HashMap<String, Any> {
        val context = MyApp.CONTEXT
        return hashMapOf(
            "token" to UserSession.getToken(),
            "name" to viewState.title,
            "foods" to viewState.ingredients,
            "weight" to "${viewState.weight}",
            "device_type" to "${viewState.deviceType}",
            "device_name" to context.getString(getDeviceTypeMap()[viewState.deviceType]!!),
            "device_model" to "${viewState.model}",
            "command" to JsonUtils.toJsonCommands(buildCommands()),
            "tips" to viewState.tips.toString(),
            "note" to viewState.note,
            "label" to JsonUtils.toJsonLabels(viewState.labels),
            "cookbook_id" to viewState.cookBook.id,
            "cookbook_title" to viewState.cookBook.title,
            "cookbook_image" to viewState.cookBook.image,
            "cookbook_from_url" to viewState.url
        )
    }

    /**
     * The fully qualified name makes this call resolve to the top-level function instead of this
     * member itself.
     */
    fun getDeviceTypeMap(): HashMap<Int, Int> = com.dalrafen.smartkitchen.data.constant.getDeviceTypeMap()

    fun getDeviceModelMap(): HashMap<Int, Int> = getMicroFireList()

    fun getLabels(): List<String> = viewState.labels

    fun getDeviceTypeIds(): List<Int> = getLabelList()

    /**
     * The result depends on the current deviceType, so it changes after SetDeviceType.
     */
    fun getModelMapForDevice(): HashMap<Int, Int> = getModelMap(viewState.deviceType)
}
