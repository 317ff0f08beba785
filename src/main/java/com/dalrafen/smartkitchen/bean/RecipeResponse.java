/*
 * Recipe holds a title and a picture address. Its toString returns the title, so an ArrayAdapter
 * of recipes shows their titles.
 */
package com.dalrafen.smartkitchen.bean;

/**
 * The recipe list's answer: code 0 with the published recipes a diary can link to in data.
 */
public class RecipeResponse {
    public static class Recipe {
        private String title;
        private String img_url;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
