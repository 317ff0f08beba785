package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

/**
 * Stand-in for Huawei Scan Kit's RemoteView (not served by Maven): the camera scanning view. No
 * camera can be had here, so it shows nothing and never reports a code by itself; it keeps its
 * callbacks, whether it was started and whether the torch is on.
 */
public class RemoteView extends FrameLayout {
    private final Rect boundingBox;
    private final int format;
    private final boolean continuouslyScan;
    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightVisibleCallBack;
    private boolean started;
    private boolean lightOn;

    private RemoteView(Context context, Rect boundingBox, int format, boolean continuouslyScan) {
        super(context);
        this.boundingBox = boundingBox;
        this.format = format;
        this.continuouslyScan = continuouslyScan;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        this.lightVisibleCallBack = callback;
    }

    public void onStart() {
        started = true;
    }

    public void onResume() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    public void switchLight() {
        lightOn = !lightOn;
    }

    public static class Builder {
        private Context context;
        private Rect boundingBox;
        private int format;
        private boolean continuouslyScan = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            this.format = format;
            for (int more : moreFormats) {
                this.format |= more;
            }
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, boundingBox, format, continuouslyScan);
        }
    }
}
