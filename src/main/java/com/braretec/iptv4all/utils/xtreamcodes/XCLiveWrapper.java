/*
 * Mutable holder for one live stream entry, with a getter and setter for each field and no checks.
 * The numeric values itemNumber, itemStreamId and itemTVArchive are ints that default to 0. The
 * category and EPG channel IDs, the direct source and the archive duration are Strings that
 * default to null.
 */
package com.braretec.iptv4all.utils.xtreamcodes;

/**
 * One stream of the Xtream Codes get_live_streams answer.
 */
public class XCLiveWrapper {

    private int itemNumber;
    private String itemName;
    private String itemStreamType;
    /**
     * An int, so an unset ID and a real ID of 0 cannot be told apart.
     */
    private int itemStreamId;
    private String itemStreamIcon;
    private String itemEpgChannelID;
    /**
     * A String, like categoryID in the category holder, so matching a stream to its category needs
     * equals rather than ==.
     */
    private String itemCategoryID;
    /**
     * The archive value is an int while its duration at itemTvArchiveDuration is a String; callers
     * combining the two must convert the duration themselves.
     */
    private int itemTVArchive;
    private String itemDirectSource;
    private String itemTvArchiveDuration;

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

    public String getItemStreamType() {
        return itemStreamType;
    }

    public void setItemStreamType(String itemStreamType) {
        this.itemStreamType = itemStreamType;
    }

    public int getItemStreamId() {
        return itemStreamId;
    }

    public void setItemStreamId(int itemStreamId) {
        this.itemStreamId = itemStreamId;
    }

    public String getItemStreamIcon() {
        return itemStreamIcon;
    }

    public void setItemStreamIcon(String itemStreamIcon) {
        this.itemStreamIcon = itemStreamIcon;
    }

    public String getItemEpgChannelID() {
        return itemEpgChannelID;
    }

    public void setItemEpgChannelID(String itemEpgChannelID) {
        this.itemEpgChannelID = itemEpgChannelID;
    }

    public String getItemCategoryID() {
        return itemCategoryID;
    }

    public void setItemCategoryID(String itemCategoryID) {
        this.itemCategoryID = itemCategoryID;
    }

    public int getItemTVArchive() {
        return itemTVArchive;
    }

    public void setItemTVArchive(int itemTVArchive) {
        this.itemTVArchive = itemTVArchive;
    }

    public String getItemDirectSource() {
        return itemDirectSource;
    }

    public void setItemDirectSource(String itemDirectSource) {
        this.itemDirectSource = itemDirectSource;
    }

    public String getItemTvArchiveDuration() {
        return itemTvArchiveDuration;
    }

    public void setItemTvArchiveDuration(String itemTvArchiveDuration) {
        this.itemTvArchiveDuration = itemTvArchiveDuration;
    }
}
