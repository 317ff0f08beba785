package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served by Maven; the player is native
 * code): a black frame with a back button and a start button. No video can be decoded here: the
 * start button records the URL it was asked to play and reports onStartPrepared, then onPlayError.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final ImageView backButton;
    private final ImageView startButton;
    private String url;
    private String title;
    private VideoAllCallBack callBack;
    private String playedUrl;
    private boolean touchWidget;
    private boolean touchWidgetFull;
    private boolean needShowWifiTip = true;
    private int dismissControlTime = 2500;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        startButton.setOnClickListener(v -> startPlay());
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getStartButton() {
        return startButton;
    }

    /** The URL the start button last asked to play, or null. */
    public String getPlayedUrl() {
        return playedUrl;
    }

    public void setUp(String url, String title, VideoAllCallBack callBack) {
        this.url = url;
        this.title = title;
        this.callBack = callBack;
    }

    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    public void setIsTouchWigetFull(boolean touchWidgetFull) {
        this.touchWidgetFull = touchWidgetFull;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    public void setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
    }

    private void startPlay() {
        playedUrl = url;
        if (callBack != null) {
            callBack.onStartPrepared(url, title);
            callBack.onPlayError(url, title);
        }
    }
}
