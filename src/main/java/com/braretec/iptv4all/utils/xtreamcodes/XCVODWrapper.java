/*
 * Mutable holder for one movie entry, with one getter and setter for each field. Both ratings are
 * floats, while the container extension, custom SID and direct source are Strings kept exactly as
 * set. Nothing here combines them into a playback URL, unlike the episode holder, which builds its
 * URL from its id and extension.
 */
package com.braretec.iptv4all.utils.xtreamcodes;

/**
 * One movie of the Xtream Codes get_vod_streams answer.
 */
public class XCVODWrapper {

    private int itemNumber;
    private String itemName;
    private String itemStreamType;
    /**
     * An int defaulting to 0, so an unset ID cannot be told apart from an ID of 0.
     */
    private int itemStreamId;
    private String itemStreamIcon;
    /**
     * The two ratings are independent floats with no conversion between them; each keeps whatever
     * its setter was given.
     */
    private float itemRating;
    private float itemRating5based;
    /**
     * The added value is kept as text, not parsed into a date or number.
     */
    private String itemAdded;
    private String itemCategoryID;
    /**
     * When this is joined the way the episode holder joins its extension, with id + "." +
     * extension, it must come without a leading dot.
     */
    private String itemContainerExtension;
    private String itemCustomSID;
    private String itemDirectSource;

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

    public float getItemRating() {
        return itemRating;
    }

    public void setItemRating(float itemRating) {
        this.itemRating = itemRating;
    }

    public float getItemRating5based() {
        return itemRating5based;
    }

    public void setItemRating5based(float itemRating5based) {
        this.itemRating5based = itemRating5based;
    }

    public String getItemAdded() {
        return itemAdded;
    }

    public void setItemAdded(String itemAdded) {
        this.itemAdded = itemAdded;
    }

    public String getItemCategoryID() {
        return itemCategoryID;
    }

    public void setItemCategoryID(String itemCategoryID) {
        this.itemCategoryID = itemCategoryID;
    }

    public String getItemContainerExtension() {
        return itemContainerExtension;
    }

    public void setItemContainerExtension(String itemContainerExtension) {
        this.itemContainerExtension = itemContainerExtension;
    }

    public String getItemCustomSID() {
        return itemCustomSID;
    }

    public void setItemCustomSID(String itemCustomSID) {
        this.itemCustomSID = itemCustomSID;
    }

    public String getItemDirectSource() {
        return itemDirectSource;
    }

    public void setItemDirectSource(String itemDirectSource) {
        this.itemDirectSource = itemDirectSource;
    }
}
