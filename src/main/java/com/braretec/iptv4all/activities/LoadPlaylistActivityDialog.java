/*
 * Shows a dialog that loads the current playlist of the running PlayerService in background tasks
 * and reports their progress. A plain playlist is loaded by one call to API.parsePlaylist. An
 * Xtream Codes playlist is loaded in three chained LoadingPlaylist tasks: each is started from the
 * previous one's onPostExecute and stored in mTask, so the Cancel button stops whichever one is
 * running. A result of 0 starts the next step, or broadcasts the channels-updated event and closes
 * the dialog. The error codes show an error view whose callback closes it. The playlist is fetched
 * again from PlayerService.sService at every stage rather than held.
 */
package com.braretec.iptv4all.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.api.API;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.Utils;
import com.white.progressview.CircleProgressView;

/**
 * Dialog-styled activity; its only work is running the loading chain and reacting to its results.
 */
public class LoadPlaylistActivityDialog extends AppCompatActivity {

    /**
     * Step ids for mXCType. onPreExecute uses them to pick the label, doInBackground to pick the
     * API call and onPostExecute to pick the next step, in the order 1, 2, 3.
     */
    public static final int XTREAM_CODES_TYPE_LIVE = 1;
    public static final int XTREAM_CODES_TYPE_VOD = 2;
    public static final int XTREAM_CODES_TYPE_SERIES = 3;
    /**
     * The step currently running or last run. It is replaced in onPostExecute when the next step
     * starts, so Cancel always acts on the current one.
     */
    public LoadingPlaylist mTask;
    /**
     * Hidden until the first progress report, which swaps it in for the indeterminate bar.
     */
    public CircleProgressView mProgressCircle;
    public ProgressBar mProgressIndeterminate;
    public TextView mXtreamCodesType;
    public Button mCancelLoading;
    /**
     * Read from the playlist_new extra. It is passed to every API parse call and decides whether
     * Cancel deletes the current playlist.
     */
    public boolean isNewPlaylist = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate builds anything. The theme preference
        // selects the dark dialog theme when true and the light one otherwise.
        setTheme(Preferences.getBooleanSetting(R.string.pref_key_theme, false)
                ? R.style.Theme_AppCompat_Dialog
                : R.style.Theme_AppCompat_Light_Dialog);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so these two calls
        // cannot swap places.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_load_playlist);
        // Outside taps do not close the dialog; it ends only through a step result, an error view
        // or Cancel.
        setFinishOnTouchOutside(false);

        Intent intent = getIntent();
        if (intent != null) {
            isNewPlaylist = intent.getBooleanExtra("playlist_new", false);
        }

        mProgressCircle = findViewById(R.id.circle_progress_normal);
        if (mProgressCircle != null) {
            mProgressCircle.setVisibility(View.GONE);
        }

        mXtreamCodesType = findViewById(R.id.tv_xtream_codes_type);
        if (mXtreamCodesType != null) {
            mXtreamCodesType.setVisibility(View.GONE);
        }

        // Shown at start; onProgressUpdate hides it once the first count and total arrive.
        mProgressIndeterminate = findViewById(R.id.progress_indeterminate);
        if (mProgressIndeterminate != null) {
            mProgressIndeterminate.setVisibility(View.VISIBLE);
        }

