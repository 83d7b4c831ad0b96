/*
 * Holds one row of table epgfont, which GDAOEpgFontDao fills and reads. Its fields are boxed, so a
 * NULL column stays null, and id is set by the DAO after insert.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "epgfont".
 */
public class GDAOEpgFont implements java.io.Serializable {

    private Long id;
    private String name;
    private String url;
    /**
     * Stored as 1 or 0; any nonzero stored value reads back as true.
     */
    private Boolean is_enabled;

    public GDAOEpgFont() {
    }

    public GDAOEpgFont(Long id, String name, String url, Boolean is_enabled) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.is_enabled = is_enabled;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getIs_enabled() {
        return is_enabled;
    }

    public void setIs_enabled(Boolean is_enabled) {
        this.is_enabled = is_enabled;
    }
}
