/*
 * Wraps one cookbook answer. Data adds the server's numeric id and creation time to the fields of
 * CookbookBean, so a stored cookbook can be read straight into the editor's model.
 */
package com.dalrafen.smartkitchen.bean.CookBookIdback;

import com.dalrafen.smartkitchen.bean.CookbookBean;

import java.util.Date;

/**
 * The server's answer carrying one cookbook: code 0 with the cookbook in data. Read with fastjson,
 * which fills it through the setters.
 */
public class CookBookIdBack {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** A stored cookbook: the numeric id the server gave it and the time it was created. */
    public static class Data extends CookbookBean {
        /**
         * An int kept alongside the String id inherited from CookbookBean; code that needs this id
         * as text must convert it.
         */
        private int cookbook_id;
        private Date create_date;

        public int getCookbook_id() {
            return cookbook_id;
        }

        public void setCookbook_id(int cookbook_id) {
            this.cookbook_id = cookbook_id;
        }

        public Date getCreate_date() {
            return create_date;
        }

        public void setCreate_date(Date create_date) {
            this.create_date = create_date;
        }
    }
}
