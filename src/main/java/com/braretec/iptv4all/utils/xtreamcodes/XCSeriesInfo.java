package com.braretec.iptv4all.utils.xtreamcodes;

import java.util.ArrayList;

/**
 * The seasons and episodes of one series, from the Xtream Codes get_series_info answer.
 */
public class XCSeriesInfo {
    /**
     * Both lists are null until set. The setters keep the given lists themselves rather than
     * copies, so the caller's later changes show through.
     */
    private ArrayList<XCSeriesEpisodeWrapper> mSeriesEpisodes;
    private ArrayList<XCSeriesSeasonWrapper> mSeriesSeasons;

    public ArrayList<XCSeriesEpisodeWrapper> getmSeriesEpisodes() {
        return mSeriesEpisodes;
    }

    public void setmSeriesEpisodes(ArrayList<XCSeriesEpisodeWrapper> mSeriesEpisodes) {
        this.mSeriesEpisodes = mSeriesEpisodes;
    }

    public void setmSeriesSeasons(ArrayList<XCSeriesSeasonWrapper> mSeriesSeasons) {
        this.mSeriesSeasons = mSeriesSeasons;
    }
}
