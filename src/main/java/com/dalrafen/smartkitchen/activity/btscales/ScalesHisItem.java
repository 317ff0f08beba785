/*
 * Holds one weighing history entry as three display strings, weight, food and time, which
 * ScalesHistoryAdapter writes straight into a row's text views.
 */
package com.dalrafen.smartkitchen.activity.btscales;

public class ScalesHisItem {
    String weight;
    String food;
    String time;

    /**
     * Argument order is weight, food, time; all three share a type, so swapped arguments still
     * compile and show in the wrong columns.
     */
    public ScalesHisItem(String weight, String food, String time) {
        this.weight = weight;
        this.food = food;
        this.time = time;
    }

    public String getFood() {
        return food;
    }

    public String getTime() {
        return time;
    }

    public String getWeight() {
        return weight;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "ScalesHisItem{" +
                "weight='" + weight + '\'' +
                ", food='" + food + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
