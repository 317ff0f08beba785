/*
 * An immutable pair of a drawable id and a label, which ShareMenuAdapter draws as an icon over its
 * name.
 */
package com.dalrafen.smartkitchen.bean;

/**
 * One entry of a share sheet: its icon, whose drawable id also names the action, and its name.
 */
public class ShareBean {
    private final int pictureId;
    private final String name;

    public ShareBean(int pictureId, String name) {
        this.pictureId = pictureId;
        this.name = name;
    }

    public int getPictureId() {
        return pictureId;
    }

    public String getName() {
        return name;
    }
}
