/*
 * Tests the EPG page of the home screen against a local IPTV server that serves an XMLTV guide.
 * Each test starts the server, builds the guide URL from the port it reports, and stops it
 * afterwards. Sources are added through the add dialog or created straight in the database, then
 * checked through their list rows, the rows' more-options menus and the stored EpgFont, EpgChannel
 * and EpgProgram records. The last test checks that the page's event receivers are registered once
 * and that the pages leave with their tab.
 */
package com.braretec.iptv4all.fragments.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.EpgChannel;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.helpers.EventsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import iptvserver.IptvServer;

/** The EPG page of the home screen: sources added by URL, listed, updated against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EpgFragmentTest {
    private IptvServer server;
    private String guide;
    private Host host;
    private DaoSession dao;

    @Before
    public void setUp() throws Exception {
        server = IptvServer.start(0);
        // The URL uses the port the server reports, so no fixed port is needed.
        guide = "http://127.0.0.1:" + server.port() + "/xmltv.php?username=demo&password=demo";
        host = new Host();
        dao = MyApplication.getInstance().getDaoSession();
    }

    @After
    public void tearDown() {
        // Stops the server so later tests do not share it.
        server.stop();
    }

    private ChooseActivity epgPage() {
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        host.run(500);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        host.run(500);
        return home;
    }

    /** The row of the EPG list showing the given name. */
    private View row(ChooseActivity home, String name) {
        for (EpgFragment f : Host.fragments(home, EpgFragment.class)) {
            // Only rows laid out as children of rvItems are searched, so a row must be on screen
            // to be found; every EpgFragment present is checked.
            ViewGroup list = f.rvItems;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) return row;
            }
        }
        // A missing row fails the test with its name.
        throw new AssertionError("no row " + name);
    }

    /** Picks an item of the row's more-options menu. */
    private void menu(ChooseActivity home, String name, int itemId) {
        row(home, name).findViewById(R.id.iv_moreoptions).performClick();
        host.run(100);
        // The more-options menu shows in a popup window; its item list is found by searching the
        // popup's views.
        ListView items = find(shadowOf(host.app).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by menu item id, not by title, so the text of the menu can change
            // without breaking the test.
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
        host.run(300);
    }

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        // Depth-first search: plain views end the loop at once, and null means no ListView under
        // this view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private boolean enabled(String url) {
        // Fails with a NullPointerException if no source has this URL.
        return EpgFont.getByURL(dao, url).getEnabled();
    }

    private int programmes(String url) {
        // Counts the programmes of the "news.demo" channel stored for the source with this URL;
        // the source id is passed as a string.
        return EpgProgram.getProgramsByChannel(dao, "news.demo", Long.toString(EpgFont.getByURL(dao, url).getId())).size();
    }

    private String screen(ChooseActivity home) {
        // A text dump of the whole window, used for contains checks and as the failure message.
        return Host.dump(home.getWindow().getDecorView(), "");
    }

    @Test
    public void addByUrlStoresTheGuideAndListsTheSource() {
        ChooseActivity home = epgPage();
        home.findViewById(R.id.action_add_list).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        Button ok = dialog.getActionButton(DialogAction.POSITIVE);
        // OK stays disabled until both a name and a URL are entered.
        assertFalse(ok.isEnabled());
        ((EditText) dialog.getCustomView().findViewById(R.id.playlistName)).setText("Demo EPG");
        ((EditText) dialog.getCustomView().findViewById(R.id.playlist_url)).setText(guide);
        assertTrue(ok.isEnabled());
        ok.performClick();

        // The download runs apart from the test, so the database is polled until programmes
        // appear.
        assertTrue(host.await(() -> EpgProgram.getAll(dao).size() > 0, 20));
        EpgFont font = EpgFont.getAll(dao).get(0);
        assertTrue(font.getEnabled());
        // The guide served by the server yields five channels.
        assertEquals(5, EpgChannel.getAll(dao).size());
        host.run(500);
        assertTrue(screen(home), screen(home).contains("\"Demo EPG\""));
    }

    @Test
    public void rowCheckboxAndMenuActOnTheirOwnSource() {
        String gz = guide + "&gzip=1";
        EpgFont.createEpgFont(host.app, dao, "Alpha", guide, true);
        // Beta uses the gzip form of the same guide and starts disabled, so only Alpha is loaded
        // when the page opens.
        EpgFont.createEpgFont(host.app, dao, "Beta", gz, false);
        ChooseActivity home = epgPage();
        assertTrue(host.await(() -> programmes(guide) > 0, 20));

        menu(home, "Beta", R.id.menu_update);
        assertTrue(host.await(() -> programmes(gz) > 0, 20));

        ((CheckBox) row(home, "Beta").findViewById(R.id.epg_isenable)).performClick();
        host.run(300);
        // Ticking Beta enables it and leaves Alpha enabled; ticking Alpha next turns only Alpha
        // off.
        assertTrue(enabled(gz) && enabled(guide));
        ((CheckBox) row(home, "Alpha").findViewById(R.id.epg_isenable)).performClick();
        host.run(300);
        assertTrue(enabled(gz) && !enabled(guide));

        // Renamed, Beta moves above Alpha: the rows are bound anew to the other source.
        menu(home, "Beta", R.id.menu_edit);
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.getCustomView().findViewById(R.id.playlistName)).setText("Aaa");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        host.run(500);
        assertEquals("Aaa", EpgFont.getByURL(dao, gz).getName());
        // After the rename the rows are bound to other sources, yet each stored flag is unchanged.
        assertTrue(enabled(gz) && !enabled(guide));

        menu(home, "Alpha", R.id.menu_open);
        // Opening a disabled source from its menu enables it.
        assertTrue(enabled(gz) && enabled(guide));

        menu(home, "Alpha", R.id.menu_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        host.run(500);
        assertEquals(null, EpgFont.getByURL(dao, guide));
        assertTrue(programmes(gz) > 0);
        for (EpgProgram p : EpgProgram.getAll(dao)) assertEquals(EpgFont.getByURL(dao, gz).getId(), p.getEpgFont_id());
        // Deleting Alpha removes its programmes only; the five channels stay, still used by the
        // other source.
        assertEquals(5, EpgChannel.getAll(dao).size());
        assertFalse(screen(home).contains("\"Alpha\""));
    }

    @Test
    public void pagesListEachSourceOnceAndGoWithTheirTab() throws Exception {
        // The source starts disabled, so the page lists it without first downloading it.
        EpgFont.createEpgFont(host.app, dao, "Alpha", guide, false);
        ActivityController<ChooseActivity> controller = Robolectric.buildActivity(ChooseActivity.class).setup();
        ChooseActivity home = controller.get();
        host.run(500);
        EpgFragment epg = Host.fragments(home, EpgFragment.class).get(0);
        LiveAvailableFragment playlists = Host.fragments(home, LiveAvailableFragment.class).get(0);
        // The user leaves the app and comes back; then a source changes.
        controller.pause().stop().restart().start().resume();
        EventsHelper.sendEvent(host.app, "com.exampledev.mytvportugal.events.EPGFONT_UPDATE");
        host.run(500);
        // The update reloads the list without adding the source twice.
        assertEquals(1, epg.mItems.size());
        assertEquals(1, Host.registrations(epg.mEventsReceiver));
        assertEquals(1, Host.registrations(playlists.mEventsReceiver));

        // Another tab and back: the pages go with their tab, the new EPG page lists the source once.
        home.mBottomBar.selectTabAtPosition(2, false);
        host.run(500);
        // Leaving the tab unregisters both pages' receivers.
        assertEquals(0, Host.registrations(epg.mEventsReceiver));
        assertEquals(0, Host.registrations(playlists.mEventsReceiver));
        home.mBottomBar.selectTabAtPosition(0, false);
        host.run(500);
        List<EpgFragment> pages = Host.fragments(home, EpgFragment.class);
        // Back on the first tab there is a single new EPG page, and it lists the source once.
        assertEquals(1, pages.size());
        assertEquals(1, pages.get(0).mItems.size());
    }
}
