/*
 * Test helper that stores a demo playlist pointing at the local IptvServer, makes it current in
 * PlayerService and waits for the loading dialog to finish. It can then open the home screen on
 * its channels tab and tap list rows by their visible text. m3u and xtream build the URL from
 * server.port() and pass the row they read back to load. channelsTab needs a playlist that already
 * has a database id, and tap needs the row to be on screen.
 */
package com.braretec.iptv4all;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.api.API;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.service.PlayerService;

import org.robolectric.Robolectric;

import iptvserver.IptvServer;

/** Playlists from the server stand-in, made current and loaded the way the app does it. */
public class Playlists {

    public static Playlist m3u(Host host, IptvServer server) {
        String url = "http://127.0.0.1:" + server.port() + "/get.php?username=demo&password=demo&type=m3u_plus&output=ts";
        // Type 0 with the m3u_plus URL. The return value of createChannel is not used; the row is
        // read back by the same name and URL.
        Playlist.createChannel(host.app, dao(), "Demo", 0, url);
        return load(host, Playlist.getByNameAndUrl(dao(), "Demo", url));
    }

    public static Playlist xtream(Host host, IptvServer server) {
        String url = "http://127.0.0.1:" + server.port() + "/player_api.php?username=demo&password=demo";
        // Type 2 with the player_api URL, plus the login that API.parseXtreamCodesPlaylistLogin
        // parses from that same URL.
        Playlist.createChannel(host.app, dao(), "Demo XC", 2, url, API.parseXtreamCodesPlaylistLogin(url));
        return load(host, Playlist.getByNameAndUrl(dao(), "Demo XC", url));
    }

    private static Playlist load(Host host, Playlist playlist) {
        // PlayerService.sService must already be set, or this line throws. The next started
        // activity is expected to be the loading dialog, and the test fails if it has not finished
        // within the limit of 30.
        PlayerService.sService.setmCurrentPlaylist(playlist, true);
        LoadPlaylistActivityDialog dialog = host.startNext(LoadPlaylistActivityDialog.class);
        assertTrue(host.await(dialog::isFinishing, 30));
        return playlist;
    }

    /** The home screen on its channels tab, for the given (recent) playlist. */
    public static ChooseActivity channelsTab(Host host, Playlist playlist) {
        // Clearing the first-launch flag and storing this playlist's id as the recent one make the
        // screen start as it does for a returning user with this playlist.
        Preferences.setBooleanSetting(R.string.pref_key_is_first_launch, false);
        Setting.setSetting(dao(), "setting_key.recent_playlist_id", Long.toString(playlist.getId()));
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        host.run(300);
        // Tab 1 is the channels tab. The run after it gives the list time to fill before callers
        // tap rows.
        home.mBottomBar.selectTabAtPosition(1, false);
        host.run(1500);
        return home;
    }

    /** Taps the list row showing the given name. */
    public static void tap(View root, String name) {
        View row = find(root, name);
        // Climbs from the matching TextView to the direct child of a RecyclerView, which is the
        // row, so the click goes to the row. If the name is not shown, find returns null and this
        // loop throws.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /**
     * Depth-first search that returns the first visible TextView whose text equals text exactly,
     * or null. isShown skips views hidden by themselves or by an ancestor.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static DaoSession dao() {
        return MyApplication.getInstance().getDaoSession();
    }
}
