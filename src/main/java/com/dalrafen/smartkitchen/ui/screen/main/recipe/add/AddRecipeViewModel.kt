/*
 * Holds the editing state of a recipe form and turns UI actions into state changes, media picking
 * and network calls. The UI sends RecipeAction values to onAction, reads RecipeState through
 * stateValue and collects one-off RecipeUiEvent values from effectFlow. Publishing and draft
 * saving run validate, may delete the existing cookbook, create the cookbook, then create an ACP
 * from the companion form view model and bind it to the new cookbook, ending in a BindAcpSuccess
 * or NavigateBack event. setAddAcpMainContentViewModel must be called before any path that reads
 * that lateinit reference, such as loading a recipe with an ACP, a title change, validation or
 * publishing.
 */
package com.dalrafen.smartkitchen.ui.screen.main.recipe.add

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.CookBookData2
import com.dalrafen.smartkitchen.data.bean.CoverInfo
import com.dalrafen.smartkitchen.data.bean.FileState
import com.dalrafen.smartkitchen.data.bean.ImageInfo
import com.dalrafen.smartkitchen.data.bean.Ingredient
import com.dalrafen.smartkitchen.data.bean.Step
import com.dalrafen.smartkitchen.data.constant.resolveModelCode
import com.dalrafen.smartkitchen.data.http.HttpResult
import com.dalrafen.smartkitchen.data.http.HttpService
import com.dalrafen.smartkitchen.ui.screen.main.acp.add.component.AddAcpMainContentViewModel
import com.dalrafen.smartkitchen.ui.screen.main.recipe.add.component.BindAcpViewModel
import com.dalrafen.smartkitchen.utils.AppLogger
import com.dalrafen.smartkitchen.utils.GlideEngineFactory
import com.dalrafen.smartkitchen.utils.ImageUriUtil
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.UserSession
import com.dalrafen.smartkitchen.utils.ext.getString
import com.dalrafen.smartkitchen.utils.toJson
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt injects the HttpService used for every network call made here: deleting, creating and
 * binding cookbooks and creating ACPs.
 */
