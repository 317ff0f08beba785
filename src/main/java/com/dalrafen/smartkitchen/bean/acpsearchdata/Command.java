/*
 * Holds one search-result command as three ints, a mode number, a set temperature and a set time,
 * each with a getter and setter that do no checking.
 */
package com.dalrafen.smartkitchen.bean.acpsearchdata;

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
