package com.shuyu.gsyvideoplayer;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYBaseActivityDetail (not served by Maven): an Activity that
 * owns a player, applies the subclass's options to it and hears what the player reports.
 */
public abstract class GSYBaseActivityDetail<T extends StandardGSYVideoPlayer> extends AppCompatActivity
        implements VideoAllCallBack {
    private static final String TAG = "GSYBaseActivityDetail";

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract boolean getDetailOrientationRotateAuto();

    public abstract void clickForFullScreen();

    /** Prepares the player before the options are applied; the stand-in player needs nothing. */
    public void initVideo() {
    }

    public void initVideoBuilderMode() {
        initVideo();
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer());
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        Log.i(TAG, "asked to play " + url);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        Log.w(TAG, "cannot play " + url + ": no video decoder in this build");
    }
}
