package com.braretec.iptv4all.model;

/**
 * An item that lists show and the player opens: channel, movie, series, episode or recording.
 */
public interface Playable {

    /**
     * Implementations must also be Serializable; PlayerServiceCommandHelper casts a Playable to
     * Serializable to put it in an intent.
     */
    String getName();

    String getImage_url();

    String getUrl();

    String getSigla();

    String getGroupTitle();

    boolean isLocked();

    boolean isSerie();
}
