package com.shuyu.action.web;

/**
 * Stand-in for CustomActionWebView's ActionSelectListener (not served by Maven): the custom menu
 * item tapped and the text selected in the page.
 */
public interface ActionSelectListener {
    void onClick(String title, String selectText);
}
