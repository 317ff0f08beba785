/*
 * Runs a bridge call on a CommunityWebView hosted by a bare, fully set-up Activity and reports
 * which activity the call started.
 */
package com.dalrafen.smartkitchen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalrafen.smartkitchen.openjs.JsApi;
import com.dalrafen.smartkitchen.view.CommunityWebView;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

/** A web page's call through CommunityWebView's bridge (JsApi), as the page makes it. */
public final class PageBridge {
    private PageBridge() {
    }

    /** Makes the call from a page shown in a CommunityWebView and returns the screen it starts. */
    public static Intent startedBy(Consumer<JsApi> call) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityWebView web = new CommunityWebView(page);
        call.accept(WebPageKt.jsApiOf(web));
        // Null when the call started nothing from this page; reading takes the intent off the
        // queue.
        return shadowOf(page).getNextStartedActivity();
    }
}
