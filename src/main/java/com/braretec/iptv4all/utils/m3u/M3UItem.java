/*
 * Mutable holder for one playlist entry. Each private field is read and written only through its
 * getter and setter pair, with no validation or conversion. Every field stays null until its
 * setter runs.
 */
package com.braretec.iptv4all.utils.m3u;

/**
 * One #EXTINF entry of an M3U playlist.
 */
public class M3UItem {

    private String itemName;
    private String itemUrl;
    private String itemIcon;
    /**
     * Read and written as given, with no trimming or mapping, like the other fields.
     */
    private String itemSigla;
    private String itemGroupName;
    private String itemEpgName;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemSigla() {
        return itemSigla;
    }

    public void setItemSigla(String itemSigla) {
        this.itemSigla = itemSigla;
    }

    public String getItemGroupName() {
        return itemGroupName;
    }

    public void setItemGroupName(String itemGroupName) {
        this.itemGroupName = itemGroupName;
    }

    public String getItemEpgName() {
        return itemEpgName;
    }

    public void setItemEpgName(String itemEpgName) {
        this.itemEpgName = itemEpgName;
    }
}
