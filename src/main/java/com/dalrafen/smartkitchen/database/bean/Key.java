/*
 * Immutable holder of one history word, created by KeyDatabaseManager.queryAllKeys for each row.
 */
package com.dalrafen.smartkitchen.database.bean;

/**
 * A search word kept in the search history.
 */
public class Key {
    private final String key;

    public Key(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
