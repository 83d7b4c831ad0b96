/*
 * Hosts a two-page tab screen, with playlists first and EPG sources second, plus a floating button
 * whose add dialog depends on the visible page. On the playlist page the user first picks a kind
 * of source. A remote M3U address or a local file is saved at once, while an Xtream Codes account
 * is first checked by GetXtreamCodesLogin off the main thread. Each successful save looks the
 * stored playlist up again by name and URL, makes it the player service's current playlist and
 * records its id as a setting. Every dialog callback first checks PlayerService.sService, and
 * without it nothing is saved.
 */
package com.braretec.iptv4all.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.api.API;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.fragments.live.EpgFragment;
import com.braretec.iptv4all.fragments.live.LiveAvailableFragment;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.service.APISyncServiceCommandHelper;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.Utils;
import com.braretec.iptv4all.utils.xtreamcodes.XCInfoWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RecentsPagerFragment extends Fragment {
    public static final String TAG = RecentsPagerFragment.class.getSimpleName();

    /**
     * Its click action follows viewPager's current page, so it relies on setupViewPager having set
     * the adapter and its page order.
     */
    public FloatingActionButton mAddList;

    public ViewPager viewPager;

    public TabLayout tabLayout;

    public String mSelectedPlaylistTitle, mSelectedPlaylistPath;
    public int mSelectedPlaylistType;

    public SearchView mSearchView;

    public EditText passwordInput;
    public View positiveAction;

    public AlertDialog mBrowser = null;

    public RecentsPagerFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps fragments and titles in two parallel lists, so entry i of each describes page i.
     * addFrag is the only way to add, and it keeps the lists aligned. Pages are added only before
     * setAdapter in this class, so the count stays at two.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int pos) {
            // Returns the instance built in setupViewPager rather than creating a new one. A
            // position past the list throws IndexOutOfBoundsException.
            return mFragmentList.get(pos);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels once setupWithViewPager reads them.
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_pager, container, false);
        // Makes the host call this fragment's options-menu callbacks.
        setHasOptionsMenu(true);

        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);

        mAddList = view.findViewById(R.id.action_add_list);
        if(mAddList != null) {
            mAddList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(viewPager != null) {
                        // Page 0 is the playlist list and page 1 the EPG manager, in the order
                        // setupViewPager adds them. A change to that order must be mirrored here.
                        if(viewPager.getCurrentItem() == 0) {
                            showPlaylistDialog();
                        } else if(viewPager.getCurrentItem() == 1) {
                            showEpgDialog();
                        }
                    }
                }
            });
        }

        // The adapter must be set before setupWithViewPager, which builds one tab per adapter page
        // from getPageTitle. Passing true lets the tabs rebuild if the adapter's data changes.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager, true);

        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The pages are nested in this fragment, so they go to the child fragment manager and are
        // removed with it.
        FragmentManager fragmentManager = getChildFragmentManager();
        ViewPagerAdapter adapter = new ViewPagerAdapter(fragmentManager);
        LiveAvailableFragment liveRecents = new LiveAvailableFragment();
        EpgFragment epgManager = new EpgFragment();
        // getContext is not null here, since this runs from onCreateView while the fragment is
        // attached. The order of these two calls fixes the page indexes used by the button.
        adapter.addFrag(liveRecents, getContext().getString(R.string.TRANS_SCREEN_PLAYLISTS_TITLE));
        adapter.addFrag(epgManager, getContext().getString(R.string.TRANS_SCREEN_EPG_TITLE));
        viewPager.setAdapter(adapter);
    }

    private void showEpgDialog() {
        Utils.showEpgUrlView(getContext(), getResources().getString(R.string.TRANS_EPGFONT_URL_CREATE_TEXT),
                R.layout.item_dialogepg_option,
                getResources().getString(android.R.string.ok), new OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String url, String name, String downloadLimit) {
                        // The third value, downloadLimit, is not used. Without the running service
                        // the dialog closes with nothing saved.
                        if(url != null && name != null && PlayerService.sService != null) {
                            EpgFont.createEpgFont(getContext(),
                                    MyApplication.getInstance().getDaoSession(), name, url, true);
                            // The stored row is found again by its URL before an update is queued.
                            // If no row matches, no update is queued, but the event below is still
                            // sent.
                            EpgFont recent = EpgFont.getByURL(MyApplication.getInstance().getDaoSession(), url);
                            if(recent != null) {
                                APISyncServiceCommandHelper.issueUpdateEPG(getContext(), recent);
                            }
                            // Sent after every confirmed entry while the service runs, so any
                            // receiver of this event can reload its data.
                            EventsHelper.sendEvent(getContext(), "com.exampledev.mytvportugal.events.EPGFONT_UPDATE");

                        }
                    }
                });
    }

    private void showPlaylistDialog() {
        Utils.showPlaylistTypeView(getContext(), getResources().getString(R.string.TRANS_PLAYLIST_TYPE_CREATE_TEXT),
                R.array.playlist_type,
                getResources().getString(android.R.string.ok), new OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String url, String mType, String downloadLimit) {
                        // In this first dialog the url argument carries the chosen type, not an
                        // address. On null, no further dialog opens.
                        if(url != null) {
                            // "0" - url, "2" - local file, anything else - xtream codes
                            if(url.equals("0")) {
                                Utils.showPlaylistUrlView(getContext(), getResources().getString(R.string.TRANS_PLAYLIST_URL_CREATE_TEXT),
                                        R.layout.item_dialogcustom_option,
                                        getResources().getString(android.R.string.ok), new OnFetchFinishedListener() {
                                            @Override
                                            public void onFetchFinished(String url, String name, String downloadLimit) {
                                                if(url != null && name != null && PlayerService.sService != null) {
                                                    // Type 0 marks a URL playlist. The dialog gives the
                                                    // address as url and the name typed for it as name.
                                                    // createChannel returns true when it failed.
                                                    boolean hadError = Playlist.createChannel(getContext(), MyApplication.getInstance().getDaoSession(), name, Utils.PLAYLIST_TYPE_REMOTE_M3U, url);
                                                    if(!hadError) {
                                                        // The saved row is fetched again by name and URL so
                                                        // that its database id is known for the setting
                                                        // below.
                                                        Playlist recent = Playlist.getByNameAndUrl(MyApplication.getInstance().getDaoSession(), name, url);
                                                        if(recent != null) {
                                                            PlayerService.sService.setmCurrentPlaylist(recent, true);
                                                            // The id is stored as a decimal string, for example
                                                            // id 42 is saved as "42".
                                                            Setting.setSetting(MyApplication.getInstance().getDaoSession(), "setting_key.recent_playlist_id", Long.toString(recent.getId()));
                                                        }
                                                    } else {
                                                        // Reached only when createChannel reports a failure.
                                                        // The URL, file and Xtream Codes paths show the same
                                                        // error text.
                                                        Utils.showErrorView2(getContext(), getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR), getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR_7), R.drawable.ic_close_black_24dp);
                                                    }
                                                }
                                            }
                                        });
                            } else if(url.equals("2")) {
                                Utils.showFileBrowserView(getContext(), new OnFetchFinishedListener() {
                                    @Override
                                    public void onFetchFinished(String path, String title, String type) {
                                        // Here the listener's three strings are the chosen path,
                                        // the title, and a type value that is ignored.
                                        if(path != null && title != null && PlayerService.sService != null) {
                                            try {
                                                // The raw path is stored, as it is looked up and
                                                // opened as a file. Type 1 marks a local-file playlist.
                                                URI uri = URI.create(URLEncoder.encode(path, "UTF-8"));
                                                boolean hadError = Playlist.createChannel(getContext(), MyApplication.getInstance().getDaoSession(), title, Utils.PLAYLIST_TYPE_FILE, path);
                                                if(!hadError) {
                                                    Playlist recent = Playlist.getByNameAndUrl(MyApplication.getInstance().getDaoSession(), title, path);
                                                    if(recent != null) {
                                                        PlayerService.sService.setmCurrentPlaylist(recent, true);
                                                        Setting.setSetting(MyApplication.getInstance().getDaoSession(), "setting_key.recent_playlist_id", Long.toString(recent.getId()));
                                                    }
                                                } else {
                                                    Utils.showErrorView2(getContext(), getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR), getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR_7), R.drawable.ic_close_black_24dp);
                                                }
                                            } catch (UnsupportedEncodingException e) {
                                                // When encoding fails, createChannel is never
                                                // reached, so nothing is saved and the user sees no
                                                // message, only a printed stack trace.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // The four values from this dialog arrive through
                                // OnFetchFinishedListener2, not the three-string listener.
                                Utils.showXtreamCodesView(getContext(), getResources().getString(R.string.TRANS_PLAYLIST_XC_CREATE_TEXT),
                                        R.layout.item_dialogxtreamcode_option,
                                        getResources().getString(android.R.string.ok), new OnFetchFinishedListener2() {
                                    @Override
                                    public void onFetchFinished(String server, String username, String password, String name) {
                                        if(server != null && username != null && password != null && name != null) {
                                            if(PlayerService.sService != null) {
                                                // Only one trailing slash is removed. For example,
                                                // server "a b/" gives baseUrl "a b", and with
                                                // username "u" and password "p" the line below gives
                                                // "ab/player_api.php?username=u&password=p".
                                                String baseUrl = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
                                                String playlistUrl = baseUrl.replace(" ", "") + "/player_api.php?username=" +
                                                        username.replace(" ", "") + "&password=" + password.replace(" ", "");
                                                // The base URL, username and password go to the task
                                                // as they are, with their spaces, and the task
                                                // strips spaces again when it builds the EPG
                                                // address. playlistUrl serves as the login address
                                                // and also becomes the stored playlist URL.
                                                new GetXtreamCodesLogin(baseUrl, username, password, name, playlistUrl).execute();
                                            } else {
                                                // Unlike the URL and file paths, this path tells the
                                                // user when the service is missing.
                                                Toast.makeText(getContext(), "Error, Please try again 1", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    public interface OnFetchFinishedListener {
        /**
         * The meaning of the three strings depends on the dialog: type choice, address and name,
         * or path and title. Callers name them to match.
         */
        void onFetchFinished(String title, String path, String its);
    }

    public interface OnFetchFinishedListener2 {
        /**
         * Filled from the Xtream Codes dialog with the server address, the account credentials and
         * the name to save under.
         */
        void onFetchFinished(String server, String username, String password, String createName);
    }

    /**
     * As an inner class it can reach the fragment's isAdded, getContext and getResources. It is
     * started with execute() and no parameters, and its inputs come through the constructor fields
     * instead.
     */
    public class GetXtreamCodesLogin extends AsyncTask<String, Void, XCInfoWrapper> {
        public String mLoginUrl;
        public String mBaseUrl;
        public String mUsername, mPassword, mName;
        public GetXtreamCodesLogin(String baseUrl, String username, String password, String name, String url) {
            this.mLoginUrl = url;
            this.mBaseUrl = baseUrl;
            this.mUsername = username;
            this.mPassword = password;
            this.mName = name;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public XCInfoWrapper doInBackground(String ...params) {
            // Stays null when the service is not running, which onPostExecute treats the same as a
            // failed login.
            XCInfoWrapper info = null;
            if(PlayerService.sService != null) {
                // Runs on a background thread. A null result leads to the retry toast in
                // onPostExecute.
                info = API.parseXtreamCodesPlaylistLogin(mLoginUrl);
            }
            return info;
        }

        @Override
        public void onProgressUpdate(Void... item) {
        }

        @Override
        public void onPostExecute(XCInfoWrapper info) {
            // The user may have left this screen while the login ran, so the account is stored
            // through the application; the error dialog needs the fragment attached.
            Context context = MyApplication.getInstance();
            if (info != null) {
                // With mBaseUrl "srv", username "u" and password "p", this gives
                // "srv/xmltv.php?next_days=3&username=u&password=p".
                String epgFontUrl = mBaseUrl.replace(" ", "") + "/xmltv.php?next_days=3&username=" +
                        mUsername.replace(" ", "") + "&password=" + mPassword.replace(" ", "");

                // The EPG source takes the playlist's name and is created and queued for update
                // before the playlist itself, so it remains even if createChannel below fails.
                EpgFont.createEpgFont(context,
                        MyApplication.getInstance().getDaoSession(), mName, epgFontUrl, true);
                EpgFont epgRecent = EpgFont.getByURL(MyApplication.getInstance().getDaoSession(), epgFontUrl);
                if(epgRecent != null) {
                    APISyncServiceCommandHelper.issueUpdateEPG(context, epgRecent);
                }
                // Unlike the URL and file paths, this call also passes the login info returned by
                // the background step.
                boolean hadError = Playlist.createChannel(context, MyApplication.getInstance().getDaoSession(), mName, Utils.PLAYLIST_TYPE_XTREAM_CODES, mLoginUrl, info);
                if(!hadError) {
                    Playlist recent = Playlist.getByNameAndUrl(MyApplication.getInstance().getDaoSession(), mName, mLoginUrl);
                    // The service is checked again, as it may have stopped since the task was
                    // started.
                    if(recent != null && PlayerService.sService != null) {
                        PlayerService.sService.setmCurrentPlaylist(recent, true);
                        Setting.setSetting(MyApplication.getInstance().getDaoSession(), "setting_key.recent_playlist_id", Long.toString(recent.getId()));
                    }
                } else if (isAdded()) {
                    Utils.showErrorView2(getContext(), getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR), getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR_7), R.drawable.ic_close_black_24dp);
                }
            } else {
                // Uses the application context, so the toast still shows after the fragment is
                // detached.
                Toast.makeText(context, "Error, Please try again 2", Toast.LENGTH_LONG).show();
            }
        }
    }
}
