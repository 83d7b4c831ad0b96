/*
 * Holds one row of the playablesettings table as nullable fields that GDAOPlayableSettingsDao
 * copies to and from SQLite. Every field is a wrapper type, so null stands for a NULL column. id
 * stays null until the row is inserted and the DAO writes the new key back through setId.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "playablesettings".
 */
public class GDAOPlayableSettings implements java.io.Serializable {

    private Long id;
    private String name;
    private Long playlist_id;
    private Integer xtream_codes_type;
    private Boolean is_locked;
    private Boolean is_favorite;

    public GDAOPlayableSettings() {
    }

    /**
     * Parameters follow the column order ID through IS_FAVORITE, which
     * GDAOPlayableSettingsDao.readEntity relies on when it passes cursor values by position;
     * reordering them breaks that mapping.
     */
    public GDAOPlayableSettings(Long id, String name, Long playlist_id, Integer xtream_codes_type, Boolean is_locked, Boolean is_favorite) {
        this.id = id;
        this.name = name;
        this.playlist_id = playlist_id;
        this.xtream_codes_type = xtream_codes_type;
        this.is_locked = is_locked;
        this.is_favorite = is_favorite;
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

    public Long getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(Long playlist_id) {
        this.playlist_id = playlist_id;
    }

    public Integer getXtream_codes_type() {
        return xtream_codes_type;
    }

    public void setXtream_codes_type(Integer xtream_codes_type) {
        this.xtream_codes_type = xtream_codes_type;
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
