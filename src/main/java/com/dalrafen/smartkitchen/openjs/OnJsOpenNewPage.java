/*
 * A single callback through which a page's request for a new page reaches its host.
 */
package com.dalrafen.smartkitchen.openjs;

/**
 * Opens a URL a page asks for (JsApi.openNewPage) in the hosting screen. The call comes on the
 * JavaScript thread.
 */
public interface OnJsOpenNewPage {
    void openUrl(String url);
}
