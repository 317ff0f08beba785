package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (not served by Maven): what a player reports
 * about the video it was asked to play.
 */
public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
