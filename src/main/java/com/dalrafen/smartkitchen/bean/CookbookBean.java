/*
 * Holds a cookbook while the editor builds it and turns it into request parameters for saving. The
 * getters hand out the live ingredient and step lists, which the editor changes in place.
 * getStepFiles and the top-level local fields tell the uploader what is still pending, and once
 * upload answers fill the remote fields, toMap sends only those. isNew and validIngredientsList
 * are the state checks on the whole cookbook.
 */
package com.dalrafen.smartkitchen.bean;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cookbook as the editor fills it and the server keeps it: cover, title, introduction,
 * ingredients, steps and tags. file, album_videoLocalPath and the steps' file and
 * step_videoLocalPath are picked files not yet uploaded; the upload answers fill albums,
 * album_video, image and video. An empty id means the server has not stored it yet.
 */
public class CookbookBean implements Serializable {
    /**
     * Gson reads either "id" or "cookbook_id" into this field, and toMap sends it back as
     * cookbook_id.
     */
    @SerializedName(value = "id", alternate = "cookbook_id")
    private String id = "";
    private String file = "";
    private String albums = "";
    private String albums_thumbnail = "";
    private String title = "";
    private String content = "";
    /**
     * Has no getter; it is set from an upload answer and read inside this class only by toMap.
     */
    private String album_video = "";
    private String album_videoLocalPath = "";
    /** A new cookbook shows one blank ingredient row and one blank step. */
    private List<IngredientBean> ingredients = new ArrayList<>();
    private List<StepBean> steps = new ArrayList<>();
    /** Each tag already in JSON quotes, e.g. "\"面包\"". */
    private ArrayList<String> tags = new ArrayList<>();

    /**
     * Both lists start with one row. Removing the last row leaves an empty list, which
     * validIngredientsList accepts.
     */
    public CookbookBean() {
        ingredients.add(new IngredientBean());
        steps.add(new StepBean());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getAlbums() {
        return albums;
    }

    public void setAlbums(String albums) {
        this.albums = albums;
    }

    public String getAlbums_thumbnail() {
        return albums_thumbnail;
    }

    public void setAlbums_thumbnail(String albums_thumbnail) {
        this.albums_thumbnail = albums_thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAlbum_video(String album_video) {
        this.album_video = album_video;
    }

    public String getAlbum_videoLocalPath() {
        return album_videoLocalPath;
    }

    public void setAlbum_videoLocalPath(String album_videoLocalPath) {
        this.album_videoLocalPath = album_videoLocalPath;
    }

    /** The same list as getIngredientsList(). */
    public List<IngredientBean> getIngredients() {
        return ingredients;
    }

    public List<IngredientBean> getIngredientsList() {
        return ingredients;
    }

    /**
     * Replaces the list object; the given list is used as it is, not copied.
     */
    public void setIngredients(List<IngredientBean> ingredients) {
        this.ingredients = ingredients;
    }

    /** The same list as getStepsList(). */
    public List<StepBean> getSteps() {
        return steps;
    }

    public List<StepBean> getStepsList() {
        return steps;
    }

    public void setSteps(List<StepBean> steps) {
        this.steps = steps;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /** The steps' local pictures and videos still to upload. */
    public List<String> getStepFiles() {
        List<String> files = new ArrayList<>();
        for (StepBean step : steps) {
            // A step can add two paths, picture first and then video, in step order. For example,
            // steps (pic A), (video B) and (A2, B2) give [A, B, A2, B2].
            if (!TextUtils.isEmpty(step.file)) files.add(step.file);
            if (!TextUtils.isEmpty(step.step_videoLocalPath)) files.add(step.step_videoLocalPath);
        }
        return files;
    }

    public boolean isNew() {
        // Both an empty id and a null id count as new.
        return TextUtils.isEmpty(id);
    }

    /** Every ingredient has both a name and an amount. */
    public boolean validIngredientsList() {
        for (IngredientBean ingredient : ingredients) {
            // One incomplete row fails the whole list, including the blank row a new cookbook
            // starts with.
            if (TextUtils.isEmpty(ingredient.name) || TextUtils.isEmpty(ingredient.amount)) return false;
        }
        return true;
    }

    public void addIngredientBean() {
        ingredients.add(new IngredientBean());
    }

    public void addStepBean() {
        steps.add(new StepBean());
    }

    public void delIngredientBean(IngredientBean ingredient) {
        // remove goes by equals, which IngredientBean does not override, so the exact row object
        // must be passed.
        ingredients.remove(ingredient);
    }

    public void delStepBean(StepBean step) {
        steps.remove(step);
    }

    /**
     * The fields the server stores, as request parameters: ingredients and steps as JSON arrays
     * without the local paths, tags as a JSON array.
     */
    public Map<String, String> toMap() {
        // LinkedHashMap keeps the keys in the order they are put, so the parameters go out in this
        // order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("cookbook_id", id);
        map.put("title", title);
        map.put("content", content);
        map.put("albums", albums);
        map.put("albums_thumbnail", albums_thumbnail);
        map.put("album_video", album_video);
        // Only @Expose fields are written, so each ingredient becomes an object with name and
        // amount and without showChangeButton.
        map.put("ingredients", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(ingredients));
        // Steps keep image, desc and video; file and step_videoLocalPath are left out, so local
        // paths never reach the server through this map.
        map.put("steps", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(steps));
        // Tags are joined without adding quotes, so each must already be a JSON string. For
        // example, "\"a\"" and "\"b\"" give ["a","b"], and no tags give [].
        map.put("tags", "[" + TextUtils.join(",", tags) + "]");
        return map;
    }

    @Override
    public String toString() {
        // Leaves out album_video, the local paths, ingredients, steps and tags.
        return "CookbookBean{id='" + id + "', file='" + file + "', albums='" + albums + "', albums_thumbnail='"
                + albums_thumbnail + "', title='" + title + "', content='" + content + "'}";
    }

    public static class IngredientBean implements Serializable {
        @Expose
        private String name = "";
        @Expose
        private String amount = "";
        /** Whether the row shows its delete and move buttons; the editor's state only. */
        private boolean showChangeButton;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public boolean isShowChangeButton() {
            return showChangeButton;
        }

        public void setShowChangeButton(boolean showChangeButton) {
            this.showChangeButton = showChangeButton;
        }
    }

    /**
     * One step: image and video are the uploaded addresses the server keeps, while file and
     * step_videoLocalPath are the local picks that getStepFiles lists.
     */
    public static class StepBean implements Serializable {
        @Expose
        private String image = "";
        @Expose
        private String desc = "";
        @Expose
        private String video = "";
        private String file = "";
        private String step_videoLocalPath = "";

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getStep_videoLocalPath() {
            return step_videoLocalPath;
        }

        public void setStep_videoLocalPath(String step_videoLocalPath) {
            this.step_videoLocalPath = step_videoLocalPath;
        }
    }
}
