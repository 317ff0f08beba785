package com.dalrafen.smartkitchen.video

import android.os.Bundle
import android.view.View
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import databinding.ActivityFullVideoBinding

class FullVideoActivity : GSYBaseActivityDetail<StandardGSYVideoPlayer>(){
    lateinit var binding: ActivityFullVideoBinding
    private var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullVideoBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // A failure while reading the extra is only logged, and the activity goes on with the
        // default url.
        try {
            val intent = intent
            if (intent != null) {
                val result = intent.getStringExtra("url")
                // A missing or empty extra keeps the default url.
                if (result != null && result.isNotEmpty()) {
                    url = result
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // initVideoBuilderMode() must run after url is read from the intent, because
        // getGSYVideoOptionBuilder() copies url into the option builder at that moment.
        initVideoBuilderMode()

        val standardVideoController = binding.fullGsyPlayer

        //设置返回按键功能
        standardVideoController.backButton.setOnClickListener { onBackClick(it) }

        //是否可以滑动调整
        standardVideoController.setIsTouchWiget(true)
        standardVideoController.setIsTouchWigetFull(true)

        //不显示 wifi 提示
        standardVideoController.setNeedShowWifiTip(false)

        //设置控制界面的隐藏时间
        standardVideoController.setDismissControlTime(1000)

        // Taps the start button in code so playback begins on its own, after
        // initVideoBuilderMode() has applied the options.
        standardVideoController.startButton.callOnClick()
    }

    private fun onBackClick(view: View) {
        finish()

    }

    override fun getGSYVideoPlayer(): StandardGSYVideoPlayer {
        return binding.fullGsyPlayer
    }

    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        return GSYVideoOptionBuilder()
            .setUrl(url)
            .setCacheWithPlay(true)
            .setVideoTitle(" ")
            .setIsTouchWiget(true)
            .setRotateViewAuto(true)
            .setLockLand(false)
            .setShowFullAnimation(true) // 全屏动画
            .setNeedLockFull(true)
            .setSeekRatio(1f)
    }

    override fun getDetailOrientationRotateAuto(): Boolean {
        return false
    }

    override fun clickForFullScreen() {}

    override fun initVideoBuilderMode() {
        initVideo()
        // Each call to getGSYVideoOptionBuilder() makes a new builder, so the current url is used.
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(
            getGSYVideoPlayer()
        )
    }
}
