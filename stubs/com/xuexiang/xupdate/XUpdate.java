package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for XUpdate (xuexiangjys, not served by Maven; app update is a service that cannot run
 * here): keeps the settings it is given and makes update checks that only record their URL.
 */
public class XUpdate {
    /** The URLs that update checks were asked for, in order. */
    public static final List<String> CHECKED_URLS = new CopyOnWriteArrayList<>();
    private static final XUpdate INSTANCE = new XUpdate();

    private boolean debug;
    private boolean wifiOnly;
    private boolean get;
    private boolean autoMode;
    private boolean silentInstall;
    private IUpdateParser updateParser;
    private OnUpdateFailureListener failureListener;
    private Application application;

    public static XUpdate get() {
        return INSTANCE;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate setIUpdateParser(IUpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public void init(Application application) {
        this.application = application;
    }
}
