/*
 * Adds the saved time to a cookbook. createDateShowString cuts that time at the first space to
 * keep the day, and it returns a value with no space whole.
 */
package com.dalrafen.smartkitchen.bean;

/**
 * A cookbook saved as a draft, as the draft list hands it back, with the date it was saved
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class CookbookDraftBean extends CookbookBean {
    private String create_date = "";

    /** The day the draft was saved, e.g. "2024-05-01". */
    public String createDateShowString() {
        int space = create_date.indexOf(' ');
        return space < 0 ? create_date : create_date.substring(0, space);
    }
}
