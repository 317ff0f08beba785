/*
 * Gives a topic's id and text a Parcel form: writeToParcel writes the id and then the text, and
 * CREATOR reads them back in that same order.
 */
package com.dalrafen.smartkitchen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A diary topic: its id and its text as written in a diary, e.g. "#烘焙#". Parcelable, since the
 * picked topics travel to the upload service in an intent.
 */
public class TopicBean implements Parcelable {
    private int topic_id;
    private String topic_content;

    public int getTopic_id() {
        return topic_id;
    }

    public String getTopic_content() {
        return topic_content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel; changing or adding a field on one side only
        // mixes up the values read.
        dest.writeInt(topic_id);
        dest.writeString(topic_content);
    }

    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and sets the private fields directly,
            // which works because CREATOR sits inside the class.
            TopicBean topic = new TopicBean();
            topic.topic_id = source.readInt();
            topic.topic_content = source.readString();
            return topic;
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}
