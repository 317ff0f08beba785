/*
 * Holds one cooking procedure as used in search results: its name, owner, linked cookbook, device,
 * counters, notes, and lists of commands and tips. Each field is private and has a getter and
 * setter that pass the value through unchanged, storing and returning list references directly.
 * The id accessors are spelled getid and setid rather than following the pattern of the rest.
 */
package com.dalrafen.smartkitchen.bean.acpsearchdata;

import java.util.List;

public class AdaptAcpData {
    private int collect_num;
    private boolean collection;
    /**
     * May be null or empty. Anything that shows the first command, such as a summary line, needs a
     * non-empty list first.
     */
    private List<Command> command;
    private String cookbook_id;
    private String cookbook_image;
    private String cookbook_title;
    /**
     * create_date and update_date stay raw strings with no parsing.
     */
    private String create_date;
    /**
     * Free text naming the device, while device_type carries an int code. The two are set
     * separately and never cross-checked.
     */
    private String device_name;
    private int device_type;
    private String foods;
    /**
     * Reached only through getid and setid. A field-based mapper such as Gson reads and writes it
     * under the field name id.
     */
    private int id;
    private int make_count;
    private String name;
    private String note;
    private Point point;
    /**
     * Private here and reached only through getTips and setTips.
     */
    private List<Tips> tips;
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

    public String getDevice_name() {
        return device_name;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getFoods() {
        return foods;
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
    public int getid() {
        return id;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show through getCommand.
     */
    public void setCommand(List<Command> command) {
        this.command = command;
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

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setFoods(String foods) {
        this.foods = foods;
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
    /**
     * The parameter is named acp_id but is stored as id.
     */
    public void setid(int acp_id) {
        this.id = acp_id;
    }
}
