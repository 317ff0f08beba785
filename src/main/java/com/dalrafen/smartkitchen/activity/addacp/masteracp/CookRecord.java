/*
 * Bean describing one recorded cook: an id, a device type and a device model, a weight, and an
 * ordered list of CookParams steps. The numeric fields start at 0 or 0.0 and the list at null
 * until their setters run.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

import java.util.List;

public class CookRecord {
    private List<CookParams> commands;
    private int deviceModel;
    private int deviceType;
    private int id;
    private double weight;

    public List<CookParams> getCommands() {
        return this.commands;
    }

    public int getDeviceModel() {
        return this.deviceModel;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public int getId() {
        return this.id;
    }

    public double getWeight() {
        return this.weight;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getCommands.
     */
    public void setCommands(List<CookParams> cookParams) {
        this.commands = cookParams;
    }

    public void setDeviceModel(int device_model) {
        this.deviceModel = device_model;
    }

    public void setDeviceType(int device_type) {
        this.deviceType = device_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
