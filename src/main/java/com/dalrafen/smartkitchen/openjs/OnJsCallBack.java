package com.dalrafen.smartkitchen.openjs;

/**
 * What a page reports through JsApi to the screen hosting its CommunityWebView. The calls come on
 * the JavaScript thread.
 */
public interface OnJsCallBack {
    /** The page's title for the title bar (JsApi.setWebTitle). */
    void onUpdateTitle(String title);

    /** The id of the cooking program the page shows (JsApi.setAcpId). */
    void acpid(String acpId);

    /** Whether the page holds edits not yet saved (JsApi.needSaveDraft). */
    void hasChanged(boolean hasChanged);
}
