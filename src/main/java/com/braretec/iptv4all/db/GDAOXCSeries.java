/*
 * Holds one row of the xcseries table as a plain bean with twenty nullable fields, a constructor
 * that sets them all in column order, and a getter and setter for each. GDAOXCSeriesDao builds
 * instances from a cursor through the full constructor or the setters. It reads them back through
 * the getters when it binds an insert or update, so the field, constructor and column orders must
 * stay aligned. Every field uses a wrapper type, so a SQL NULL becomes Java null rather than 0 or
 * false.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "xcseries".
 */
public class GDAOXCSeries implements java.io.Serializable {

    /**
     * Primary key. It is null on a new object, which leaves the INTEGER PRIMARY KEY AUTOINCREMENT
     * column to pick the value. GDAOXCSeriesDao.updateKeyAfterInsert sets it once the row is
     * written.
     */
    private Long id;
    private Long playlist_id;
    private Integer number;
    private String name;
    /**
     * Stored in its own SERIES_ID column and separate from id; the DAO assigns only id and never
     * touches this value.
     */
    private Integer series_id;
    private String cover;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    private String release_date;
    private String last_modified;
    private String backdrop_path;
    private String youtube_trailer;
    private String episode_run_time;
    /**
     * Kept as text in column RATING, unlike rating_5based, which is a Float stored as REAL;
     * nothing in this class converts one into the other.
     */
    private String rating;
    private Float rating_5based;
    private String category_id;
    /**
     * The DAO writes this as INTEGER 1 or 0 and reads any non-zero value back as true; null stays
     * NULL.
     */
    private Boolean is_locked;
    private Boolean is_favorite;

    /**
     * Leaves every field null; GDAOXCSeriesDao.readEntity(Cursor, entity, offset) can then fill
     * such an object through the setters.
     */
    public GDAOXCSeries() {
    }

    /**
     * Parameter order is the column order 0 to 19 of GDAOXCSeriesDao.Properties, and readEntity
     * passes cursor values by position. Moving a parameter would put values in the wrong fields
     * without a compile error wherever neighbours share a type, such as the String run from cover
     * to rating.
     */
    public GDAOXCSeries(Long id, Long playlist_id, Integer number, String name, Integer series_id, String cover, String plot, String cast, String director, String genre, String release_date, String last_modified, String backdrop_path, String youtube_trailer, String episode_run_time, String rating, Float rating_5based, String category_id, Boolean is_locked, Boolean is_favorite) {
        this.id = id;
        this.playlist_id = playlist_id;
        this.number = number;
        this.name = name;
        this.series_id = series_id;
        this.cover = cover;
        this.plot = plot;
        this.cast = cast;
        this.director = director;
        this.genre = genre;
        this.release_date = release_date;
        this.last_modified = last_modified;
        this.backdrop_path = backdrop_path;
        this.youtube_trailer = youtube_trailer;
        this.episode_run_time = episode_run_time;
        this.rating = rating;
        this.rating_5based = rating_5based;
        this.category_id = category_id;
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

    public Integer getSeries_id() {
        return series_id;
    }

    public void setSeries_id(Integer series_id) {
        this.series_id = series_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getBackdrop_path() {
        return backdrop_path;
    }

    public void setBackdrop_path(String backdrop_path) {
        this.backdrop_path = backdrop_path;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    public void setYoutube_trailer(String youtube_trailer) {
        this.youtube_trailer = youtube_trailer;
    }

    public String getEpisode_run_time() {
        return episode_run_time;
    }

    public void setEpisode_run_time(String episode_run_time) {
        this.episode_run_time = episode_run_time;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Float getRating_5based() {
        return rating_5based;
    }

    public void setRating_5based(Float rating_5based) {
        this.rating_5based = rating_5based;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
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
