/*
 * Bean for a step's time, temperature and mode as private ints; unlike CookConfig it has no
 * constructor arguments, so every field starts at 0 until set.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

public class CookParams {
    private int time;
    private int temp;
    private int model;

    public int getModel() {
        return model;
    }

    public int getTemp() {
        return temp;
    }

    public int getTime() {
        return time;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
