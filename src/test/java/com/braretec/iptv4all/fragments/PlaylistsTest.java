/*
 * Covers playlists under Robolectric: the first launch, adding by URL, local file or Xtream Codes
 * login, selecting, editing, deleting, cancelling a load, and load errors. Most tests go through
 * home(), which starts the app from SplashActivity. They then run the LoadPlaylistActivityDialog
 * that appears next until it closes, and check the service's current playlist and the database.
 * Dialogs are driven through ShadowDialog's latest dialog and row menus through the latest popup
 * window. An IptvServer on a local port is started on demand and stopped after each test.
 */
package com.braretec.iptv4all.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.activities.SplashActivity;
import com.braretec.iptv4all.api.API;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.db.object.XCVOD;
import com.braretec.iptv4all.service.PlayerService;
import com.roughike.bottombar.BottomBar;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.EpgFont;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import iptvserver.IptvServer;

/** Playlists: first launch, adding, selecting, editing, deleting and loading them. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    /**
     * Set by home(), by add() when still null, or directly by a test.
     */
    private Host host;
    /**
     * Started on demand by m3u() or by a test; stopServer stops it when one was started.
     */
    private IptvServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Each call fetches the application's current session instead of keeping one.
     */
    private static DaoSession dao() {
        return MyApplication.getInstance().getDaoSession();
    }

    /** Presses a dialog button; the dialog's handler runs its listener on the main looper. */
    private void click(MaterialDialog dialog, DialogAction button) {
        dialog.getActionButton(button).performClick();
        host.run(200);
    }

    /**
     * Writes the text under external storage, creating parent directories first; an existing file
     * is overwritten.
     */
    private static File file(String name, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    /** Adds a playlist row and makes it the current, new playlist in the service, as the add dialogs do. */
    private Playlist add(String name, int type, String uri) {
        // Creates a Host only when none exists yet, so add works without home().
        if (host == null) {
            host = new Host();
        }
        Playlist.createChannel(host.app, dao(), name, type, uri);
        Playlist playlist = Playlist.getByNameAndUrl(dao(), name, uri);
        // The flag true marks the playlist as new, as the add dialogs do.
        PlayerService.sService.setmCurrentPlaylist(playlist, true);
        return playlist;
    }

    private String m3u() throws IOException {
        // The server starts at most once per test, and its port is read back into the URL.
        if (server == null) server = IptvServer.start(0);
        return "http://127.0.0.1:" + server.port() + "/get.php?username=demo&password=demo&type=m3u_plus&output=ts";
    }

    /** Home screen on the playlists page, the sample loaded. */
    private ChooseActivity playlistsPage() {
        // Waits for the sample to load and for the channels tab, then switches to the playlists
        // tab at position 0.
        ChooseActivity home = home();
        load();
        assertTrue(onChannelsTab(home));
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabAtPosition(0, false);
        host.run(500);
        return home;
    }

    /** The home screen switches to the channels tab when the current playlist changes. */
    private boolean onChannelsTab(ChooseActivity home) {
        BottomBar bar = home.findViewById(R.id.bottomBar);
        // Both waits must succeed: the channels tab within 10 seconds, then "#title" in the screen
        // dump within 5 seconds.
        return host.await(() -> bar.getCurrentTab().getId() == R.id.tab_channels, 10) && host.await(() -> shown(home).contains("#title"), 5);
    }

    /** Starts the app from the launcher activity, with the player service not yet bound (a fresh process). */
    private ChooseActivity home() {
        host = new Host();
        PlayerService.sService = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Splash must start the next activity within 10 seconds; startNext then builds
        // ChooseActivity from that intent.
        assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10));
        return host.startNext(ChooseActivity.class);
    }

    /** The load dialog the service opened, shown with the window focus as on a device. */
    private LoadPlaylistActivityDialog dialog() {
        // The intent is consumed here, so a later call waits for a new one.
        assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10));
        android.content.Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(LoadPlaylistActivityDialog.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the consumed intent, and a window-focus change is delivered
        // after setup.
        return Robolectric.buildActivity(LoadPlaylistActivityDialog.class, intent).setup().windowFocusChanged(true).get();
    }

    /** Runs the load dialog the service opened until it closes itself. */
    private LoadPlaylistActivityDialog load() {
        LoadPlaylistActivityDialog dialog = dialog();
        // The dialog must finish itself within 20 seconds.
        assertTrue(host.await(dialog::isFinishing, 20));
        return dialog;
    }

    @Test
    public void firstLaunchCreatesSelectsAndLoadsTheSample() {
        ChooseActivity home = home();
        load();
        // On a first launch the service's current playlist is the one named "Sample", with 6
        // channels.
        Playlist sample = PlayerService.sService.getmCurrentPlaylist();
        assertEquals("Sample", sample.getName());
        assertEquals(6, TvChannel.getByPlaylistId(MyApplication.getInstance().getDaoSession(), sample.getId()).size());
        assertTrue(onChannelsTab(home));
        String screen = Host.dump(home.getWindow().getDecorView(), "");
        assertTrue(screen.contains("Demo News"));
    }

    @Test
    public void addByUrlListsSelectsAndLoadsItWithItsEpgSource() throws IOException {
        ChooseActivity home = playlistsPage();
        home.findViewById(R.id.action_add_list).performClick();
        click((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE); // type 0: URL
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // OK stays disabled until the URL and name fields are filled in.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        ((EditText) dialog.getCustomView().findViewById(R.id.playlist_url)).setText(m3u());
        ((EditText) dialog.getCustomView().findViewById(R.id.playlistName)).setText("Demo");
        click(dialog, DialogAction.POSITIVE);
        load();
        Playlist demo = PlayerService.sService.getmCurrentPlaylist();
        assertEquals("Demo", demo.getName());
        assertTrue(TvChannel.getByPlaylistId(dao(), demo.getId()).size() > 0);
        assertTrue(TvChannel.getByPlaylistIdGroups(dao(), demo.getId()).size() > 1);
        // The EPG source expected is the server's xmltv.php with the same login as the playlist
        // URL.
        EpgFont epg = EpgFont.getByURL(dao(), "http://127.0.0.1:" + server.port() + "/xmltv.php?username=demo&password=demo");
        // Guide programmes must appear in the database within 20 seconds.
        assertTrue(host.await(() -> dao().getGDAOEpgProgramDao().count() > 0, 20));
        assertTrue(epg.getEnabled());
        // The screen dump shows text in quotes, so this finds the playlist name as a row label.
        assertTrue(shown(home).contains("\"Demo\""));
    }

    private static String shown(ChooseActivity home) {
        return Host.dump(home.getWindow().getDecorView(), "");
    }

    @Test
    public void addLocalFileThroughTheChooser() throws IOException {
        // The folder name and the file name both contain a space, which the chooser must handle.
        File list = file("my lists/local list.m3u", "#EXTM3U\n#EXTINF:-1 tvg-id=\"a\" group-title=\"Local\",Local One\nhttp://127.0.0.1:1/a.ts\n");
        ChooseActivity home = playlistsPage();
        home.findViewById(R.id.action_add_list).performClick();
        MaterialDialog types = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 2 in the type list is the local-file choice; xtreamForm uses index 1.
        list(types).setItemChecked(2, true);
        click(types, DialogAction.POSITIVE);
        // The chooser lists folders with a trailing slash, so the folder is opened first and the
        // file picked second.
        pick(list.getParentFile().getName() + "/");
        pick(list.getName());
        load();
        Playlist local = PlayerService.sService.getmCurrentPlaylist();
        // For a local file the playlist's URI is the file's path.
        assertEquals(list.getPath(), local.getUri());
        assertEquals("Local One", TvChannel.getByPlaylistId(dao(), local.getId()).get(0).getName());
    }

    private static ListView list(Dialog dialog) {
        // The dialog's list is the first child of its custom frame.
        return (ListView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
    }

    private void pick(String name) {
        ListView files = list(ShadowDialog.getLatestDialog());
        for (int i = 0; i < files.getCount(); i++) {
            // Entries are compared by toString, and the click is sent with no view.
            if (files.getItemAtPosition(i).toString().equals(name)) {
                files.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void rowTapSelectsAnotherPlaylistAndLoadsItWhenStale() throws IOException {
        ChooseActivity home = playlistsPage();
        Playlist.createChannel(host.app, dao(), "Other", 1, file("other.m3u", "#EXTM3U\n#EXTINF:-1,Other One\nhttp://127.0.0.1:1/o.ts\n").getPath());
        Playlist other = Playlist.getByNameAndUrl(dao(), "Other", new File(Environment.getExternalStorageDirectory(), "other.m3u").getPath());
        // The update time is in seconds and set 7 hours, 25200 seconds, in the past, so selecting
        // the playlist must reload it.
        Playlist.editUpdateTime(dao(), other, System.currentTimeMillis() / 1000 - 7 * 3600);
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabAtPosition(0, false);
        assertTrue(host.await(() -> shown(home).contains("\"Other\""), 5));
        RecyclerView rows = home.findViewById(R.id.rv_items);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick(); // rows by name: Other, Sample
        load();
        assertEquals("Other", PlayerService.sService.getmCurrentPlaylist().getName());
        assertEquals(1, TvChannel.getByPlaylistId(dao(), other.getId()).size());
        assertTrue(onChannelsTab(home));
    }

    @Test
    public void cancelStopsLoadingAndDropsTheNewPlaylist() throws IOException {
        // Cancelling while the new playlist is still loading closes the dialog and deletes the
        // playlist row.
        Playlist demo = add("Demo", 0, m3u());
        LoadPlaylistActivityDialog dialog = dialog();
        dialog.findViewById(R.id.btn_cancel_loading).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(null, Playlist.getById(dao(), demo.getId()));
    }

    @Test
    public void cancelDuringTheVodStepStartsNoSeriesStepAndWritesNoMoreRows() throws Exception {
        host = new Host();
        server = IptvServer.start(0);
        List<String> actions = new CopyOnWriteArrayList<>();
        CountDownLatch atVod = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        // Records every request's action parameter and holds the get_vod_streams request until the
        // test has pressed cancel.
        API.sHttpClient = API.sHttpClient.newBuilder().addInterceptor(chain -> {
            String action = String.valueOf(chain.request().url().queryParameter("action"));
            actions.add(action);
            if (action.equals("get_vod_streams")) {
                atVod.countDown();
                try {
                    cancelled.await();
                } catch (InterruptedException e) {
                    // An interrupt is turned into an InterruptedIOException, so OkHttp reports it
                    // as an I/O failure.
                    throw new InterruptedIOException();
                }
            }
            return chain.proceed(chain.request());
        }).build();
        String url = "http://127.0.0.1:" + server.port() + "/player_api.php?username=demo&password=demo";
        Playlist.createChannel(host.app, dao(), "XC", 2, url, API.parseXtreamCodesPlaylistLogin(url));
        Playlist xc = Playlist.getByNameAndUrl(dao(), "XC", url);
        PlayerService.sService.setmCurrentPlaylist(xc, true);
        LoadPlaylistActivityDialog dialog = dialog();
        // Waits until the load is blocked at the VOD request, then cancels, and only then lets the
        // request go on.
        assertTrue(host.await(() -> atVod.getCount() == 0, 20));
        dialog.findViewById(R.id.btn_cancel_loading).performClick();
        cancelled.countDown();
        host.run(2000);
        // The series request was never sent, and no playlist, VOD or series rows remain.
        assertFalse(actions.toString(), actions.contains("get_series"));
        assertEquals(null, Playlist.getById(dao(), xc.getId()));
        assertEquals(0, XCVOD.getByPlaylistId(dao(), xc.getId()).size());
        assertEquals(0, XCSerie.getByPlaylistId(dao(), xc.getId()).size());
    }

    @Test
    public void loadingErrorsShowTheMessageForTheirCode() throws IOException {
        // Each case pairs a source with the string resource its error dialog must show: an
        // unreachable port gives error 2, and an empty or malformed file gives error 4.
        String[][] cases = {
                {"http://127.0.0.1:1/unreachable.m3u", "TRANS_LOADPLAYLIST_ERROR_2"},
                {file("empty.m3u", "").getPath(), "TRANS_LOADPLAYLIST_ERROR_4"},
                {file("malformed.m3u", "#EXTM3U\nnot a playlist\n").getPath(), "TRANS_LOADPLAYLIST_ERROR_4"}};
        for (String[] loading : cases) {
            // Sources that start with http are added as type 0, files as type 1.
            add(loading[0], loading[0].startsWith("http") ? 0 : 1, loading[0]);
            dialog();
            assertTrue(host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20));
            // The message is looked up by resource name and then searched for in the dialog's view
            // dump.
            String message = host.app.getString(host.app.getResources().getIdentifier(loading[1], "string", host.app.getPackageName()));
            assertTrue(loading[0], Host.dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "").contains(message));
            ShadowDialog.getLatestDialog().dismiss();
            // The reset makes the next case see only its own dialog.
            ShadowDialog.reset();
        }
    }

    @Test
    public void m3uChannelIdIsTheTvgIdAndTheEpgUrlEndsWithItsAttribute() throws IOException {
        // The header carries two guide attributes, and only the url-tvg address is checked below.
        // The third entry's title has commas in it.
        Playlist playlist = add("Rules", 1, file("rules.m3u", "#EXTM3U url-tvg=\"http://127.0.0.1:1/epg.xml\" x-tvg-url=\"http://127.0.0.1:1/b.xml\"\n"
                + "#EXTINF:-1 tvg-id=\"bbc1.uk\" tvg-name=\"BBC One\" tvg-logo=\"http://x/l.png\" group-title=\"UK\",BBC One HD\nhttp://127.0.0.1:1/1.ts\n"
                + "#EXTINF:-1 tvg-id=\"news.uk\",UK News\nhttp://127.0.0.1:1/2.ts\n"
                + "#EXTINF:-1 tvg-id=\"w.uk\",News, Sport, Weather\nhttp://127.0.0.1:1/3.ts\n").getPath());
        load();
        java.util.List<com.braretec.iptv4all.model.Playable> channels = TvChannel.getByPlaylistId(dao(), playlist.getId());
        // A channel's sigla is its tvg-id.
        assertEquals("bbc1.uk", ((TvChannel) channels.get(0)).getSigla());
        assertEquals("news.uk", ((TvChannel) channels.get(1)).getSigla());
        // The whole text after the first comma is kept, so the name is "News, Sport, Weather".
        assertEquals("News, Sport, Weather", channels.get(2).getName());
        assertEquals("http://127.0.0.1:1/3.ts", channels.get(2).getUrl());
        assertTrue(EpgFont.getByURL(dao(), "http://127.0.0.1:1/epg.xml") != null);
    }

    @Test
    public void xtreamCodesAccountLogsInAndLoadsLiveVodAndSeries() throws IOException {
        ChooseActivity home = playlistsPage();
        // The server starts after the sample has loaded, because the sample does not use it.
        server = IptvServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        // An empty password gives the fill-in toast; a wrong one gives the error toast within 10
        // seconds.
        xtreamForm(home, base, "demo", "");
        assertEquals("Fill Server Url/Username/Password", ShadowToast.getTextOfLatestToast());
        click(xtreamForm(home, base, "demo", "wrong"), DialogAction.POSITIVE);
        assertTrue(host.await(() -> "Error, Please try again 2".equals(ShadowToast.getTextOfLatestToast()), 10));
        // The user goes to another tab while the login runs: the account is still added.
        xtreamForm(home, base, "demo", "demo").getActionButton(DialogAction.POSITIVE).performClick();
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabAtPosition(2, false);
        // The tab change happens while the login is running, and the account is still added and
        // loaded.
        load();
        assertTrue(onChannelsTab(home));
        Playlist xc = PlayerService.sService.getmCurrentPlaylist();
        assertEquals("XC", xc.getName());
        assertTrue(XCLive.getByPlaylistId(dao(), xc.getId()).size() > 0);
        assertTrue(XCVOD.getByPlaylistId(dao(), xc.getId()).size() > 0);
        assertTrue(XCSerie.getByPlaylistId(dao(), xc.getId()).size() > 0);
        // The account's guide is added with next_days=3 in its URL.
        assertTrue(EpgFont.getByURL(dao(), base + "/xmltv.php?next_days=3&username=demo&password=demo") != null);
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabAtPosition(0, false);
        // Back on the playlists tab, the row shows the account's status line.
        assertTrue(host.await(() -> shown(home).contains("Status: Active Expiration Date: "), 5));
    }

    /** Opens the Xtream Codes form from the FAB and fills it in; an empty password is tried with OK. */
    private MaterialDialog xtreamForm(ChooseActivity home, String server, String user, String password) {
        home.findViewById(R.id.action_add_list).performClick();
        MaterialDialog types = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 1 in the type list is Xtream Codes.
        list(types).setItemChecked(1, true);
        click(types, DialogAction.POSITIVE);
        MaterialDialog form = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.getCustomView().findViewById(R.id.playlist_server_url)).setText(server);
        ((EditText) form.getCustomView().findViewById(R.id.playlist_username)).setText(user);
        ((EditText) form.getCustomView().findViewById(R.id.playlist_password)).setText(password);
        ((EditText) form.getCustomView().findViewById(R.id.playlist_name)).setText("XC");
        // Only the empty-password case presses OK here; the other cases hand the form back to the
        // caller.
        if (password.isEmpty()) click(form, DialogAction.POSITIVE);
        return form;
    }

    @Test
    public void editAndDeleteAPlaylistFromItsRowMenu() {
        ChooseActivity home = playlistsPage();
        // The id is kept so the row can be checked after the rename and after the delete.
        Long id = PlayerService.sService.getmCurrentPlaylist().getId();
        rowMenu(home, R.id.menu_edit);
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.getCustomView().findViewById(R.id.playlistName)).setText("Renamed");
        ((EditText) edit.getCustomView().findViewById(R.id.playlist_url)).setText("test://renamed");
        click(edit, DialogAction.POSITIVE);
        assertTrue(host.await(() -> shown(home).contains("\"Renamed\""), 5));
        // The new URL is written to the same row, which keeps its id.
        assertEquals("test://renamed", Playlist.getById(dao(), id).getUri());
        rowMenu(home, R.id.menu_delete);
        click((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE);
        assertTrue(host.await(() -> !shown(home).contains("\"Renamed\""), 5));
        // Deleting the playlist also removes its channels.
        assertEquals(0, TvChannel.getByPlaylistId(dao(), id).size());
    }

    @Test
    public void editAnXtreamAccountKeepsItsServerAddress() throws IOException {
        ChooseActivity home = playlistsPage();
        // The result is ignored; the call starts the server that Playlists.xtream is given.
        m3u();
        Playlist account = com.braretec.iptv4all.Playlists.xtream(host, server);
        assertTrue(onChannelsTab(home));
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabAtPosition(0, false);
        host.run(500);
        rowMenu(home, R.id.menu_edit);
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.getCustomView().findViewById(R.id.playlist_name)).setText("Renamed XC");
        click(edit, DialogAction.POSITIVE);
        Playlist edited = Playlist.getById(dao(), account.getId());
        assertEquals("Renamed XC", edited.getName());
        // Only the name was edited, so the stored URI still holds the server address and login.
        assertEquals("http://127.0.0.1:" + server.port() + "/player_api.php?username=demo&password=demo", edited.getUri());
    }

    /**
     * Waits up to 10 seconds for a first row, opens its more-options menu, and clicks every entry
     * with the given id.
     */
    private void rowMenu(ChooseActivity home, int item) {
        assertTrue(host.await(() -> home.findViewById(R.id.rv_items) != null
                && ((RecyclerView) home.findViewById(R.id.rv_items)).findViewHolderForAdapterPosition(0) != null, 10));
        RecyclerView rows = home.findViewById(R.id.rv_items);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_moreoptions).performClick();
        ListView items = listIn(shadowOf(host.app).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getCount(); i++) {
            if (((android.view.MenuItem) items.getItemAtPosition(i)).getItemId() == item) {
                items.performItemClick(null, i, i);
            }
        }
    }

    /**
     * The top view must be a ListView or a ViewGroup. The search is depth-first and skips children
     * that are not groups.
     */
    private static ListView listIn(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ListView list = group.getChildAt(i) instanceof android.view.ViewGroup ? listIn(group.getChildAt(i)) : null;
            if (list != null) return list;
        }
        return null;
    }
}
