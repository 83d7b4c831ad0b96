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
    private String coverbig;

    public String getAirDate() {
        return airDate;
    }

    public void setAirDate(String airDate) {
        this.airDate = airDate;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverbig() {
        return coverbig;
    }

    public void setCoverbig(String coverbig) {
        this.coverbig = coverbig;
    }
}
