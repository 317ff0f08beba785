/*
 * Read-only holder: data and name have no setters, and getData returns null when nothing has
 * filled data.
 */
package com.dalrafen.smartkitchen.bean.devicename;

/**
 * The factory's product entry for a device key: data.name is the product name.
 */
public class DeviceInfoName {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String name;

        public String getName() {
            return name;
        }
    }
}
