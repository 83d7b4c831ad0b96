/*
 * Holds one row of table epgprogram, which GDAOEpgProgramDao moves to and from the database
 * through the ten-argument constructor and the setters. Every field is boxed, so any column may be
 * NULL and reads back as null. Being Serializable, an instance can be stored whole in a Bundle or
 * written to an object stream.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "epgprogram".
 */
public class GDAOEpgProgram implements java.io.Serializable {

    /**
     * Stays null before insert and is set to the assigned row ID afterwards.
     */
    private Long id;
    private String categories;
    /**
     * Kept as text, while the id of epgchannel is numeric, and no constraint in the table links
     * the two.
     */
    private String channel_id;
    private String description;
    /**
     * A plain INTEGER column, with no foreign key declared in the table.
     */
    private Long epgfont_id;
    private String icon;
    /**
     * Kept as given in a Long and written to an INTEGER column; nothing here checks that it comes
     * before end_time_utc_millis.
     */
    private Long start_time_utc_millis;
    private Long end_time_utc_millis;
    private String title;
    private String video_src;

    public GDAOEpgProgram() {
    }

    /**
     * The parameter order follows column ordinals 0 to 9, which readEntity passes by position.
     */
    public GDAOEpgProgram(Long id, String categories, String channel_id, String description, Long epgfont_id, String icon, Long start_time_utc_millis, Long end_time_utc_millis, String title, String video_src) {
        this.id = id;
        this.categories = categories;
        this.channel_id = channel_id;
        this.description = description;
        this.epgfont_id = epgfont_id;
        this.icon = icon;
        this.start_time_utc_millis = start_time_utc_millis;
        this.end_time_utc_millis = end_time_utc_millis;
        this.title = title;
        this.video_src = video_src;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getEpgfont_id() {
        return epgfont_id;
    }

    public void setEpgfont_id(Long epgfont_id) {
        this.epgfont_id = epgfont_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getStart_time_utc_millis() {
        return start_time_utc_millis;
    }

    public void setStart_time_utc_millis(Long start_time_utc_millis) {
        this.start_time_utc_millis = start_time_utc_millis;
    }

    public Long getEnd_time_utc_millis() {
        return end_time_utc_millis;
    }

    public void setEnd_time_utc_millis(Long end_time_utc_millis) {
        this.end_time_utc_millis = end_time_utc_millis;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_src() {
        return video_src;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }
}
