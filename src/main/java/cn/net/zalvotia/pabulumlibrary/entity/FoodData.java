/*
 * One reading kept in a Serializable holder, so it can be stored in an Intent extra or a Bundle.
 * Each field is set on its own, so nothing here ties weightStr to weight; unset fields stay 0 or
 * null.
 */
package cn.net.zalvotia.pabulumlibrary.entity;

import java.io.Serializable;

/**
 * One weight reading of the scale: the value, its text in the scale's unit, the unit and the
 * scale type.
 */
public class FoodData implements Serializable {
    private double weight;
    private String weightStr;
    /**
     * The scale's unit code as one raw byte, stored as given.
     */
    private byte unit;
    /**
     * The scale's type code as one raw byte, stored as given.
     */
    private byte deviceType;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getWeightStr() {
        return weightStr;
    }

    public void setWeightStr(String weightStr) {
        this.weightStr = weightStr;
    }

    public void setUnit(byte unit) {
        this.unit = unit;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }
}
