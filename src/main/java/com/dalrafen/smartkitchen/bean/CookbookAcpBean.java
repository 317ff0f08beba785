/*
 * Carries the oven program that goes with a cookbook between the editor form and the server.
 * Fields start as empty strings, so the form can bind them without null checks. getACommand gives
 * the editor a first step to fill even on a new program, while timeline entries are added and
 * removed as objects. A locally picked picture rides on its timeline entry in file until uploaded,
 * and getTimelineFiles finds the entries still pending.
 */
package com.dalrafen.smartkitchen.bean;

import android.text.TextUtils;

import com.dalrafen.smartkitchen.bean.acpdetialssingle.Tips;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The cooking program edited together with a cookbook, in the server's JSON form. A new one is
 * set for the oven (device_type 11, mode 1) with no steps. The timeline travels as "tips".
 */
public class CookbookAcpBean {
    private String cookbook_id = "";
    private String id = "";
    private String cookbook_title = "";
    private String name = "";
    private String foods = "";
    private String cookbook_image = "";
    private String device_type = "11";
    private String device_model = "1";
    private String device_name = "烤箱";
    private List<Command> command = new ArrayList<>();
    private String weight = "";
    private String note = "";
    @SerializedName("tips")
    private List<CookbookAcpBeanTimeLine> timelineList = new ArrayList<>();

    public String getCookbook_id() {
        return cookbook_id;
    }

    public void setCookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
    }

    public String getId() {
        return id;
    }

    public String getCookbook_title() {
        return cookbook_title;
    }

    public void setCookbook_title(String cookbook_title) {
        this.cookbook_title = cookbook_title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFoods() {
        return foods;
    }

    public void setFoods(String foods) {
        this.foods = foods;
    }

    public String getCookbook_image() {
        return cookbook_image;
    }

    public void setCookbook_image(String cookbook_image) {
        this.cookbook_image = cookbook_image;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public List<Command> getCommand() {
        return command;
    }

    /** The first step, made when there is none yet. */
    public Command getACommand() {
        // Creates at most one step: later calls return the same object, so edits made through it
        // land in command[0].
        if (command.isEmpty()) command.add(new Command());
        return command.get(0);
    }

    public void addCommand(Command step) {
        command.add(step);
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<CookbookAcpBeanTimeLine> getTimelineList() {
        return timelineList;
    }

    /** The timeline entries whose picture is a local file still to upload. */
    public List<CookbookAcpBeanTimeLine> getTimelineFiles() {
        // A fresh list holding the same entry objects, so setting an entry's path after its upload
        // changes the timeline itself.
        List<CookbookAcpBeanTimeLine> files = new ArrayList<>();
        for (CookbookAcpBeanTimeLine line : timelineList) {
            if (!TextUtils.isEmpty(line.file)) files.add(line);
        }
        return files;
    }

    public void addNewTimeLine() {
        timelineList.add(new CookbookAcpBeanTimeLine());
    }

    public void delTimeLine(CookbookAcpBeanTimeLine line) {
        // remove goes by equals, which neither Tips nor the entry class overrides, so only that
        // very entry object is removed.
        timelineList.remove(line);
    }

    @Override
    public String toString() {
        // Leaves out timelineList, so a printed program shows no tips.
        return "CookbookAcpBean{cookbook_id='" + cookbook_id + "', id='" + id + "', cookbook_title='" + cookbook_title
                + "', name='" + name + "', foods='" + foods + "', cookbook_image='" + cookbook_image
                + "', device_type='" + device_type + "', device_model='" + device_model + "', device_name='"
                + device_name + "', command=" + command + ", weight='" + weight + "', note='" + note + "'}";
    }

    /** One cooking step; the form gives the temperature and the time in minutes as typed text. */
    public static class Command extends com.dalrafen.smartkitchen.bean.acpdetialssingle.Command {
        /**
         * Text that is not a whole number, such as "abc" or "180.5", is stored as 0.
         */
        public void setTemp(String temp) {
            setSetTemp(number(temp));
        }

        public void setTimeString(String minutes) {
            // Minutes to seconds: "15" is stored as 900, and text that is not a number stores 0.
            setSetTime(number(minutes) * 60);
        }

        /**
         * Surrounding spaces are trimmed first, so " 200 " gives 200. The text must not be null.
         */
        private static int number(String text) {
            try {
                return Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** One timeline entry; file is its picked picture until the upload gives it a path. */
    public static class CookbookAcpBeanTimeLine extends Tips {
        /**
         * transient keeps the local path out of Gson's JSON, so only the uploaded path is sent.
         */
        private transient String file;

        /**
         * Starts with empty text and path and a time of "00:00", so a new entry is written without
         * null fields; time in seconds stays 0.
         */
        public CookbookAcpBeanTimeLine() {
            setContent("");
            setPath("");
            setDataTime("00:00");
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }
    }
}
