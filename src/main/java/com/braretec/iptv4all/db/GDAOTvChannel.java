/*
 * Carries one channel row as a mutable bean with a field per column of the tvchannel table. Every
 * field is a boxed type so that a NULL column value can be held as null, and the all-arguments
 * constructor takes the values in exactly the column order that GDAOTvChannelDao.readEntity reads
 * them, from id through is_favorite.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "tvchannel".
 */
public class GDAOTvChannel implements java.io.Serializable {

    /**
     * Null until the row is inserted; GDAOTvChannelDao.updateKeyAfterInsert then sets it from the
     * new row id.
     */
    private Long id;
    /**
     * Stored as a plain INTEGER column with no REFERENCES clause, so the database does not check
     * it against any other table.
     */
    private Long playlist_id;
    private String name;
    private String url;
    private String image_url;
    private String sigla;
    private String group_title;
    private String epg_name;
    /**
     * Persisted as INTEGER 1 or 0; null stays null rather than being read back as false.
     */
    private Boolean is_locked;
    private Boolean is_favorite;

    public GDAOTvChannel() {
    }

    public GDAOTvChannel(Long id, Long playlist_id, String name, String url, String image_url, String sigla, String group_title, String epg_name, Boolean is_locked, Boolean is_favorite) {
        this.id = id;
        this.playlist_id = playlist_id;
        this.name = name;
        this.url = url;
        this.image_url = image_url;
        this.sigla = sigla;
        this.group_title = group_title;
        this.epg_name = epg_name;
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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getEpg_name() {
        return epg_name;
    }

    public void setEpg_name(String epg_name) {
        this.epg_name = epg_name;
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
