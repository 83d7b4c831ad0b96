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
        PlayerService playerService = PlayerService.sService;
        if (playerService != null) {
            Playlist playlist = playerService.getmCurrentPlaylist();

            // type 2 is an Xtream Codes playlist
            if (playlist != null && playlist.getPlayableType() == 2) {
                Uri uri = Uri.parse(playlist.getUri());
                String username = uri.getQueryParameter("username");
                String password = uri.getQueryParameter("password");

                return uri.getScheme() + "://" + uri.getEncodedAuthority()
                        + "/series/" + username + "/" + password + "/" + id + "." + containerExtension;
            }
        }
        return null;
    }

    @Override
    public String getSigla() {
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public void setEpisodeNum(int episodeNum) {
        this.episodeNum = episodeNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }

    public String getCustomSid() {
        return customSid;
    }

    public void setCustomSid(String customSid) {
        this.customSid = customSid;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getDirectSource() {
        return directSource;
    }

    public void setDirectSource(String directSource) {
        this.directSource = directSource;
    }

    public String getInfoMovieImg() {
        return infoMovieImg;
    }

    public void setInfoMovieImg(String infoMovieImg) {
        this.infoMovieImg = infoMovieImg;
    }

    public String getInfoPlot() {
        return infoPlot;
    }

    public void setInfoPlot(String infoPlot) {
        this.infoPlot = infoPlot;
    }

    public String getInfoReleaseDate() {
        return infoReleaseDate;
    }

    public void setInfoReleaseDate(String infoReleaseDate) {
        this.infoReleaseDate = infoReleaseDate;
    }

    public float getInfoRating() {
        return infoRating;
    }

    public void setInfoRating(float infoRating) {
        this.infoRating = infoRating;
    }

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public int getInfoDurationSecs() {
        return infoDurationSecs;
    }

    public void setInfoDurationSecs(int infoDurationSecs) {
        this.infoDurationSecs = infoDurationSecs;
    }

    public String getInfoDuration() {
        return infoDuration;
    }

    public void setInfoDuration(String infoDuration) {
        this.infoDuration = infoDuration;
    }
}
