/*
 * Holder for one season that is filled only through setters. Its three counters, episodeCount, id
 * and number, are ints that default to 0. Its five text fields stay null until set.
 */
package com.braretec.iptv4all.utils.xtreamcodes;

/**
 * One season of the Xtream Codes get_series_info answer.
 */
public class XCSeriesSeasonWrapper {

    private String airDate;
    private int episodeCount;
    private int id;
    private String name;
    private String overview;
    private int number;
    private String cover;
    /**
     * cover and coverbig are two separate image Strings, and each is set independently.
     */
    private String coverbig;

    public void setAirDate(String airDate) {
        this.airDate = airDate;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverbig(String coverbig) {
        this.coverbig = coverbig;
    }
}
