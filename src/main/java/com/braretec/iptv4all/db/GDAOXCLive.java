/*
 * Carries one row of the xclive table as a mutable bean with fourteen fields, one per column. All
 * fields are boxed types so a NULL column value can be held as null, and the all-arguments
 * constructor lists them in the exact column order used by GDAOXCLiveDao.readEntity, from id to
 * is_favorite. The shape mirrors GDAOTvChannel for id, playlist_id, name and the two flags, and
 * adds Integer and String fields for stream data.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "xclive".
 */
public class GDAOXCLive implements java.io.Serializable {

    /**
     * Null before insertion; GDAOXCLiveDao.updateKeyAfterInsert sets it to the generated row id.
     */
    private Long id;
    private Long playlist_id;
    /**
     * Integer fields are stored in INTEGER columns through bindLong and read back with getInt.
     */
    private Integer number;
    private String name;
    private String stream_type;
    private Integer stream_id;
    private String stream_icon;
    private String epg_channel_id;
    /**
     * Held as a String and stored in a TEXT column, unlike the Integer stream_id.
     */
    private String category_id;
    private Integer tv_archive;
    private String direct_source;
    /**
     * Stored as TEXT, not as a number, although tv_archive beside it is an Integer.
     */
    private String tvarchive_duration;
    /**
     * Stored as INTEGER 1 or 0; null means the column holds NULL, which is distinct from false.
     */
    private Boolean is_locked;
    private Boolean is_favorite;

    public GDAOXCLive() {
    }

    /**
     * Argument order must stay in step with the column offsets in GDAOXCLiveDao.readEntity, since
     * that call passes the values by position.
     */
    public GDAOXCLive(Long id, Long playlist_id, Integer number, String name, String stream_type, Integer stream_id, String stream_icon, String epg_channel_id, String category_id, Integer tv_archive, String direct_source, String tvarchive_duration, Boolean is_locked, Boolean is_favorite) {
        this.id = id;
        this.playlist_id = playlist_id;
        this.number = number;
        this.name = name;
        this.stream_type = stream_type;
        this.stream_id = stream_id;
        this.stream_icon = stream_icon;
        this.epg_channel_id = epg_channel_id;
        this.category_id = category_id;
        this.tv_archive = tv_archive;
        this.direct_source = direct_source;
        this.tvarchive_duration = tvarchive_duration;
        this.is_locked = is_locked;
        this.is_favorite = is_favorite;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(Long playlist_id) {
        this.playlist_id = playlist_id;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public Integer getStream_id() {
        return stream_id;
    }

    public void setStream_id(Integer stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public Integer getTv_archive() {
        return tv_archive;
    }

    public void setTv_archive(Integer tv_archive) {
        this.tv_archive = tv_archive;
    }

    public String getDirect_source() {
        return direct_source;
    }

    public void setDirect_source(String direct_source) {
        this.direct_source = direct_source;
    }

    public String getTvarchive_duration() {
        return tvarchive_duration;
    }

    public void setTvarchive_duration(String tvarchive_duration) {
        this.tvarchive_duration = tvarchive_duration;
    }

    public Boolean getIs_locked() {
        return is_locked;
    }

    public void setIs_locked(Boolean is_locked) {
        this.is_locked = is_locked;
    }

    public Boolean getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(Boolean is_favorite) {
        this.is_favorite = is_favorite;
    }
}
