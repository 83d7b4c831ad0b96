/*
 * Robolectric tests for the recordings tab of ChooseActivity, sharing the application's DAO
 * session. record() writes a tiny file under the cache folder IPTVRecordings and inserts a
 * Recording row pointing at it. shown() finds the fragment among the tab fragments' children, and
 * popupList() reaches the popup menu's ListView through the window manager's root views. The first
 * test follows one list through a refresh event, a tap to play, deletions through the menu and a
 * confirmation dialog, a pause/resume, and a tab switch. The second cycles the lock entry with a
 * wrong PIN and then with the right one.
 */
package com.braretec.iptv4all.fragments.mychannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.ChooseActivity;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.object.Recording;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.VideoPlayerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.nio.file.Files;

/** The Recordings tab: recordings whose file exists, play on tap, lock behind the PIN, delete after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class MyChannelsRecordingFragmentTest {
    /**
     * Taken from the application singleton, so rows inserted here are the ones the fragment reads
     * back.
     */
    private final DaoSession dao = MyApplication.getInstance().getDaoSession();

    /**
     * Writes three bytes so the file exists and is not empty, then stores a Recording row with its
     * path and the current time in seconds (milliseconds divided by 1000). The file is returned so
     * a caller can delete it and leave a row whose file is missing.
     */
    private File record(Host host, String name) throws Exception {
        File file = new File(new File(host.app.getCacheDir(), "IPTVRecordings"), name + ".mp4");
        // The folder may not exist yet in a fresh cache directory, and Files.write would throw
        // without it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Recording.createRecording(dao, "", false, file.toString(), "", name, System.currentTimeMillis() / 1000);
        return file;
    }

    /**
     * Returns null until the recordings tab has been created, which is why the tests poll it
     * through host.await.
     */
    private static MyChannelsRecordingFragment shown(ChooseActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            Fragment list = tab.getChildFragmentManager().findFragmentByTag(MyChannelsRecordingFragment.FragmentTAG);
            if (list != null) return (MyChannelsRecordingFragment) list;
        }
        return null;
    }

    /** The list of the popup menu last shown (an appcompat PopupMenu, in its own window). */
    @SuppressWarnings("unchecked")
    private static ListView popupList() throws Exception {
        // Reads the private list of root views of WindowManagerGlobal by reflection. Its last
        // entry is the window added most recently, which is the popup just opened by the long
        // click.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(WindowManagerGlobal.getInstance());
        return find(roots.get(roots.size() - 1));
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null. The loop
     * condition checks for ViewGroup first, so a leaf view ends without a cast.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = find(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    @Test
    public void listsExistingRecordingsPlaysAndDeletes() throws Exception {
        // Built before record() is called, since record() needs host.app for the cache directory.
        Host host = new Host();
        File kept = record(host, "Kept");
        // The "Gone" row stays in the database but its file is deleted. The list must therefore
        // show one item, and the row is still found at the end of the test.
        record(host, "Gone").delete();
        ActivityController<ChooseActivity> controller = Robolectric.buildActivity(ChooseActivity.class).setup();
        ChooseActivity home = controller.get();
        home.mBottomBar.selectTabAtPosition(2, false);
        // Polls until the tab's fragment exists and holds exactly one item, "Kept", failing once
        // the limit of 10 is reached.
        assertTrue(host.await(() -> shown(home) != null && shown(home).mItems.size() == 1, 10));
        MyChannelsRecordingFragment list = shown(home);
        assertEquals("Kept", list.mItems.get(0).getName());

        // a preview in the row, then the list's rows are bound again
        VideoPlayerViewHolder preview = (VideoPlayerViewHolder) list.rvItems.getChildAt(0).getTag();
        preview.mPlayButton.performClick();
        assertTrue(host.await(() -> preview.isVideoViewAdded, 10));
        File added = record(host, "Added");
        // The update event makes the fragment reload, so it now lists "Added" next to "Kept".
        EventsHelper.sendEvent(host.app, "com.exampledev.mytvportugal.events.RECORDING_UPDATE ");
        assertTrue(host.await(() -> list.mItems.size() == 2, 10));
        host.run(200);
        // After the rebind, both rows must be back in their idle state: no video view attached,
        // with the thumbnail and play button visible. The preview started above does not survive
        // the refresh.
        for (int i = 0; i < 2; i++) {
            VideoPlayerViewHolder row = (VideoPlayerViewHolder) list.rvItems.getChildAt(i).getTag();
            assertFalse(row.isVideoViewAdded);
            assertEquals(View.VISIBLE, row.thumbnail.getVisibility());
            assertEquals(View.VISIBLE, row.mPlayButton.getVisibility());
        }

        host.run(200);
        // The two rows are now [Added, Kept], so child 1 is "Kept", as the assertions below
        // confirm.
        list.rvItems.getChildAt(1).performClick();
        // A tap opens the player screen and hands the recording to PlayerService as its current
        // item.
        assertEquals(MainActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.await(() -> PlayerService.sService.getmCurrentPlayable() instanceof Recording, 5));
        assertEquals("Kept", PlayerService.sService.getmCurrentPlayable().getName());

        host.run(200);
        list.rvItems.getChildAt(1).performLongClick();
        // Gives the popup window time to be attached before popupList() reads the last root view.
        host.run(100);
        ListView menu = popupList();
        menu.performItemClick(null, 2, 0); // Delete
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog removes "Kept" from the list and deletes its file. Of the three
        // stored rows, two remain: "Added" and "Gone".
        assertTrue(host.await(() -> list.mItems.size() == 1, 10));
        assertFalse(kept.exists());
        assertEquals("Added", list.mItems.get(0).getName());
        assertEquals(2, Recording.getAll(dao).size());

        // one whose file went in the meantime is taken out as well
        added.delete();
        host.run(200);
        // Child 0 is "Added", whose file was just deleted. Delete still takes it out, which leaves
        // only the never-listed "Gone" row in the database.
        list.rvItems.getChildAt(0).performLongClick();
        host.run(100);
        popupList().performItemClick(null, 2, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(host.await(() -> list.mItems.isEmpty(), 10));
        assertEquals("Gone", Recording.getAll(dao).get(0).getName());

        // A recording ends while the user is away from the app; back, it is listed.
        controller.pause().stop();
        // Recorded while the activity is stopped, and the update event is sent before it comes
        // back.
        record(host, "Later");
        EventsHelper.sendEvent(host.app, "com.exampledev.mytvportugal.events.RECORDING_UPDATE ");
        host.run(200);
        controller.restart().start().resume();
        // On return the list reloads and shows "Later" without a further event.
        assertTrue(host.await(() -> list.mItems.size() == 1, 10));
        // Exactly one registration shows that resuming did not register the receiver a second
        // time.
        assertEquals(1, Host.registrations(list.mEventReceiver));

        home.mBottomBar.selectTabAtPosition(0, false);
        host.run(300);
        // Leaving the tab unregisters the receiver completely.
        assertEquals(0, Host.registrations(list.mEventReceiver));
    }

    @Test
    public void locksBehindTheParentalPin() throws Exception {
        Host host = new Host();
        record(host, "Kept");
        Setting.setSetting(dao, "setting_key.parentalcontrol_pincode", "1234");
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        home.mBottomBar.selectTabAtPosition(2, false);
        assertTrue(host.await(() -> shown(home) != null && shown(home).mItems.size() == 1, 10));
        MyChannelsRecordingFragment list = shown(home);
        // The fixtures pair by index: the wrong PIN 0000 leaves the recording unlocked, 1234 locks
        // it, and 1234 again unlocks it.
        String[] pins = {"0000", "1234", "1234"};
        boolean[] locked = {false, true, false};
        for (int i = 0; i < pins.length; i++) {
            host.run(200);
            list.rvItems.getChildAt(0).performLongClick();
            host.run(100);
            popupList().performItemClick(null, 1, 0); // Lock / unlock
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.getCustomView().findViewById(R.id.current_pincode)).setText(pins[i]);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // Gives the PIN check, the database update and the row rebind time to finish before
            // checking.
            host.run(500);
            // The PIN is used as the failure message, so a failing step shows which entry went
            // wrong.
            assertEquals(pins[i], locked[i], Recording.getAll(dao).get(0).isLocked());
            VideoPlayerViewHolder row = (VideoPlayerViewHolder) list.rvItems.getChildAt(0).getTag();
            // A locked row shows the lock icon on its play button and an unlocked row shows the
            // play shape, checked through the resource the drawable came from.
            assertEquals(locked[i] ? R.drawable.ic_lock_black_24dp : R.drawable.shape_play,
                    shadowOf(row.mPlayButton.getDrawable()).getCreatedFromResId());
        }
    }
}
