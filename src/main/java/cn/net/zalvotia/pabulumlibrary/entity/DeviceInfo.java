/*
 * A mutable holder set one field at a time through its setters; each field stays null until its
 * setter is called.
 */
package cn.net.zalvotia.pabulumlibrary.entity;

/**
 * The connected scale: its address, name and firmware version.
 */
public class DeviceInfo {
    private String address;
    private String name;
    private String version;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
