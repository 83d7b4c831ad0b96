/*
 * One playable episode that answers the Playable contract from its own fields: title is the name
 * and infoMovieImg is the image. getUrl builds the stream address on demand from the player
 * service's current playlist. It reads the static PlayerService.sService on every call, so the
 * result follows whichever playlist is current at that moment. It returns null when there is no
 * service or no type-2 playlist. The other Playable methods return fixed values.
 */
package com.braretec.iptv4all.utils.xtreamcodes;

import android.net.Uri;

import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;

import java.io.Serializable;

/**
 * One episode of the Xtream Codes get_series_info answer; it plays from the series stream of the
 * current Xtream Codes playlist.
 */
public class XCSeriesEpisodeWrapper implements Playable, Serializable {

    private String id;
    private int episodeNum;
    private String title;
    private String containerExtension;
    private String customSid;
    private String added;
    private int season;
    private String directSource;
    private String infoMovieImg;
    private String infoPlot;
    private String infoReleaseDate;
    private float infoRating;
    private String infoName;
    private int infoDurationSecs;
    private String infoDuration;

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getImage_url() {
        return infoMovieImg;
    }

    @Override
    public String getUrl() {
        // Read fresh on each call instead of being cached, so a playlist switch changes the next
        // URL; this is null before the service is set.
        PlayerService playerService = PlayerService.sService;
        if (playerService != null) {
            Playlist playlist = playerService.getmCurrentPlaylist();

            // type 2 is an Xtream Codes playlist
            if (playlist != null && playlist.getPlayableType() == 2) {
                // The username and password come from the query string of the playlist URI itself.
                Uri uri = Uri.parse(playlist.getUri());
                String username = uri.getQueryParameter("username");
                String password = uri.getQueryParameter("password");

                return uri.getScheme() + "://" + uri.getEncodedAuthority()
                        + "/series/" + username + "/" + password + "/" + id + "." + containerExtension;
            }
        }
        // Reached when there is no service, no current playlist, or a playlist of another type;
        // callers must handle null.
        return null;
    }

    @Override
    public String getSigla() {
        // Episodes carry no sigla or group title, so these return null whatever the fields hold.
        return null;
    }

    @Override
    public String getGroupTitle() {
        return null;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isSerie() {
        return false;
    }

    /**
     * getUrl puts the id into the last path segment as-is, followed by a dot and
     * containerExtension.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setEpisodeNum(int episodeNum) {
        this.episodeNum = episodeNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Joined after the dot by getUrl, so it is expected without a leading dot.
     */
    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }

    public void setCustomSid(String customSid) {
        this.customSid = customSid;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setDirectSource(String directSource) {
        this.directSource = directSource;
    }

    public void setInfoMovieImg(String infoMovieImg) {
        this.infoMovieImg = infoMovieImg;
    }

    public void setInfoPlot(String infoPlot) {
        this.infoPlot = infoPlot;
    }

    public void setInfoReleaseDate(String infoReleaseDate) {
        this.infoReleaseDate = infoReleaseDate;
    }

    public void setInfoRating(float infoRating) {
        this.infoRating = infoRating;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public void setInfoDurationSecs(int infoDurationSecs) {
        this.infoDurationSecs = infoDurationSecs;
    }

    public void setInfoDuration(String infoDuration) {
        this.infoDuration = infoDuration;
    }
}
