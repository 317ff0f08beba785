/*
 * Holds one cooking command as three ints, a mode number, a set temperature and a set time, with
 * plain getters and setters and no range checks.
 */
package com.dalrafen.smartkitchen.bean.acpdetialssingle;

public class Command {
    private int Model;
    private int SetTemp;
    private int SetTime;

    public int getModel() {
        return Model;
    }

    public int getSetTemp() {
        return SetTemp;
    }

    public int getSetTime() {
        return SetTime;
    }

    public void setModel(int model) {
        Model = model;
    }

    public void setSetTemp(int setTemp) {
        SetTemp = setTemp;
    }

    public void setSetTime(int setTime) {
        SetTime = setTime;
    }
}
