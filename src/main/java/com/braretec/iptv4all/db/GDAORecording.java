/*
 * Holds one row of the recording table as nullable fields: a channel_id kept as text, an is_locked
 * flag, a file path, an image URL, a numeric timestamp and a name. GDAORecordingDao builds these
 * objects from cursor rows and writes them back. id is null until the key assigned on insert is
 * stored through setId.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "recording".
 */
public class GDAORecording implements java.io.Serializable {

    private Long id;
    /**
     * Unlike id, channel_id is a String in a TEXT column, so queries compare it as text.
     */
    private String channel_id;
    private Boolean is_locked;
    private String filepath;
    private String image_url;
    private Long timestamp;
    private String name;

    public GDAORecording() {
    }

    /**
     * Parameters follow the column order ID through NAME, which GDAORecordingDao.readEntity passes
     * by position; the String parameters can be swapped without a compile error.
     */
    public GDAORecording(Long id, String channel_id, Boolean is_locked, String filepath, String image_url, Long timestamp, String name) {
        this.id = id;
        this.channel_id = channel_id;
        this.is_locked = is_locked;
        this.filepath = filepath;
        this.image_url = image_url;
        this.timestamp = timestamp;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public Boolean getIs_locked() {
        return is_locked;
    }

    public void setIs_locked(Boolean is_locked) {
        this.is_locked = is_locked;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
