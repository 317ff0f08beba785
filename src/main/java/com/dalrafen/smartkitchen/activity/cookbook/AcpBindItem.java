/*
 * Holds one selectable entry for the bind list: an id, display strings for name, mode, temperature
 * and time, and a checked flag that the adapter sets and clears as rows are picked.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

public class AcpBindItem {
    int itemId;
    String name;
    String mode;
    String temperature;
    String time;
    /**
     * Mutable selection state; the adapter writes it on click and reads it when binding the
     * checkbox.
     */
    boolean checked;

    public AcpBindItem(int itemId, String name, String mode, String temperature, String time, boolean checked) {
        this.itemId = itemId;
        this.name = name;
        this.mode = mode;
        this.temperature = temperature;
        this.time = time;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * The id accessors read and write itemId.
     */
    public int getId() {
        return itemId;
    }

    public void setId(int id) {
        this.itemId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // itemId is left out of this text.
        return "AcpBindItem{" +
                "name='" + name + '\'' +
                ", mode='" + mode + '\'' +
                ", temperature='" + temperature + '\'' +
                ", time='" + time + '\'' +
                ", isChecked=" + checked +
                '}';
    }
}
