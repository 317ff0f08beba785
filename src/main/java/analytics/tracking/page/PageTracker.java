package analytics.tracking.page;

import com.umeng.analytics.MobclickAgent;

/**
 * Page views for Umeng analytics: a page is counted from onPageStart to onPageEnd of its name.
 */
public class PageTracker {
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
