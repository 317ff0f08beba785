/*
 * A full-screen activity that shows model names and button labels received through its intent and,
 * on submit, posts them to the server as a new project. onCreate must call readIntentLists before
 * initView, because initView reads the lateinit arrays that readIntentLists fills. Submitting
 * builds OcrData from the two arrays, serializes it with Gson into the ocr_data field, and calls
 * createProject inside a flow launched in lifecycleScope. That scope cancels the request when the
 * activity is destroyed.
 */
package com.dalrafen.smartkitchen.ui.screen.devplat.devPage

import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.data.bean.FunctionData
import com.dalrafen.smartkitchen.data.bean.ModelItem
import com.dalrafen.smartkitchen.data.bean.OcrData
import com.dalrafen.smartkitchen.data.http.ApiCall
import com.dalrafen.smartkitchen.utils.ToastUtils
import com.dalrafen.smartkitchen.utils.UserSession
import com.google.gson.Gson
import databinding.ActivityDevPreviewBinding
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DevPreviewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDevPreviewBinding

    // 界面按钮文字
    private lateinit var btnList: Array<String>

    // 可选的型号
    private lateinit var modelList: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 隐藏系统栏，滑动时临时显示
        window.decorView.windowInsetsController?.apply {
            hide(WindowInsetsCompat.Type.statusBars())
            hide(WindowInsetsCompat.Type.navigationBars())
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        binding = ActivityDevPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 接收界面数据
        readIntentLists()

        // 初始化界面
        initView()
    }

    /**
     * 读取界面数据
     */
    private fun readIntentLists() {
        // Missing extras become empty arrays, so both lateinit fields are always set and the later
        // loops need no null checks.
        modelList = intent.getStringArrayExtra("modelList") ?: arrayOf()
        btnList = intent.getStringArrayExtra("btnList") ?: arrayOf()
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        binding.modelPicker.setDisplayValues(modelList)

        // Label i goes to child i of btnGrid; each such child must be a TextView, and btnList may
        // not be longer than the grid's child count, or the cast or the lookup fails.
        btnList.forEachIndexed { index, text ->
            (binding.btnGrid.getChildAt(index) as TextView).text = text
        }

        // Back and cancel both just finish the activity and return no result.
        binding.backButton.setOnClickListener(::onBackClick)
        binding.cancelButton.setOnClickListener(::onCancelClick)
        binding.submitButton.setOnClickListener(::submitProject)
    }

    /**
     * 构建提交用的 OCR 数据
     */
    private fun buildOcrData(): OcrData {
        val leftBtnData = btnList.toList()
        val moduleList = modelList.toMutableList().apply {
            add(0, "无")
        }.map {
            // The id comes from the original modelList, so for ["A","B"] the placeholder "无" is
            // not found and gets -1+1=0, "A" gets 1 and "B" gets 2; a repeated name takes the id
            // of its first occurrence.
            ModelItem(modelList.indexOf(it) + 1, it)
        }
        val moduleData = FunctionData(moduleList)
        return OcrData(leftBtnData, moduleData)
    }

    /**
     * 点击返回
     */
    private fun onBackClick(view: View) = finish()

    /**
     * 点击取消
     */
    private fun onCancelClick(view: View) = finish()

    /**
     * 提交开发信息
     */
    private fun submitProject(view: View) {
        val map = buildOcrData()

        // The JSON is sent as the string value of ocr_data, not as a nested object.
        val stringJson = Gson().toJson(map)
        println(stringJson)
        val dataMap = mapOf(
            "token" to UserSession.token,
            "title" to "Android 实际测试1",
            "ocr_data" to stringJson,
            "tpl_id" to "1000", // 适用模板ID
            "size" to "size_2_8",
            "device_type" to "21",
            "width" to "320",
            "height" to "240",
            "terminal_type" to "ESP",
            "protocol" to "4",
        )
        // The flow is cold, so createProject runs only once launchIn subscribes.
        flow {
            val response = ApiCall.service.createProject(dataMap)
            emit(response)
        }.onEach { result ->
            println(result)
            // A non-zero code counts as failure: the throw skips the toast and the dialog and goes
            // to catch, which only prints the stack trace.
            if (result.code != 0) {
                throw Exception("code = ${result.code}")
            }
            ToastUtils.showToast(R.string.create_success_tips)
            android.app.AlertDialog.Builder(this).setView(R.layout.dialog_create_project_success).show()
        }.catch { e ->
            e.printStackTrace()
        }.launchIn(lifecycleScope)
    }
}
