/*
 * Read-only holder with the same data shape as the answer of KitchenApi.getUserInfoNew2. The
 * nested Data carries the six profile fields under the server's own keys, and none has a setter.
 * So a field nothing has filled reads as null, or as 0 for gender.
 */
package com.dalrafen.smartkitchen.bean.userData;

/**
 * The user's profile as the server keeps it. gender is 1 for male, 2 for female, 0 unset.
 */
public class UserPersonalData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String nickname;
        private String headimgurl;
        /**
         * An int, so a gender absent from the answer reads as 0, the unset value.
         */
        private int gender;
        private String birthday;
        private String desc;
        private String profession;

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public int getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getDesc() {
            return desc;
        }

        public String getProfession() {
            return profession;
        }
    }
}
