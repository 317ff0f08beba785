/*
 * Holds one preparation row, a name and a description, and can copy itself through clone.
 */
package com.dalrafen.smartkitchen.activity.prepare;

public class PrepareStep implements Cloneable{
    String name;
    String des;

    public PrepareStep(String name, String des) {
        this.name = name;
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public String getName() {
        return name;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public Object clone() {
        // The copy shares the immutable String fields, so setting either one on it leaves the
        // original unchanged.
        PrepareStep preparestep =null;
        try {
            preparestep = (PrepareStep) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return preparestep;
    }

    public void setName(String name) {
        this.name = name;
    }
}
