/*
 * Holds one detailed record of a cooking procedure: identity and owner, counters, text notes, the
 * linked cookbook, the target device, and lists of commands and tips. Every member is a plain
 * field whose getter and setter return and store the same reference without copying or checks, so
 * changing a list taken from a getter also changes this record. Unset ints read as 0, the boolean
 * as false and references as null.
 */
package com.dalrafen.smartkitchen.bean.acpdetialssingle;

import java.util.List;

public class Data {
    /**
     * Counts are plain ints with no lower bound enforced, so negative values pass through
     * unchanged.
     */
    private int collect_num;
    private boolean collection;
    /**
     * Null when never set, and possibly empty, so callers must check both before reading an
     * element.
     */
    private List<Command> command;
    /**
     * cookbook_from_info, cookbook_from_url and device_model appear in this record but not in
     * AdaptAcpData, which otherwise uses the same field names.
     */
    private String cookbook_from_info;
    private String cookbook_from_url;
    private String cookbook_id;
    private String cookbook_image;
    private String cookbook_title;
    /**
     * Dates are held as raw strings; no parsing or format check happens here.
     */
    private String create_date;
    private String device_model;
    private String device_name;
    /**
     * An int code kept alongside the device_name text. Nothing here ties the two together or
     * checks that they agree.
     */
    private int device_type;
    private String foods;
    private int id;
    private int make_count;
    private String name;
    private String note;
    private Point point;
    /**
     * Public as well as reachable through getTips and setTips, so other code can replace the list
     * without the setter.
     */
    public List<Tips> tips;
    private String update_date;
    private String user_id;
    private String user_image;
    private String user_name;
    private int weight;

    public int getCollect_num() {
        return collect_num;
    }

    public boolean getCollection() {
        return collection;
    }

    public List<Command> getCommand() {
        return command;
    }

    public String getCookbook_from_info() {
        return cookbook_from_info;
    }

    public String getCookbook_from_url() {
        return cookbook_from_url;
    }

    public String getCookbook_id() {
        return cookbook_id;
    }

    public String getCookbook_image() {
        return cookbook_image;
    }

    public String getCookbook_title() {
        return cookbook_title;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getFoods() {
        return foods;
    }

    public int getId() {
        return id;
    }

    public int getMake_count() {
        return make_count;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public Point getPoint() {
        return point;
    }

    public List<Tips> getTips() {
        return tips;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getWeight() {
        return weight;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up here.
     */
    public void setCommand(List<Command> command) {
        this.command = command;
    }

    public void setCookbook_from_info(String cookbook_from_info) {
        this.cookbook_from_info = cookbook_from_info;
    }

    public void setCookbook_from_url(String cookbook_from_url) {
        this.cookbook_from_url = cookbook_from_url;
    }

    public void setCookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
    }

    public void setCookbook_image(String cookbook_image) {
        this.cookbook_image = cookbook_image;
    }

    public void setCookbook_title(String cookbook_title) {
        this.cookbook_title = cookbook_title;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setFoods(String foods) {
        this.foods = foods;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMake_count(int make_count) {
        this.make_count = make_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void setTips(List<Tips> tips) {
        this.tips = tips;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
