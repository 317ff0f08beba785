/*
 * Carries device and product identity fields plus a version code and name. Each field is exposed
 * through a plain getter and setter with no checks.
 */
package com.dalrafen.smartkitchen.bean.mqttmessage;

public class Data {
    /**
     * Field names start with a capital letter, so a field-based mapper such as Gson expects JSON
     * keys spelled exactly this way, e.g. DeviceName.
     */
    private String DeviceName;
    private String DeviceSecret;
    private String ProductKey;
    private String ProductName;
    private String ProductSecret;
    /**
     * An int code with no range check here.
     */
    private int ProductType;
    /**
     * This is a long, unlike the int ProductType, so codes beyond the int range fit.
     */
    private long VersionCode;
    private String VersionName;

    public String getDeviceName() {
        return DeviceName;
    }

    public String getDeviceSecret() {
        return DeviceSecret;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductSecret() {
        return ProductSecret;
    }

    public int getProductType() {
        return ProductType;
    }

    public long getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setDeviceSecret(String deviceSecret) {
        DeviceSecret = deviceSecret;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setProductSecret(String productSecret) {
        ProductSecret = productSecret;
    }

    public void setProductType(int productType) {
        ProductType = productType;
    }

    public void setVersionCode(long versionCode) {
        VersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }
}