        mCancelLoading = findViewById(R.id.btn_cancel_loading);
        if (mCancelLoading != null) {
            mCancelLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks run on the UI thread after onCreate has returned, and by then mTask
                    // holds the first step.
                    if (mTask != null) {

                        // A playlist that was just added is removed again when loading is cancelled
                        if (isNewPlaylist) {
                            PlayerService playerService = PlayerService.sService;
                            if (playerService != null) {
                                Playlist playlist = playerService.getmCurrentPlaylist();
                                if (playlist != null) {
                                    // Deletes by id through the application's DAO session, on the
                                    // UI thread, before the running task is cancelled.
                                    Playlist.delete(LoadPlaylistActivityDialog.this, MyApplication.getInstance().getDaoSession(), playlist.getId());
                                }
                            }
                        }

                        // cancel(true) may interrupt the background parse. AsyncTask then calls
                        // onCancelled instead of onPostExecute, so no later step is chained.
                        mTask.cancel(true);
                        finish();
                    }
                }
            });
        }

        // The chain always starts with the live step; onPostExecute starts the VOD and series
        // steps. Each step is kept in mTask, so Cancel stops the one that is running.
        mTask = (LoadingPlaylist) new LoadingPlaylist(XTREAM_CODES_TYPE_LIVE).execute();
    }

    /**
     * One loading step; mXCType chooses what it loads. The no-argument constructor leaves it at
     * -1, which matches no Xtream step, so such a task returns -1 for an Xtream Codes playlist.
     */
    public class LoadingPlaylist extends AsyncTask<String, Integer, Integer> {
        /**
         * Built with this task so the API parse methods can report progress through it.
         */
        public Progress progress = new Progress(this);
        public int mXCType = -1;

        public class Progress {
            public LoadingPlaylist task;

            public Progress(LoadingPlaylist task) {
                this.task = task;
            }

            /**
             * publishProgress is protected in AsyncTask, so this wrapper forwards count and total
             * for callers outside the task. The values then reach onProgressUpdate on the UI
             * thread.
             */
            public void publish(int count, int total) {
                task.publishProgress(count, total);
            }
        }

        public LoadingPlaylist() {
        }

        public LoadingPlaylist(int type) {
            this.mXCType = type;
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread, so the step label can be set here. The label is shown only
            // for an Xtream Codes type playlist that also has the is_xtreamcodes flag; otherwise
            // it stays hidden as onCreate left it.
            super.onPreExecute();
            PlayerService playerService = PlayerService.sService;
            if (playerService != null) {
                Playlist playlist = playerService.getmCurrentPlaylist();
                if (playlist != null) {
                    if (playlist.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES) {
                        if (playlist.isIs_xtreamcodes()) {
                            if (mXtreamCodesType != null) {
                                switch (mXCType) {
                                    case XTREAM_CODES_TYPE_LIVE:
                                        mXtreamCodesType.setVisibility(View.VISIBLE);
                                        mXtreamCodesType.setText(getText(R.string.TRANS_LOADPLAYLIST_GETTINGDATA_LIVE));
                                        break;
                                    case XTREAM_CODES_TYPE_VOD:
                                        mXtreamCodesType.setVisibility(View.VISIBLE);
                                        mXtreamCodesType.setText(getText(R.string.TRANS_LOADPLAYLIST_GETTINGDATA_VOD));
                                        break;
                                    case XTREAM_CODES_TYPE_SERIES:
                                        mXtreamCodesType.setVisibility(View.VISIBLE);
                                        mXtreamCodesType.setText(getText(R.string.TRANS_LOADPLAYLIST_GETTINGDATA_SERIES));
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public Integer doInBackground(String... strings) {

            // With no service or no playlist the result is -1. An Xtream Codes type playlist
            // without the is_xtreamcodes flag gives 5. An Xtream playlist gives -1 when the label
            // view is missing or the step id matches no case. Any other playlist is loaded whole
            // by parsePlaylist.
            PlayerService playerService = PlayerService.sService;
            if (playerService != null) {
                Playlist playlist = playerService.getmCurrentPlaylist();
                if (playlist != null) {
                    if (playlist.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES) {
                        if (playlist.isIs_xtreamcodes()) {
                            if (mXtreamCodesType != null) {
                                switch (mXCType) {
                                    case XTREAM_CODES_TYPE_LIVE:
                                        // Every Xtream step gets the same playlist, progress
                                        // wrapper and new-playlist flag; only the API method
                                        // differs.
                                        return API.parseXtreamCodesPlaylistLive(LoadPlaylistActivityDialog.this, LoadPlaylistActivityDialog.this, playlist, -1, progress, isNewPlaylist);
                                    case XTREAM_CODES_TYPE_VOD:
                                        return API.parseXtreamCodesPlaylistVOD(LoadPlaylistActivityDialog.this, LoadPlaylistActivityDialog.this, playlist, -1, progress, isNewPlaylist);
                                    case XTREAM_CODES_TYPE_SERIES:
                                        return API.parseXtreamCodesPlaylistSerie(LoadPlaylistActivityDialog.this, LoadPlaylistActivityDialog.this, playlist, -1, progress, isNewPlaylist);
                                }
                            }
                        } else {
                            return 5;
                        }
                    } else {
                        if (mXtreamCodesType != null) { mXtreamCodesType.setVisibility(View.GONE); }
                        return API.parsePlaylist(LoadPlaylistActivityDialog.this, LoadPlaylistActivityDialog.this, playlist, -1, progress, isNewPlaylist);
                    }
                }
            }
            return -1;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // 0 means the step succeeded. -1 and 1 to 5 each show the same error title with their
            // own message, and closing that view finishes the dialog. A value outside these
            // matches no case, and the dialog stays open.
            switch (result) {
                case -1:
                    Utils.showErrorView(LoadPlaylistActivityDialog.this, LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR), LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR_1), R.drawable.ic_close_black_24dp, new OnListener() {
                        @Override
                        public void onListener() {
                            finish();
                        }
                    });
                    break;
                case 2:
                    Utils.showErrorView(LoadPlaylistActivityDialog.this, LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR), LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR_2), R.drawable.ic_close_black_24dp, new OnListener() {
                        @Override
                        public void onListener() {
                            finish();
                        }
                    });
                    break;
                case 1:
                    Utils.showErrorView(LoadPlaylistActivityDialog.this, LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR), LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR_3), R.drawable.ic_close_black_24dp, new OnListener() {
                        @Override
                        public void onListener() {
                            finish();
                        }
                    });
                    break;
                case 3:
                    Utils.showErrorView(LoadPlaylistActivityDialog.this, LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR), LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR_4), R.drawable.ic_close_black_24dp, new OnListener() {
                        @Override
                        public void onListener() {
                            finish();
                        }
                    });
                    break;
                case 4:
                    Utils.showErrorView(LoadPlaylistActivityDialog.this, LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR), LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR_5), R.drawable.ic_close_black_24dp, new OnListener() {
                        @Override
                        public void onListener() {
                            finish();
                        }
                    });
                    break;
                case 5:
                    Utils.showErrorView(LoadPlaylistActivityDialog.this, LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR), LoadPlaylistActivityDialog.this.getResources().getString(R.string.TRANS_LOADPLAYLIST_ERROR_6), R.drawable.ic_close_black_24dp, new OnListener() {
                        @Override
                        public void onListener() {
                            finish();
                        }
                    });
                    break;
                case 0:
                    // After a success the service and playlist are checked again; if either is
                    // gone, the dialog just finishes.
                    PlayerService playerService = PlayerService.sService;
                    if (playerService != null) {
                        Playlist playlist = playerService.getmCurrentPlaylist();
                        if (playlist != null) {
                            if (playlist.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES) {
                                // No next step starts once the dialog is finishing (cancelled).
                                if (mXtreamCodesType != null && !isFinishing()) {
                                    // Xtream Codes playlists are loaded in steps: live, then VOD, then series
                                    switch (mXCType) {
                                        case XTREAM_CODES_TYPE_LIVE:
                                            // Example: a successful live step (1) starts VOD (2),
                                            // which starts series (3), and a successful series
                                            // step sends the event and closes. An error at any
                                            // step shows its error view and ends the chain there.
                                            mTask = (LoadingPlaylist) new LoadPlaylistActivityDialog.LoadingPlaylist(XTREAM_CODES_TYPE_VOD).execute();
                                            break;
                                        case XTREAM_CODES_TYPE_VOD:
                                            mTask = (LoadingPlaylist) new LoadPlaylistActivityDialog.LoadingPlaylist(XTREAM_CODES_TYPE_SERIES).execute();
                                            break;
                                        case XTREAM_CODES_TYPE_SERIES:
                                            EventsHelper.sendEvent(LoadPlaylistActivityDialog.this, "com.exampledev.mytvportugal.events.EVENT_ALL_CHANNELS_UPDATED");
                                            LoadPlaylistActivityDialog.this.finish();
                                            break;
                                    }
                                } else { finish(); }
                            } else {
                                // A non-Xtream playlist needs only one step, so its success ends
                                // loading at once.
                                EventsHelper.sendEvent(LoadPlaylistActivityDialog.this, "com.exampledev.mytvportugal.events.EVENT_ALL_CHANNELS_UPDATED");
                                LoadPlaylistActivityDialog.this.finish();
                            }
                        } else { finish(); }
                    } else { finish(); }
                    break;
            }
        }

        @Override
        public void onProgressUpdate(Integer... values){
            // Percent done, by integer division: count 25 of total 200 gives 2500 / 200 = 12.
            int progressResult = (values[0] * 100) / values[1];
            // Runs on every update; hiding an already hidden bar changes nothing.
            if (mProgressIndeterminate != null) {
                mProgressIndeterminate.setVisibility(View.GONE);
            }
            if (mProgressCircle != null) {
                mProgressCircle.setVisibility(View.VISIBLE);
                mProgressCircle.setProgress(progressResult);
            }
        }
    }

    /**
     * Callback run when an error view is dismissed; every use in this class finishes the activity.
     */
    public interface OnListener {
        void onListener();
    }

}
