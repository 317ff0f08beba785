package com.dalrafen.smartkitchen.video

import android.os.Bundle
import android.view.View
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.c_2
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import databinding.ActivityFullVideoBinding

class FullVideoActivity : c_2<StandardGSYVideoPlayer>(){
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
        // O() must run after url is read from the intent, because I() copies url into the option
        // builder at that moment.
        O()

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

        // Taps the start button in code so playback begins on its own, after O() has applied the
        // options.
        standardVideoController.startButton.callOnClick()
    }

    private fun onBackClick(view: View) {
        finish()

    }

    override fun J(): StandardGSYVideoPlayer {
        return binding.fullGsyPlayer
    }

    override fun I(): GSYVideoOptionBuilder {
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

    override fun H(): Boolean {
        return false
    }

    override fun G() {}

    override fun O() {
        N()
        // Each call to I() makes a new builder, so the current url is used.
        I().setVideoAllCallBack(this).build(
            J()
        )
    }
}
