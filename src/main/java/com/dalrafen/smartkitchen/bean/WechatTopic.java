/*
 * Either list is null when the answer lacks it. TopicAdapter takes both, puts last first and drops
 * the hot topics whose id repeats.
 */
package com.dalrafen.smartkitchen.bean;

import java.util.List;

/**
 * The diary topics: data holds the hot ones, most used first; last holds those the user used in
 * the latest diary.
 */
public class WechatTopic {
    private List<TopicBean> data;
    private List<TopicBean> last;

    public List<TopicBean> getData() {
        return data;
    }

    public List<TopicBean> getLast() {
        return last;
    }
}
