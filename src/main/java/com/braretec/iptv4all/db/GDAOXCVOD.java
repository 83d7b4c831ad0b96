/*
 * Carries one VOD entry as a plain bean of sixteen nullable fields, with a no-argument
 * constructor, an all-field constructor, and one getter and one setter per field. No accessor does
 * more than read or write its single field. Wrapper types keep a missing value as null instead of
 * 0 or false.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "xcvod".
 */
public class GDAOXCVOD implements java.io.Serializable {

    private Long id;
    private Long playlist_id;
    private Integer number;
    private String name;
    private String stream_type;
    private Integer stream_id;
    private String stream_icon;
    /**
     * Unlike GDAOXCSeries, where rating is a String, both rating values here are Float, so copying
     * a rating between the two types needs an explicit conversion.
     */
    private Float rating;
    private Float rating_5based;
    private String added;
    private String category_id;
    private String container_extension;
    private String custom_sid;
    private String direct_source;
    /**
     * Boolean rather than boolean, so null means the flag was never set, which is distinct from
     * false; unboxing a null flag in a condition throws NullPointerException.
     */
    private Boolean is_locked;
    private Boolean is_favorite;

    /**
     * Every getter returns null until the matching setter or the full constructor has run.
     */
    public GDAOXCVOD() {
    }

    /**
     * Parameters follow field declaration order. Neighbours such as rating and rating_5based, the
     * four Strings from category_id to direct_source, or the two flags share a type, so swapped
     * arguments compile without complaint.
     */
    public GDAOXCVOD(Long id, Long playlist_id, Integer number, String name, String stream_type, Integer stream_id, String stream_icon, Float rating, Float rating_5based, String added, String category_id, String container_extension, String custom_sid, String direct_source, Boolean is_locked, Boolean is_favorite) {
        this.id = id;
        this.playlist_id = playlist_id;
        this.number = number;
        this.name = name;
        this.stream_type = stream_type;
        this.stream_id = stream_id;
        this.stream_icon = stream_icon;
        this.rating = rating;
        this.rating_5based = rating_5based;
        this.added = added;
        this.category_id = category_id;
        this.container_extension = container_extension;
        this.custom_sid = custom_sid;
        this.direct_source = direct_source;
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

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Float getRating_5based() {
        return rating_5based;
    }

    public void setRating_5based(Float rating_5based) {
        this.rating_5based = rating_5based;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public String getCustom_sid() {
        return custom_sid;
    }

    public void setCustom_sid(String custom_sid) {
        this.custom_sid = custom_sid;
    }

    public String getDirect_source() {
        return direct_source;
    }

    public void setDirect_source(String direct_source) {
        this.direct_source = direct_source;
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
