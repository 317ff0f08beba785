package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * STAND-IN for GSYVideoPlayer's standard player view (com.shuyu:gsyVideoPlayer, not served from
 * the registries here). Playback is handed to the platform's VideoView; the view shows the title,
 * a back button and a start button that starts (or pauses) the video set up with setUp(). It has
 * no swipe gestures, Wi-Fi prompt or hiding controls, so their options change nothing.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final TextView titleView;
    private final ImageView backButton;
    private final ImageView startButton;
    private String url = "";

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> togglePlay());
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The video to play, its title, and who hears of its playback. */
    public void setUp(String url, String title, VideoAllCallBack callBack) {
        this.url = url;
        titleView.setText(title);
        videoView.setOnPreparedListener(player -> {
            if (callBack != null) callBack.onPrepared(url);
        });
        videoView.setOnCompletionListener(player -> {
            startButton.setImageResource(android.R.drawable.ic_media_play);
            if (callBack != null) callBack.onAutoComplete(url);
        });
    }

    private void togglePlay() {
        if (videoView.isPlaying()) {
            videoView.pause();
            startButton.setImageResource(android.R.drawable.ic_media_play);
            return;
        }
        if (url.isEmpty()) return;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        startButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public View getBackButton() {
        return backButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public void setIsTouchWiget(boolean touchWiget) {
    }

    public void setIsTouchWigetFull(boolean touchWigetFull) {
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
    }

    public void setDismissControlTime(int dismissControlTime) {
    }

    /** Stops playback, as the screen closes. */
    public void release() {
        videoView.stopPlayback();
    }
}
