/*
 * Subclasses the library's classic header with only the context constructor, so it is built in
 * code rather than inflated from XML.
 */
package com.dalrafen.smartkitchen.view;

import android.content.Context;

/**
 * The pull-to-refresh header of the app's web pages: SmartRefreshLayout's classic header (arrow,
 * state text and last-update time).
 */
public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }
}
