/*
 * Holds what M3UParser.parseFile returns: the parsed items, a playlist name and a parameter
 * string, which getSingleParameter reads one key at a time.
 */
package com.braretec.iptv4all.utils.m3u;

import java.util.List;

public class M3UPlaylist {
    public List<M3UItem> playlistItems;
    public String playlistName, playlistParams;

    public List<M3UItem> getPlaylistItems() {
        return playlistItems;
    }
    public String getPlaylistName() { return playlistName; }
    public String getPlaylistParams() { return playlistParams; }

    // Get a single parameter
    public String getSingleParameter(String cmd) {
        String[] single = playlistParams.split(" ");
        for(String item : single) {
            if(item.contains(cmd)) {
                return item.substring(item.indexOf(cmd) + cmd.length()).replace("=", "");
            }
        }
        return "";
    }

    public void setPlaylistItems(List<M3UItem> playlistItems) {
        this.playlistItems = playlistItems;
    }
    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }
    public void setPlaylistParams(String playlistParams) {
        this.playlistParams = playlistParams;
    }
}
