/*
 * Holds one ingredient name and its weight as text, and is Serializable so that a list of these
 * can travel in an Intent extra back from the ingredient input screen.
 */
package com.dalrafen.smartkitchen.activity.btscales;

import java.io.Serializable;

public class FoodMaterialsItem implements Serializable {
    /**
     * The weight is stored as a string and is never parsed into a number here.
     */
    String foodName;
    String foodWeight;

    public FoodMaterialsItem(String foodName, String foodWeight) {
        this.foodName = foodName;
        this.foodWeight = foodWeight;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getFoodWeight() {
        return foodWeight;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setFoodWeight(String foodWeight) {
        this.foodWeight = foodWeight;
    }

    @Override
    public String toString() {
        return "FoodMaterialsItem{" +
                "foodName='" + foodName + '\'' +
                ", foodWeight='" + foodWeight + '\'' +
                '}';
    }
}
