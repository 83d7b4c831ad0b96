package com.braretec.iptv4all.model;

/**
 * One playlist type option: the two "%"-separated parts of an R.array.playlist_type item.
 */
public class PlaylistType {

    public String id;
    public String name;

    /**
     * Both parts are stored as given, with no trimming or null check.
     */
    public PlaylistType(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
