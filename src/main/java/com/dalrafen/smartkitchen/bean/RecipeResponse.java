package com.dalrafen.smartkitchen.bean;

import java.util.List;

/**
 * The published recipes a diary can link to: code 0 with the recipes in data.
 */
public class RecipeResponse {
    private List<Recipe> data;

    public List<Recipe> getData() {
        return data;
    }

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
