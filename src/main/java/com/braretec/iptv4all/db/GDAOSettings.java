/*
 * Holds one key/value pair as a plain bean; both fields are nullable Strings, and the two-argument
 * constructor takes them in the same order as the table's columns.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "settings".
 */
public class GDAOSettings implements java.io.Serializable {

    private String key;
    private String value;

    public GDAOSettings() {
    }

    public GDAOSettings(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
