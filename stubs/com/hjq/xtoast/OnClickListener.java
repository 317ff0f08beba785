package com.hjq.xtoast;

import android.view.View;

/** Stand-in for XToast's OnClickListener (com.hjq:xtoast, not served by Maven): a tap on a view of the toast. */
public interface OnClickListener<V extends View> {
    void onClick(XToast<?> toast, V view);
}
