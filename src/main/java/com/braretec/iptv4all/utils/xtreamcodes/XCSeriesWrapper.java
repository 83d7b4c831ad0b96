/*
 * Mutable holder for one series entry in a listing, with a plain getter and setter for each field
 * and no validation or conversion. itemSeriesID is the int key. itemRating is kept as text while
 * item5based is a float, so the two ratings have different types and neither is derived from the
 * other here. Text fields default to null and numeric ones to 0 until set.
 */
package com.braretec.iptv4all.utils.xtreamcodes;

/**
 * One series of the Xtream Codes get_series answer.
 */
public class XCSeriesWrapper {

    /**
     * An int that defaults to 0, so an unset number reads the same as the number 0.
     */
    private int itemNumber;
    private String itemName;
    /**
     * An int series key, 0 until setItemSeriesID runs; any lookup by series uses this value, not
     * the name.
     */
    private int itemSeriesID;
    private String itemCover;
    private String itemPlot;
    private String itemCast;
    private String itemDirector;
    private String itemGenre;
    /**
     * The release and last-modified values are stored as text and not parsed, so sorting them
     * directly compares strings, not dates.
     */
    private String itemReleaseDate;
    private String itemLastModified;
    private String itemBackdropPath;
    /**
     * Stored as given; nothing here turns it into a playable address.
     */
    private String itemYoutubeTrailer;
    /**
     * The run time is a String, so callers must parse it before any arithmetic.
     */
    private String itemEpisodeRunTime;
    /**
     * This text rating and the float item5based are set separately, so they can disagree if only
     * one is updated.
     */
    private String itemRating;
    private float item5based;
    /**
     * A String like the category holder's categoryID, so matching a series to its category needs
     * equals.
     */
    private String itemCategoryId;

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemSeriesID() {
        return itemSeriesID;
    }

    public void setItemSeriesID(int itemSeriesID) {
        this.itemSeriesID = itemSeriesID;
    }

    public String getItemCover() {
        return itemCover;
    }

    public void setItemCover(String itemCover) {
        this.itemCover = itemCover;
    }

    public String getItemPlot() {
        return itemPlot;
    }

    public void setItemPlot(String itemPlot) {
        this.itemPlot = itemPlot;
    }

    public String getItemCast() {
        return itemCast;
    }

    public void setItemCast(String itemCast) {
        this.itemCast = itemCast;
    }

    public String getItemDirector() {
        return itemDirector;
    }

    public void setItemDirector(String itemDirector) {
        this.itemDirector = itemDirector;
    }

    public String getItemGenre() {
        return itemGenre;
    }

    public void setItemGenre(String itemGenre) {
        this.itemGenre = itemGenre;
    }

    public String getItemReleaseDate() {
        return itemReleaseDate;
    }

    public void setItemReleaseDate(String itemReleaseDate) {
        this.itemReleaseDate = itemReleaseDate;
    }

    public String getItemLastModified() {
        return itemLastModified;
    }

    public void setItemLastModified(String itemLastModified) {
        this.itemLastModified = itemLastModified;
    }

    public String getItemBackdropPath() {
        return itemBackdropPath;
    }

    public void setItemBackdropPath(String itemBackdropPath) {
        this.itemBackdropPath = itemBackdropPath;
    }

    public String getItemYoutubeTrailer() {
        return itemYoutubeTrailer;
    }

    public void setItemYoutubeTrailer(String itemYoutubeTrailer) {
        this.itemYoutubeTrailer = itemYoutubeTrailer;
    }

    public String getItemEpisodeRunTime() {
        return itemEpisodeRunTime;
    }

    public void setItemEpisodeRunTime(String itemEpisodeRunTime) {
        this.itemEpisodeRunTime = itemEpisodeRunTime;
    }

    public String getItemRating() {
        return itemRating;
    }

    public void setItemRating(String itemRating) {
        this.itemRating = itemRating;
    }

    public float getItem5based() {
        return item5based;
    }

    public void setItem5based(float item5based) {
        this.item5based = item5based;
    }

    public String getItemCategoryId() {
        return itemCategoryId;
    }

    public void setItemCategoryId(String itemCategoryId) {
        this.itemCategoryId = itemCategoryId;
    }
}
