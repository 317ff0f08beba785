package com.shuyu.gsyvideoplayer.listener;

/**
 * STAND-IN (GSYVideoPlayer, see video.StandardGSYVideoPlayer): what the player tells its screen
 * about playback.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
