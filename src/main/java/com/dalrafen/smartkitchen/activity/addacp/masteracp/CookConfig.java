/*
 * Mutable holder for one cooking step: time, temperature and mode, all ints set through the
 * constructor and changeable later with setters; toString prints them as SetTime, SetTemp and
 * Model inside braces.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

public class CookConfig {
    int time;
    int temp;
    int model;

    public CookConfig(int setTime, int setTemp, int model) {
        this.time = setTime;
        this.temp = setTemp;
        this.model = model;
    }

    public int getModel() {
        return this.model;
    }

    public int getTemp() {
        return this.temp;
    }

    public int getTime() {
        return this.time;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setTemp(int setTemp) {
        this.temp = setTemp;
    }

    public void setTime(int setTime) {
        this.time = setTime;
    }

    @Override
    public String toString() {
        return "{SetTime=" + this.time + ", SetTemp=" + this.temp + ", Model=" + this.model + '}';
    }
}