@HiltViewModel
class AddRecipeViewModel @Inject constructor(
    val service: HttpService
) : BaseViewModel() {
    /**
     * Companion ACP form view model. Because it is lateinit, any read before
     * setAddAcpMainContentViewModel throws UninitializedPropertyAccessException. Its viewState is
     * overwritten when a recipe is loaded or the title changes, and its labels and request params
     * feed publishing.
     */
    private lateinit var addAcpMainContentViewModel: AddAcpMainContentViewModel
    /**
     * Source of Step.index values. It only increases, so indices stay unique within this instance.
     * initRecipeData uses the current value and then increments, while AddStep and multi-image
     * picking increment first.
     */
    private var stepIdCounter = 0
    /**
     * Same scheme for Ingredient.index. Loading three ingredients yields 0, 1 and 2 and leaves the
     * counter at 3, so the next AddIngredient yields 4.
     */
    private var ingredientIdCounter = 0

    /**
     * Deletes the cookbook whose id is in the current cookBookData and runs callback once the
     * service call returns without throwing, whatever the response holds. On success loading is
     * left on for the callback to continue with. On any exception it logs, hides loading and shows
     * a network toast, and callback does not run.
     */
    private fun deleteDraft(callback: () -> Unit) {
        viewModelScope.launch {
            flow {
                showLoading(getString(R.string.network_requesting))
                val map:MutableMap<String,String> = mutableMapOf()
                map["token"] = UserSession.token()
                // publish and saveDraft only reach this call when this id is non-zero.
                map["cookbook_id"] = state.value.cookBookData.cookbookId.toString()
                // The token key is filtered out, so this log line never contains it.
                AppLogger.d("del map = ${map.filterKeys { it != "token" }}")
                val basicBean = service.deleteCookbook(map)
                emit(basicBean)
            }.onEach {
                callback()
            }.catch {
                AppLogger.e(it.stackTraceToString())
                hideLoading()
                ToastUtils.show(R.string.network_is_not_good)
            }.collect()
        }
    }

    // --- 外部 ViewModel ---
    private lateinit var bindAcpViewModel: BindAcpViewModel

    // --- 发布数据 map ---
    private fun buildPublishMap(): HashMap<String, Any> {
        // Reads addAcpMainContentViewModel.labels, so that reference must already be set. The
        // cover fields come from the current cover state, whether or not they are filled.
        return hashMapOf<String, Any>().apply {
            put("albums", state.value.cover.value.albums)
            put("album_video", state.value.cover.value.albumVideo)
            // Each element's toString is collected and the resulting list is stringified. For
            // example, two ingredients whose toString gives X and Y produce the single string [X,
            // Y], not JSON. Steps below use the same form, while labels go through toJson.
            put("ingredients", state.value.ingredients.value.map { it.toString() }.toString())
            put("label", toJson(addAcpMainContentViewModel.labels))
            put("title", state.value.title)
            put("steps", state.value.steps.value.map { it.toString() }.toString())
            put("content", state.value.content)
            put("albums_thumbnail", state.value.cover.value.albumsThumbnail)
            put("token", UserSession.token())
        }
    }

    // --- 中间状态 ---
    private val state = mutableStateOf(RecipeState())

    // --- 副作用通道 ---
    private val effectChannel = Channel<RecipeUiEvent>(Channel.BUFFERED)
    /**
     * With Channel.BUFFERED, send suspends only when the buffer is full. receiveAsFlow delivers
     * each event to a single collector, so every event is consumed once and waits in the buffer
     * until the UI collects it.
     */
    val effectFlow: Flow<RecipeUiEvent> = effectChannel.receiveAsFlow()

    // ==================== state 访问 ====================

    val stateValue: RecipeState get() = state.value

    // ==================== 初始化 ====================

    suspend fun initRecipeData(recipeData: CookBookData2) {
        // Fills the form from an existing cookbook. It shows loading and waits, then replaces
        // cover, title, content and cookBookData in one copy. Next it writes ingredients and steps
        // into the state's inner list holders, copies the first ACP into the companion form, and
        // finally hides loading.
        AppLogger.d("initRecipeData: $recipeData")
        showLoading(getString(R.string.loading))
        // Suspends the caller for 1000 ms, so the loading overlay lasts at least that long.
        delay(1000)
        // The cover already points at uploaded URLs, so it is marked UploadSuccess. The thumbnail
        // doubles as the local preview path, and a non-empty video URL marks the cover as a video.
        val coverInfo = CoverInfo(
            albums = recipeData.albums,
            albumsThumbnail = recipeData.albumsThumbnail,
            albumVideo = recipeData.albumVideo,
            state = FileState.UploadSuccess,
            localPath = recipeData.albumsThumbnail,
            isVideo = recipeData.albumVideo.isNotEmpty()
        )
        setState(
            state.value.copy(
                cover = mutableStateOf(coverInfo),
                title = recipeData.title,
                content = recipeData.content,
                cookBookData = recipeData,
            )
        )
        // 回填食材
        state.value.ingredients.value =
            recipeData.ingredients.map {
                // Post-increment: the first ingredient gets the counter's current value.
                Ingredient(it.name, it.amount, ingredientIdCounter++)
            }.toMutableList()
        // 回填步骤
        state.value.steps.value =
            recipeData.steps.map {
                // The thumbnail is passed twice, and the video flag follows a non-empty video URL.
                // The int argument is 2 when a thumbnail exists and 0 otherwise.
                Step(
                    it.desc,
                    it.image,
                    it.thumbnail,
                    it.video,
                    it.thumbnail,
                    it.video.isNotEmpty(),
                    if (it.thumbnail.isNotEmpty()) 2 else 0,
                    stepIdCounter++
                )
            }.toMutableList()

        // 回填 ACP 数据
        val acpData = recipeData.acpFirst
        // A cookbook without an ACP leaves the companion form untouched.
        if (acpData != null) {
            // Any count other than one, including zero, takes the multi-part branch, where every
            // missing command resolves to 0. Exactly one command takes the single-command branch,
            // where command[0] is in range.
            val isMultiPart = acpData.command.size != 1
            if (isMultiPart) {
                // Type 11 fills command1 and command2, the first non-11 command fills command3 and
                // command4, and the second fills command5 and command6. Durations use integer
                // division by 60. For example, commands [type 11, value 80, duration 600] and
                // [type 3, value 200, duration 90] give 80, 10, 200, 1, 0, 0.
                addAcpMainContentViewModel.viewState = addAcpMainContentViewModel.viewState.copy(
                    name = acpData.name,
                    label = acpData.label,
                    weight = acpData.weight.toInt(),
                    deviceModel = acpData.deviceModel,
                    deviceType = acpData.command.resolveModelCode(),
                    note = acpData.note,
                    foods = acpData.foods.toMutableList(),
                    command1 = acpData.command.firstOrNull { it.type == 11 }?.value ?: 0,
                    command2 = (acpData.command.firstOrNull { it.type == 11 }?.duration ?: 0) / 60,
                    command3 = acpData.command.firstOrNull { it.type != 11 }?.value ?: 0,
                    command4 = (acpData.command.firstOrNull { it.type != 11 }?.duration
                        ?: 0) / 60,
                    command5 = acpData.command.filter { it.type != 11 }.getOrNull(1)?.value
                        ?: 0,
                    command6 = (acpData.command.filter { it.type != 11 }
                        .getOrNull(1)?.duration ?: 0) / 60
                )
            } else {
                // Its type becomes deviceType directly, and it fills only command3 and command4.
                // The other command fields keep whatever the previous viewState held.
                val command = acpData.command[0]
                addAcpMainContentViewModel.viewState = addAcpMainContentViewModel.viewState.copy(
                    name = acpData.name,
                    label = acpData.label,
                    weight = acpData.weight.toInt(),
                    deviceModel = acpData.deviceModel,
                    deviceType = command.type,
                    note = acpData.note,
                    foods = acpData.foods.toMutableList(),
                    command3 = command.value,
                    command4 = command.duration / 60
                )
            }
        }

        hideLoading()
    }

    // ==================== loading 管理 ====================

    private fun showLoading(loadingMessage: String = getString(R.string.publishing)) {
        // Copies the rest of the state and sets only the flag and the message. The message
        // defaults to the publishing text.
        setState(state.value.copy(isLoading = true, loadingMessage = loadingMessage))
    }

    /**
     * Only the flag is cleared, and loadingMessage keeps its last value.
     */
    fun hideLoading() {
        setState(
            state.value.copy(
                isLoading = false,
            )
        )
    }

    /**
     * Replaces the whole state object. The nested cover, ingredients and steps holders are also
     * written directly elsewhere, without going through here.
     */
    private fun setState(newState: RecipeState) {
        state.value = newState
    }

    // ==================== 上传状态 ====================

    private fun setUploading(step: Step? = null, fileUri: String?, isVideo: Boolean = false) {
        // With a step, this mutates that Step object in place and clears its URLs. Without one, it
        // replaces the cover with a new CoverInfo. Either way the target shows Uploading with the
        // local path, and a null path becomes an empty string.
        if (step != null) {
            step.image = ""
            step.thumbnail = ""
            step.video = ""
            step.state = FileState.Uploading
            step.localPath = fileUri ?: ""
            step.isVideo = isVideo
        } else {
            state.value.cover.value = CoverInfo(
                albums = "",
                albumsThumbnail = "",
                albumVideo = "",
                state = FileState.Uploading,
                localPath = fileUri ?: "",
                isVideo = isVideo,
            )
        }
    }

    private fun setUploadSuccess(
        step: Step? = null,
        imageInfo: ImageInfo,
    ) {
        // For an image result, the same URL serves as both image and thumbnail, and any video URL
        // is cleared. The cover is updated via copy, so its localPath and isVideo are kept.
        if (step != null) {
            step.image = imageInfo.imgUrl
            step.thumbnail = imageInfo.imgUrl
            step.video = ""
            step.state = FileState.UploadSuccess
        } else {
            state.value.cover.value =
                state.value.cover.value.copy(
                    albums = imageInfo.imgUrl,
                    albumsThumbnail = imageInfo.imgUrl,
                    albumVideo = "",
                    state = FileState.UploadSuccess
                )
        }
    }

    private fun setUploadSuccessUrls(step:Step? = null,videoUrl:String, thumbnailUrl:String){
        // For a video result, the thumbnail URL fills both image fields and the video URL is
        // stored beside it. The cover again keeps localPath through copy.
        if(step != null){
            step.image = thumbnailUrl
            step.thumbnail = thumbnailUrl
            step.video = videoUrl
            step.state = FileState.UploadSuccess
        }else{
            state.value.cover.value =
                state.value.cover.value.copy(
                    albums = thumbnailUrl,
                    albumsThumbnail = thumbnailUrl,
                    albumVideo = videoUrl,
                    state = FileState.UploadSuccess
                )
        }
    }

    private fun setUploadError(step: Step? = null) {
        // Clears all remote URLs and marks the error. For the cover, copy keeps localPath and
        // isVideo.
        if (step == null) {
            state.value.cover.value = state.value.cover.value.copy(
                albums = "",
                albumsThumbnail = "",
                albumVideo = "",
                state = FileState.UploadError,
            )
        } else {
            step.image = ""
            step.thumbnail = ""
            step.video = ""
            step.state = FileState.UploadError
        }
    }

    // ==================== 校验 ====================

    private fun validate(isDraft: Boolean = false): Boolean {
        // Checks run in a fixed order and stop at the first failure, each with one toast. A draft
        // needs only a title, content, and a cover that is selected and done uploading. Publishing
        // also needs at least one ingredient and at least one step, with every step selected and
        // uploaded, plus either a bound ACP or a valid ACP form.
        val s = state.value

        if (s.title.isEmpty()) {
            ToastUtils.show(R.string.tips_please_input_title)
            return false
        }
        if (s.content.isEmpty()) {
            ToastUtils.show(R.string.tips_please_input_introduction)
            return false
        }
        s.cover.let {
            if (it.value.isNotSelect()) {
                ToastUtils.show(R.string.tips_please_select_cover_image)
                return false
            }
            if (it.value.isUploadError()) {
                ToastUtils.show(R.string.upload_need_retry)
                return false
            }
            if (it.value.isUploading()) {
                ToastUtils.show(R.string.uploading_please_waite)
                return false
            }
        }
        if (isDraft) {
            return true
        }
        if (s.ingredients.value.isEmpty()) {
            ToastUtils.show(R.string.tips_please_add_ingredient)
            return false
        }
        if (s.steps.value.isEmpty()) {
            ToastUtils.show(R.string.tips_please_add_step)
            return false
        }
        // Steps are checked in list order, so the toast concerns the first failing step. The log
        // shows that step's index value, not its position in the list.
        s.steps.value.forEach { step ->
            if (step.isNotSelected()) {
                ToastUtils.show(R.string.step_can_not_be_empty)
                AppLogger.d("Step: index=${step.index} is Empty!")
                return false
            } else if (step.isUploadError()) {
                ToastUtils.show(R.string.upload_need_retry)
                AppLogger.d("Step: index=${step.index} is Upload Error!")
                return false
            } else if (step.isUploading()) {
                ToastUtils.show(R.string.uploading_please_waite)
                AppLogger.d("Step: index=${step.index} is Uploading!")
                return false
            }
        }
        // A bound ACP skips the form check; otherwise the companion form's validateInput decides.
        return if (s.boundAcp != null) true else {
            addAcpMainContentViewModel.validateInput()
        }
    }

    // ==================== 绑定 ACP ====================

    private fun cookBookBindAcp(cookbookId: String, acpIdList: List<Int>) {
        // Binds ACP ids to a cookbook, sending the ids as a JSON array: listOf(42) becomes [42]. A
        // non-zero code is thrown so it joins the failure path. Any failure sends NavigateBack,
        // while code 0 sends BindAcpSuccess with the id parsed as an Int, or 0 if the id is not
        // numeric.
        viewModelScope.launch {
            flow {
                val tempToken =UserSession.token()
                val ids = Gson().toJson(acpIdList)
                emit(service.bindCookbookAcp(tempToken,cookbookId,ids))
            }.onEach {
                if(it.code != 0) throw Exception("code = ${it.code}")
                effectChannel.send(
                    RecipeUiEvent.BindAcpSuccess(cookbookId.toIntOrNull() ?: 0)
                )
            }.catch {
                AppLogger.e(it.stackTraceToString())
                effectChannel.send(
                    RecipeUiEvent.NavigateBack
                )
            }.collect()
        }
    }

    // ==================== 创建 ACP ===================

    private fun createAcp(isDraft: Boolean, callback: (id: Int) -> Unit = {}) {
        // Takes the request map from the companion form and adds is_draft for drafts; for a
        // publish the key is absent rather than false. The response's data.id is wrapped in
        // HttpResult.Success and passed to callback. Because catch sits after onEach, an exception
        // from the request or from callback sends NavigateBack.
        val data = addAcpMainContentViewModel.buildRequestParams()

        if (isDraft) {
            data["is_draft"] = isDraft
        }
        viewModelScope.launch {
            flow {
                val resultInfo = service.createAcp(data)
                emit(resultInfo)
            }.map { createAcpResultInfo ->
                HttpResult.Success(createAcpResultInfo.data.id)
            }.onEach { success ->
                callback(success.data)
            }.catch {
                effectChannel.send(
                    RecipeUiEvent.NavigateBack
                )
            }.collect()
        }
    }
    // ==================== 发布 / 草稿 ====================

    private fun createCookBook(isDraft: Boolean) {
        // Shows the loading text that matches the mode, builds the publish map, adds is_draft for
        // drafts and posts it. On code 0 it chains createAcp and then cookBookBindAcp with the
        // returned cookbook id and the new ACP id, so the outcome reaches the UI as an effect
        // event.
        viewModelScope.launch {
            flow {
                showLoading(
                    getString(
                        if (isDraft)
                            R.string.saving_draft
                        else
                            R.string.publishing
                    )
                )

                val data: java.util.HashMap<String, Any> = buildPublishMap()

                if (isDraft) {
                    data["is_draft"] = isDraft
                }
                // The token is removed only from the logged copy; the request still carries it.
                AppLogger.d("publish data:${data.filterKeys { it != "token" }}")
                val createCookbookResultInfo =
                    service.createCookbook(data)
                emit(createCookbookResultInfo)
            }.onEach { createRecipeResultInfo ->
                if (createRecipeResultInfo.code != 0) {
                    // A non-zero result hides loading, shows the raw code as the toast text, and
                    // no ACP is created.
                    hideLoading()
                    ToastUtils.show(createRecipeResultInfo.code.toString())
                } else {
                    createAcp(isDraft) { acpId ->
                        cookBookBindAcp(createRecipeResultInfo.cookbookId.toString(), listOf(acpId))
                    }
                }
            }.catch {
                AppLogger.e(it.stackTraceToString())
                // Loading is cleared only on the failure paths here.
                hideLoading()
                ToastUtils.show(R.string.network_is_not_good)
            }.collect()
        }
    }

    // ==================== 选择图片 ====================

    private fun selectImage(step: Step? = null) {
        // Opens the gallery on WXEntryActivity.activity for exactly one image or video. A given
        // step is the target; null targets the cover. The result marks the target Uploading with
        // its local path and a video flag taken from the MIME type. A null or empty result returns
        // from the coroutine without any change.
        AppLogger.d("selectImage")
        PictureSelector.create(WXEntryActivity.activity)
            .openGallery(SelectMimeType.ofAll())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isPreviewImage(true)
            .isDisplayCamera(true)
            .isSelectZoomAnim(true)
            .isPreviewVideo(true)
            .setImageEngine(GlideEngineFactory.create())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    AppLogger.d("selectMediaFile onResult${
                        result?.get(0)?.let {
                            ImageUriUtil.getPath(it)
                        }
                    }")
                    viewModelScope.launch {
                        val media = result?.firstOrNull() ?: return@launch
                        setUploading(
                            step,
                            ImageUriUtil.getPath(media),
                            PictureMimeType.isHasVideo(media.mimeType)
                        )
                    }
                }

                // Cancelling only shows a toast, and the cover or step keeps its current state.
                override fun onCancel() {
                    ToastUtils.show(R.string.tips_cancel_select_image)
                }

            })
    }

    /**
     * Picks one to nine images. Each file becomes a new step appended after the existing ones,
     * with a pre-incremented index and isVideo set to false. For example, three picks on a list of
     * two steps give five steps.
     */
    private fun selectMultipleImages(){
        AppLogger.d("multipleImageSelect")
        PictureSelector.create(WXEntryActivity.activity)
            .openGallery(SelectMimeType.TYPE_IMAGE)
            .setMaxSelectNum(9)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .isPreviewImage(true)
            .isDisplayCamera(true)
            .isSelectZoomAnim(true)
            .isPreviewVideo(true)
            .setImageEngine(GlideEngineFactory.create())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    AppLogger.d("selectMediaFile onResult${
                        result?.get(0)?.let {
                            ImageUriUtil.getPath(it)
                        }
                    }")
                    result?.let {
                        viewModelScope.launch {
                            // 每张图片新增一个步骤
                            val steps = state.value.steps.value.toMutableList()
                            it.forEach { media ->
                                val step = Step(index = ++stepIdCounter)
                                setUploading(step, ImageUriUtil.getPath(media), false)
                                steps.add(step)
                            }
                            // The list is assigned once, after all new steps are added, so
                            // observers see a single change.
                            state.value.steps.value = steps
                        }
                    }
                }

                override fun onCancel() {
                    ToastUtils.show(R.string.tips_cancel_select_image)
                }

            })
    }

    // ==================== 发布 / 草稿 ====================

    private fun publish() {
        // An id of 0 means the recipe has no saved record yet, so it is created directly.
        // Otherwise the existing record is deleted first, and the new one is created inside the
        // delete callback, so an edit is carried out as delete then create.
        if (validate(isDraft = false)) {
            if (state.value.cookBookData.cookbookId == 0) {
                createCookBook(isDraft = false)
            } else {
                deleteDraft() {
                    createCookBook(isDraft = false)
                }
            }
        }
    }

    private fun saveDraft() {
        // Same delete-then-create flow as publish, but with the shorter draft validation and
        // is_draft set on both the cookbook and the ACP request.
        if (validate(isDraft = true)) {
            if(state.value.cookBookData.cookbookId == 0) {
                createCookBook(isDraft = true)
            }else{
                deleteDraft(){
                    createCookBook(isDraft = true)
                }
            }
        }
    }

    // ==================== 绑定外部 ViewModel ====================

    fun setAddAcpMainContentViewModel(it: AddAcpMainContentViewModel) {
        // Must run before any path that reads addAcpMainContentViewModel. A later call replaces
        // the reference.
        addAcpMainContentViewModel = it
    }

    fun setBindAcpViewModel(it: BindAcpViewModel) {
        bindAcpViewModel = it
    }

    // ==================== onAction ====================

    fun onAction(action: RecipeAction) {
        // Single entry point for UI actions. List changes copy the current list, edit the copy and
        // assign it back, so the holder receives a new value. Name, amount and description edits
        // instead mutate the given object in place without reassigning any list.
        when (action) {
            // --- 基础信息 ---
            is RecipeAction.SelectCover -> selectImage()
            is RecipeAction.SetTitle -> {
                setState(
                    state.value.copy(title = action.value),
                )
                // The recipe title is copied into the ACP form's name, so the two match after
                // every edit.
                addAcpMainContentViewModel.viewState =
                    addAcpMainContentViewModel.viewState.copy(name = action.value)
            }

            is RecipeAction.SetContent -> {
                setState(
                    state.value.copy(content = action.value),
                )
            }

            // --- 食材 ---
            is RecipeAction.AddIngredient -> {
                state.value.ingredients.value = state.value.ingredients.value.toMutableList()
                    .apply {
                        add(Ingredient(index = ++ingredientIdCounter))
                    }
            }

            is RecipeAction.ChangeIngredientName -> {
                // Mutates the Ingredient held in the list; the ingredients holder keeps the same
                // list instance.
                action.ingredient.name = action.name
            }

            is RecipeAction.ChangeIngredientAmount -> {
                action.ingredient.amount = action.amount
            }

            is RecipeAction.RemoveIngredient -> {
                state.value.ingredients.value = state.value.ingredients.value.toMutableList()
                    .apply {
                        // action.index is a position in the current list; a value out of range
                        // makes removeAt throw IndexOutOfBoundsException.
                        removeAt(action.index)
                    }
            }

            is RecipeAction.MoveIngredient -> {

                state.value.ingredients.value = state.value.ingredients.value.toMutableList()
                    .apply {
                        // Removes the item at from.index, then inserts it at to.index in the
                        // shortened list. For example, moving 0 to 2 in [A, B, C] gives [B, C, A].
                        add(
                            action.to.index,
                            removeAt(action.from.index)
                        )
                    }
            }

            // --- 步骤 ---
            is RecipeAction.AddStep -> {
                state.value.steps.value = state.value.steps.value.toMutableList()
                    .apply {
                        add(Step(index = ++stepIdCounter))
                    }
            }

            is RecipeAction.MoveStep -> {
                // Uses the same remove-then-insert reorder as ingredients.
                state.value.steps.value = state.value.steps.value.toMutableList()
                    .apply {
                        add(
                            action.to.index,
                            removeAt(action.from.index)
                        )
                    }
            }

            is RecipeAction.ChangeStepDesc -> action.step.desc = action.desc
            is RecipeAction.RemoveStep -> {
                state.value.steps.value = state.value.steps.value.toMutableList()
                    .apply {
                        removeAt(action.index)
                    }
            }
            is RecipeAction.SelectStepImage -> {
                // Opens the single picker with this step as the target, so the result mutates that
                // Step object directly.
                selectImage(action.step)
            }

            // --- 操作 ---
            is RecipeAction.Publish -> publish()
            is RecipeAction.SaveDraft -> saveDraft()
            is RecipeAction.SetDuration -> setState(state.value.copy(duration = action.value))
            is RecipeAction.SetDifficulty -> setState(state.value.copy(difficulty = action.value))
            is RecipeAction.PickMultipleImages -> selectMultipleImages()
        }
    }

}
