package com.yuyh.library.imgsel.config;

/**
 * Stand-in for yuyh ImageSelector's ISListConfig (not served by Maven): how the picker behaves.
 * The stand-in picker uses the count and the title; the colours and the crop size are kept as
 * given, as it neither styles its screen nor crops.
 */
public class ISListConfig {
    public boolean multiSelect = true;
    public boolean rememberSelected = true;
    public int btnBgColor;
    public int btnTextColor;
    public int statusBarColor;
    public String title = "";
    public int titleColor;
    public int titleBgColor;
    public boolean needCrop;
    public int[] cropSize = {1, 1, 500, 500};
    public boolean needCamera = true;
    public int maxNum = 9;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            config.rememberSelected = rememberSelected;
            return this;
        }

        public Builder btnBgColor(int color) {
            config.btnBgColor = color;
            return this;
        }

        public Builder btnTextColor(int color) {
            config.btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.cropSize = new int[]{aspectX, aspectY, outputX, outputY};
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public ISListConfig build() {
            return config;
        }
    }
}
