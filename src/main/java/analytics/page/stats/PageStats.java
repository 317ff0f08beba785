package analytics.page.stats;

import com.umeng.analytics.MobclickAgent;

/**
 * Page views for Umeng analytics: a page is counted from onPageStart to onPageEnd of its name.
 */
public class PageStats {
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
