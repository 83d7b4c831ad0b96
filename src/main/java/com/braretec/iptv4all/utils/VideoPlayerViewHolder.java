/*
 * Binds one playable item (TV channel, live stream, VOD, series or recording) into a list row and
 * runs a muted, looping inline preview for it. onBind fills the title, subtitle, EPG progress or
 * rating and thumbnail, and creates a fresh PlayerView. Tapping the play button calls play, which
 * builds an ExoPlayer media source from the inferred content type and attaches the PlayerView once
 * the player first reports READY. Tapping the row, or choosing open in the popup, goes through
 * checkPlayerPreference, which hands the item either to the background player service or to an
 * external player app by intent. Locked items ask for the parental PIN first, and the popup also
 * toggles favorites and locking and deletes recordings. onBind must run before any click handler,
 * because it sets mContext and selectedPlayable.
 */
package com.braretec.iptv4all.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.MainActivity;
import com.braretec.iptv4all.activities.SerieActivity;
import com.braretec.iptv4all.adapter.ChannelsAdapter;
import com.braretec.iptv4all.db.object.EpgChannel;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.db.object.Recording;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.db.object.XCVOD;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.service.PlayerServiceCommandHelper;

import java.io.File;
import java.util.List;

/**
 * Holds both the row views and this row's preview player. videoPlayer survives across play calls
 * until releasePlayer clears it, while videoSurfaceView is replaced on every bind.
 */
public class VideoPlayerViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    public static final String TAG = "VideoPlayerViewHolder";
    /**
     * One meter shared by every holder and handed to the media data source factory, so its
     * transfers feed one bandwidth estimate. play builds a separate meter for its track selector.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * The constructor sets media_container and frameLayout from the same view id, so both point to
     * the container that receives the PlayerView.
     */
    public FrameLayout media_container, frameLayout;
    /**
     * These are alternative detail rows: mLLLive shows EPG progress for channels and live streams,
     * and mLLVod shows the rating for VOD. A layout may lack them, and onBind then skips that
     * whole block.
     */
    public LinearLayout mLLLive, mLLVod;
    public TextView title;
    public TextView subTitle, mTimeLeft;
    /**
     * progressBar is the buffering spinner driven by player state. mProgress is the elapsed bar of
     * the current EPG program.
     */
    public ProgressBar progressBar, mProgress;
    public RatingBar mVodRating;
    public View parent;
    public ImageView thumbnail, mErrorButton;
    /**
     * mPlayButton (id thumbnail2) starts the inline preview and shows a lock icon for locked
     * items. mErrorButton is shown after a playback error.
     */
    public ImageView mPlayButton, moreOptions;
    /**
     * Created lazily by play and reused by later play calls until releasePlayer sets it back to
     * null.
     */
    public SimpleExoPlayer videoPlayer;
    public MediaSource videoSource;
    /**
     * Hold the source most recently prepared by play; the looping source wraps videoSource.
     */
    public LoopingMediaSource loopingSource;
    public PlayerView videoSurfaceView;
    /**
     * Screen size in pixels, refreshed from the default display on each bind.
     */
    public int screenDefaultWidth = 0;
    public int screenDefaultHeight = 0;
    public Context mContext;
    /**
     * True while videoSurfaceView is a child of frameLayout. It stops the view from being added
     * twice and tells resetVideoView whether there is anything to remove.
     */
    public boolean isVideoViewAdded;
    public Playable selectedPlayable;
    /**
     * Built in onBind with the shared meter. It loads DASH and SmoothStreaming chunks and plain
     * extractor sources.
     */
    public DataSource.Factory mediaDataSourceFactory;
    /**
     * User-Agent header for HTTP requests. It is null until onBind assigns it, and onBind assigns
     * it before building mediaDataSourceFactory.
     */
    public String userAgent;
    public EpgChannel channel = null;
    /**
     * Program whose channel id matches this item's sigla, looked up again on every bind; it stays
     * null when nothing matches.
     */
    public EpgProgram liveProgram = null;
    /**
     * Layout id this row was inflated from. It decides whether hidden subtitle and progress views
     * keep their space (INVISIBLE for layout_video_list_item) or collapse (GONE).
     */
    public int mResource = -1;
    public ChannelsAdapter mAdapter;
    /**
     * Favorite flag copied from the item in onBind. It picks the title of menu2 and whether menu2
     * adds or removes the favorite.
     */
    public boolean mIsFavorite = false;
    public List<EpgProgram> mLivePrograms = null;
    public EpgChannel mSelectedChannel = null;

    /**
     * Called from the READY callback. It puts the PlayerView into the media container and replaces
     * the thumbnail with it, so the thumbnail stays visible for the whole buffering phase.
     */
    private void addVideoView() {
        frameLayout.addView(videoSurfaceView);
        isVideoViewAdded = true;
        videoSurfaceView.requestFocus();
        videoSurfaceView.setVisibility(View.VISIBLE);
        videoSurfaceView.setAlpha(1);
        thumbnail.setVisibility(View.GONE);
    }

    /**
     * Convenience overload: true attaches the shared BANDWIDTH_METER and false passes no meter.
     * The manifest loaders in buildMediaSource use false.
     */
    private DataSource.Factory buildDataSourceFactory(Context ctx, boolean useBandwidthMeter) {
        return buildDataSourceFactory(ctx, useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Routes a play request. With the internal-player preference on (the default), playVideo hands
     * the item to the player service. Otherwise the stored choice "1" to "4" picks a package for
     * an ACTION_VIEW intent of type video. If that app is missing, a paired second package is
     * tried. If that also fails, a dialog offers the store listing of the first package.
     */
    private void checkPlayerPreference() {
        if (Preferences.getBooleanSetting(R.string.pref_key_use_internal_player, true)) {
            playVideo();
        } else {
            // Defaults to "1" when nothing is stored, so the first case is taken.
            String lSelectedExternalPlayer = Preferences.getStringSetting(R.string.pref_key_external_player, "1");

            if (lSelectedExternalPlayer != null) {
                // This initial package is kept for any stored value outside "1" to "4".
                String lPackageName = "org.videolan.vlc";
                switch (lSelectedExternalPlayer) {
                    case "1":
                        lPackageName = "com.mxtech.videoplayer.ad";
                        break;
                    case "2":
                        lPackageName = "org.videolan.vlc";
                        break;
                    case "3":
                        lPackageName = "com.bsplayer.bspandroid.free";
                        break;
                    case "4":
                        lPackageName = "com.hustmobile.goodplayer";
                        break;
                }

                try {
                    Intent lIntent = new Intent(Intent.ACTION_VIEW);
                    // A null URL becomes an empty Uri, so the intent is still sent and only a
                    // missing activity is caught. The retry below does the same.
                    lIntent.setDataAndType(Uri.parse(getSelectedPlayable().getUrl() != null ? getSelectedPlayable().getUrl() : ""), "video/*");
                    // setPackage limits resolution to that one app. If it is not installed,
                    // startActivity throws ActivityNotFoundException instead of showing a chooser.
                    lIntent.setPackage(lPackageName);
                    getmContext().startActivity(lIntent);
                } catch (ActivityNotFoundException e) {
                    // the store page offered below is the one of the free player
                    String lFreePackageName = lPackageName;
                    // Maps each choice to its second package. For "2" the second package equals
                    // the first, so the retry repeats the same launch and then reaches the dialog.
                    switch (lSelectedExternalPlayer) {
                        case "1":
                            lPackageName = "com.mxtech.videoplayer.pro";
                            break;
                        case "2":
                            lPackageName = "org.videolan.vlc";
                            break;
                        case "3":
                            lPackageName = "com.bsplayer.bspandroid.full";
                            break;
                        case "4":
                            lPackageName = "com.hustmobile.goodplayerpro";
                            break;
                    }
                    try {
                        Intent lIntent = new Intent(Intent.ACTION_VIEW);
                        lIntent.setDataAndType(Uri.parse(getSelectedPlayable().getUrl() != null ? getSelectedPlayable().getUrl() : ""), "video/*");
                        lIntent.setPackage(lPackageName);
                        getmContext().startActivity(lIntent);
                    } catch (ActivityNotFoundException e2) {
                        // Both packages failed, so the user is asked whether to install the
                        // player.
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                                .title("No player installed")
                                .content("The Selected Player is not installed, do you want to install?")
                                .onPositive((dialog, which) -> {
                                    try {
                                        // The market URI opens the store app. If nothing handles
                                        // it, the same listing is opened through the web store
                                        // page instead.
                                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + lFreePackageName)));
                                    } catch (ActivityNotFoundException lAnfe) {
                                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + lFreePackageName)));
                                    }
                                })
                                .onNegative((dialog, which) -> dialog.dismiss())
                                .positiveText(android.R.string.yes)
                                .negativeText(android.R.string.no);
                        builder.show();
                    }
                }
            }
        }
    }

    /**
     * Switches from the inline preview to full playback. It releases this row's preview player,
     * flags the adapter to reset its videos and redraws all rows, brings MainActivity forward, and
     * then sends the open command to the player service. If a service instance already exists, its
     * current playable is set and a change event is broadcast first, and any player the service
     * holds is destroyed before the open command.
     */
    private void playVideo() {
        releasePlayer();
        mAdapter.setmResetVideos(true);
        mAdapter.notifyDataSetChanged();


        Intent lIntent = new Intent(getmContext(), MainActivity.class);
        // From Android O onward the activity is started as a new task excluded from recents; older
        // versions start it with no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        getmContext().startActivity(lIntent);

        //Check if playerservice is running..
        if (PlayerService.sService != null) {
            PlayerService.sService.setmCurrentPlayable(getSelectedPlayable());
            // The event is sent after the playable is set, so listeners that read the service see
            // the new item.
            EventsHelper.sendEvent(getmContext(), "com.exampledev.mytvportugal.events.EVENT_PLAYER_PLAYABLE_CHANGE");

            if (PlayerService.sService.player != null) {
                PlayerService.sService.destroyPlayer();
            }
        }

        // The open command goes out whether or not the service instance existed.
        PlayerServiceCommandHelper.issueOpenCommand(getmContext(), "", getSelectedPlayable());
    }

    /**
     * Detaches the view from whatever parent holds it. With no parent, or when the parent does not
     * list the view as a child, nothing happens and isVideoViewAdded is left unchanged.
     */
    private void removeVideoView(PlayerView videoView) {
        ViewGroup parent = (ViewGroup) videoView.getParent();

        if (parent == null) return;

        int index = parent.indexOfChild(videoView);

        if (index >= 0) {
            parent.removeViewAt(index);
            isVideoViewAdded = false;
        }
    }

    /**
     * Undoes addVideoView by removing the PlayerView and showing the thumbnail again. It does
     * nothing when the view was never added, which lets bind, click and error paths all call it.
     */
    private void resetVideoView() {
        if (isVideoViewAdded) {
            removeVideoView(videoSurfaceView);
            videoSurfaceView.setVisibility(View.INVISIBLE);
            thumbnail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the popup shown on long press or from the more-options icon. Channels, live streams,
     * VOD and series get the channel menu, or its locked variant when the item is locked. Any
     * other type gets the recording menu. The favorite title is set from mIsFavorite before the
     * menu is shown, and every handled id returns true to consume the click.
     */
    private void setupPopUpMenu() {
        PopupMenu popupMenu = new PopupMenu(mContext, moreOptions);

        if (getSelectedPlayable() instanceof TvChannel || getSelectedPlayable() instanceof XCLive || getSelectedPlayable() instanceof XCVOD || getSelectedPlayable() instanceof XCSerie) {
            if (!getSelectedPlayable().isLocked()) {
                popupMenu.inflate(R.menu.channel_moreoptions_menu);
            } else {
                popupMenu.inflate(R.menu.channel_moreoptions_locked_menu);
            }
        } else {
            popupMenu.inflate(R.menu.recording_moreoptions_menu);
        }

        updateMenuFavoriteTitles(popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // menu_open and menu1 share the open action, menu2 toggles the favorite, menu3
                // toggles the lock, and menu_delete removes a recording. Unhandled ids return
                // false.
                switch (item.getItemId()) {
                    case R.id.menu_open:
                    case R.id.menu1:
                        // A series opens its own screen with the serie as an extra. In this menu
                        // it skips the lock check.
                        if (getSelectedPlayable() instanceof XCSerie) {
                            XCSerie lSerie = (XCSerie) getSelectedPlayable();
                            Intent lIntent = new Intent(getmContext(), SerieActivity.class);
                            lIntent.putExtra("selected_serie", lSerie);
                            getmContext().startActivity(lIntent);
                        } else {
                            if (!getSelectedPlayable().isLocked()) {
                                checkPlayerPreference();
                            } else {
                                // A stored PIN of "-1" means no PIN has been set. In that case a
                                // locked item is not opened from this menu at all.
                                String lCurrentPin = Setting.getStringSetting(MyApplication.getInstance().getDaoSession(), "setting_key.parentalcontrol_pincode", "-1");
                                if (!lCurrentPin.equals("-1")) {
                                    Utils.showParentalControlView(mContext, mContext.getString(R.string.TRANS_PREFERENCE_PARENTALCODE_CURRENT_TEXT), R.layout.preference_pincode,
                                            mContext.getString(R.string.TRANS_CONFIRM),
                                            lCurrentPin, new Utils.OnDialogListener() {
                                                @Override
                                                public void onListener(int result) {
                                                    // Only result 1 continues to the player; any other
                                                    // result does nothing.
                                                    if (result == 1) {
                                                        checkPlayerPreference();

                                                    }
                                                }
                                            });
                                }
                            }
                        }
                        return true;
                    case R.id.menu2:
                        // Both dialogs receive the item itself. mIsFavorite is not changed here,
                        // so the menu title only flips after the item is bound again.
                        if (!mIsFavorite) {
                            if (getSelectedPlayable() != null) {
                                Utils.showAddFavoriteDialog(mContext, getSelectedPlayable());
                            }
                        } else {
                            if (getSelectedPlayable() != null) {
                                Utils.showDeleteFavoriteDialog(mContext, getSelectedPlayable());
                            }
                        }
                        return true;
                    case R.id.menu3:
                        // With a PIN stored, entering it toggles the item's lock. With no PIN yet,
                        // the user creates one and the item is then set to locked.
                        final String lCurrentPin = Setting.getStringSetting(MyApplication.getInstance().getDaoSession(), "setting_key.parentalcontrol_pincode", "-1");
                        if (!lCurrentPin.equals("-1")) {
                            Utils.showParentalControlView(mContext, mContext.getString(R.string.TRANS_PREFERENCE_PARENTALCODE_CURRENT_TEXT), R.layout.preference_pincode,
                                    mContext.getString(R.string.TRANS_CONFIRM),
                                    lCurrentPin, new Utils.OnDialogListener() {
                                        @Override
                                        public void onListener(int result) {
                                            if (result == 1) {
                                                // Each playable type has its own updateLocked, and
                                                // the instanceof chain picks it. A type outside the
                                                // chain is left unchanged.
                                                if (getSelectedPlayable() instanceof TvChannel) {
                                                    TvChannel.updateLocked(mContext, MyApplication.getInstance().getDaoSession(), (TvChannel) getSelectedPlayable(), !getSelectedPlayable().isLocked());
                                                } else if (getSelectedPlayable() instanceof Recording) {
                                                    Recording.updateLocked(mContext, MyApplication.getInstance().getDaoSession(), (Recording) getSelectedPlayable(), !getSelectedPlayable().isLocked());
                                                } else if (getSelectedPlayable() instanceof XCLive) {
                                                    XCLive.updateLocked(mContext, MyApplication.getInstance().getDaoSession(), (XCLive) getSelectedPlayable(), !getSelectedPlayable().isLocked());
                                                } else if (getSelectedPlayable() instanceof XCVOD) {
                                                    XCVOD.updateLocked(mContext, MyApplication.getInstance().getDaoSession(), (XCVOD) getSelectedPlayable(), !getSelectedPlayable().isLocked());
                                                } else if (getSelectedPlayable() instanceof XCSerie) {
                                                    XCSerie.updateLocked(mContext, MyApplication.getInstance().getDaoSession(), (XCSerie) getSelectedPlayable(), !getSelectedPlayable().isLocked());
                                                }
                                            }
                                        }
                                    });
                        } else {
                            Utils.showParentalControlNewPinCodeView(mContext, mContext.getString(R.string.TRANS_PREFERENCE_PARENTALCODE_NEW_TEXT), R.layout.preference_newpincode,
                                    mContext.getString(R.string.TRANS_CONFIRM), new Utils.OnDialogListener() {
                                        @Override
                                        public void onListener(int result) {
                                            if (result == 1) {
                                                if (getSelectedPlayable() instanceof TvChannel) {
                                                    TvChannel.updateLocked(mContext, MyApplication.getInstance().getDaoSession(), (TvChannel) getSelectedPlayable(), true);
                                                } else if (getSelectedPlayable() instanceof Recording) {
                                                    Recording.updateLocked(mContext, MyApplication.getInstance().getDaoSession(), (Recording) getSelectedPlayable(), true);
                                                } else if (getSelectedPlayable() instanceof XCLive) {
                                                    XCLive.updateLocked(mContext, MyApplication.getInstance().getDaoSession(), (XCLive) getSelectedPlayable(), true);
                                                } else if (getSelectedPlayable() instanceof XCVOD) {
                                                    XCVOD.updateLocked(mContext, MyApplication.getInstance().getDaoSession(), (XCVOD) getSelectedPlayable(), true);
                                                } else if (getSelectedPlayable() instanceof XCSerie) {
                                                    XCSerie.updateLocked(mContext, MyApplication.getInstance().getDaoSession(), (XCSerie) getSelectedPlayable(), true);
                                                }
                                            }
                                        }
                                    });
                        }
                        return true;
                    case R.id.menu_delete:
                        final Recording lRecording = (Recording) getSelectedPlayable();

                        if (lRecording != null) {
                            // The file and the database row are only touched when the confirmation
                            // dialog returns 1.
                            Utils.showDialogDeleteView(mContext, mContext.getString(R.string.TRANS_RECORDING_REMOVE_TITLE),
                                    mContext.getString(R.string.TRANS_RECORDING_REMOVE_TEXT, lRecording.getName()), new Utils.OnDialogListener() {
                                        @Override
                                        public void onListener(int result) {
                                            if (result == 1) {
                                                File file = new File(lRecording.getFilePath());
                                                // The database row is removed when the file is
                                                // deleted or already gone. If the file cannot be
                                                // deleted, the entry stays in the list.
                                                if (file.delete() || !file.exists()) {
                                                    Recording.delete(mContext, MyApplication.getInstance().getDaoSession(), lRecording.getId());
                                                }
                                            }
                                        }
                                    });
                        }
                        return true;
                    default:
                        return false;
                }

            }
        });

        popupMenu.show();
    }

    /**
     * Builds the fallback thumbnail, a rectangle with one bold monospace upper-case character. The
     * color comes from a fixed prefix plus the name, so the same name gets the same color on every
     * bind. The character is the first one of the name, or the second one when the name starts
     * with a space. A null or empty name shows "0", and a name that is a single space shows "1".
     * Example: " news" skips the space and shows "N".
     */
    private TextDrawable setupTextDrawable(Playable playable) {
        // color derived from the name
        int color = ColorGenerator.MATERIAL.getColor("iptv4all_color" + playable.getName());

        TextDrawable.IBuilder builder = TextDrawable.builder()
                .useFont(Typeface.MONOSPACE)
                .bold()
                .toUpperCase()
                .withBorder(4) /* thickness in px */
                .endConfig()
                .rect();

        if (playable.getName() == null || playable.getName().isEmpty()) {
            return builder.build("0", color);
        }

        if ((String.valueOf(playable.getName().charAt(0))).equals(" ")) {
            if (playable.getName().length() > 1) {
                return builder.build(String.valueOf((playable.getName().charAt(1))), color);
            } else {
                return builder.build("1", color);
            }
        } else {
            return builder.build(String.valueOf((playable.getName().charAt(0))), color);
        }
    }

    /**
     * Sets the title of menu2 to add or remove, depending on mIsFavorite. A menu without menu2 is
     * left alone.
     */
    private void updateMenuFavoriteTitles(Menu pMenu) {
        MenuItem lMenuAddFavorite = pMenu.findItem(R.id.menu2);

        if (lMenuAddFavorite != null) {
            if (!mIsFavorite) {
                lMenuAddFavorite.setTitle(mContext.getString(R.string.TRANS_FAVORITES_ADD_TEXT));
            } else {
                lMenuAddFavorite.setTitle(mContext.getString(R.string.TRANS_FAVORITES_REMOVE_TEXT));
            }
        }
    }

    /**
     * Looks up every row view once. A view missing from the inflated layout resolves to null, and
     * onBind checks mLLLive, mLLVod and mVodRating before using them. pResource records which
     * layout was used.
     */
    public VideoPlayerViewHolder(View itemView, ChannelsAdapter pAdapter, int pResource) {
        super(itemView);

        parent = itemView;
        media_container = itemView.findViewById(R.id.media_container);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        title = itemView.findViewById(R.id.title);
        subTitle = itemView.findViewById(R.id.subtitle);
        progressBar = itemView.findViewById(R.id.progressBar);
        frameLayout = itemView.findViewById(R.id.media_container);
        mPlayButton = itemView.findViewById(R.id.thumbnail2);
        mErrorButton = itemView.findViewById(R.id.thumbnail3);
        mAdapter = pAdapter;
        moreOptions = itemView.findViewById(R.id.iv_moreoptions);
        mProgress = itemView.findViewById(R.id.progress);
        mTimeLeft = itemView.findViewById(R.id.epg_timeleft);
        mLLLive = itemView.findViewById(R.id.ll_channel_view);
        mLLVod = itemView.findViewById(R.id.ll_vod_view);
        mVodRating = itemView.findViewById(R.id.rtbHighScore);
        mResource = pResource;
    }

    /**
     * Fills the row for one playable and resets the state kept per bind. Channels and live streams
     * show the current EPG program title, time left and elapsed bar. VOD shows its rating,
     * recordings show their date taken from sigla, and series hide the play button. It then sets
     * the lock or play icon, loads the cover with the letter drawable as placeholder and error
     * image, records the screen size, and replaces the PlayerView. When pOpenRecording is true,
     * any preview player held from earlier is released.
     */
    public void onBind(Playable playable, Context context, boolean pOpenRecording, List<EpgProgram> pLivePrograms) {
        itemView.setTag(this);
        mContext = context;
        selectedPlayable = playable;
        parent.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        mPlayButton.setVisibility(View.VISIBLE);
        // A recycled row may still carry an earlier item's button states, so the play button is
        // shown and the error icon hidden first.
        mErrorButton.setVisibility(View.GONE);

        // The favorite state is read from each concrete type. Recordings do not enter this block.
        if (selectedPlayable instanceof TvChannel || selectedPlayable instanceof XCLive || selectedPlayable instanceof XCVOD || selectedPlayable instanceof XCSerie) {
            if (selectedPlayable instanceof TvChannel) {
                mIsFavorite = ((TvChannel) selectedPlayable).getFavorite();
            } else if (selectedPlayable instanceof XCLive) {
                mIsFavorite = ((XCLive) selectedPlayable).getFavorite();
            } else if (selectedPlayable instanceof XCVOD) {
                mIsFavorite = ((XCVOD) selectedPlayable).getFavorite();
            } else {
                mIsFavorite = ((XCSerie) selectedPlayable).getFavorite();
            }
        }
        if (selectedPlayable instanceof TvChannel || selectedPlayable instanceof XCLive || selectedPlayable instanceof XCVOD) {

            if (mLLLive != null && mLLVod != null) {
                if (selectedPlayable instanceof TvChannel || selectedPlayable instanceof XCLive) {
                    mLLLive.setVisibility(View.VISIBLE);
                    mLLVod.setVisibility(View.GONE);

                    // find the current program of this channel
                    liveProgram = null;
                    // The first program whose channel id equals the item's sigla is used. A null
                    // or empty list leaves liveProgram null.
                    if (pLivePrograms != null && !pLivePrograms.isEmpty()) {
                        for (EpgProgram lEpgProgram : pLivePrograms) {
                            if (lEpgProgram.getChannel_id().equals(selectedPlayable.getSigla())) {
                                liveProgram = lEpgProgram;
                                break;
                            }
                        }
                    }

                    if (liveProgram != null) {
                        subTitle.setText(liveProgram.getTitle().toLowerCase());
                        subTitle.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.VISIBLE);
                        mTimeLeft.setVisibility(View.VISIBLE);
                        // The percentage left is computed with offset 0, and the bar shows elapsed
                        // time. For example, 30 percent left gives a progress of 70 out of 100.
                        int lPercLeft = Utils.getPercentageLeft(liveProgram.getStart_time_utc_millis(), liveProgram.getEnd_time_utc_millis(), 0);
                        String timeleft = Utils.getTimeLeft(context, liveProgram.getStart_time_utc_millis(), liveProgram.getEnd_time_utc_millis(), 0);
                        mTimeLeft.setText(timeleft);
                        mProgress.setMax(100);
                        mProgress.setProgress(100 - lPercLeft);
                    } else {
                        // In layout_video_list_item the hidden views keep their space (INVISIBLE);
                        // in other layouts they collapse (GONE).
                        subTitle.setVisibility(mResource == R.layout.layout_video_list_item ? View.INVISIBLE : View.GONE);
                        mProgress.setVisibility(mResource == R.layout.layout_video_list_item ? View.INVISIBLE : View.GONE);
                    }
                } else {

                    mLLLive.setVisibility(View.GONE);
                    mLLVod.setVisibility(View.VISIBLE);

                    if (mVodRating != null) {
                        mVodRating.setRating(((XCVOD) selectedPlayable).getItemRating());
                    }

                }
            }
        } else if (selectedPlayable instanceof Recording) {
            subTitle.setVisibility(View.VISIBLE);
            // For recordings, sigla holds a numeric timestamp that is passed through parseLong. A
            // value that is not numeric throws NumberFormatException.
            subTitle.setText(Utils.getDate(Long.parseLong(selectedPlayable.getSigla()), context));

            mProgress.setVisibility(mResource == R.layout.layout_video_list_item ? View.INVISIBLE : View.GONE);
        } else if (selectedPlayable instanceof XCSerie) {
            mPlayButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        if (selectedPlayable.isLocked()) {
            // Locked items show a lock icon in place of the play shape; onClick ignores the play
            // button for them.
            mPlayButton.setImageDrawable(getmContext().getDrawable(R.drawable.ic_lock_black_24dp));
        } else {
            mPlayButton.setImageDrawable(getmContext().getDrawable(R.drawable.shape_play));
        }


        title.setText(playable.getName());
        String lCoverUrl;

        // A series keeps its cover in a separate field; every other type uses image_url.
        if (playable instanceof XCSerie) {
            lCoverUrl = ((XCSerie) playable).getItemCover();
        } else {
            lCoverUrl = playable.getImage_url();
        }

        TextDrawable drawable = setupTextDrawable(selectedPlayable);

        // Picasso tags the request with this holder and shows the letter drawable while loading
        // and on failure. With no URL the drawable is set directly, which replaces any image left
        // from a recycled bind.
        if (lCoverUrl != null && !lCoverUrl.isEmpty()) {
            Picasso.get().load(lCoverUrl).fit().centerCrop()
                    .tag(this)
                    .placeholder(drawable)
                    .error(drawable)
                    .into(thumbnail);
        } else {
            thumbnail.setImageDrawable(drawable);
        }

        // getSize gives the display size in pixels, for example 1080 by 1920 on a portrait phone.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenDefaultWidth = point.x;
        screenDefaultHeight = point.y;

        userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:61.0) Gecko/20100101 Firefox/61.0";

        // Each bind creates a fresh PlayerView. A view from an earlier bind is detached first.
        resetVideoView();
        videoSurfaceView = new PlayerView(context);

        // The data source factory, the more-options click listener and the long-press listener are
        // all set up here.
        if (videoSurfaceView != null) {
            videoSurfaceView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            mediaDataSourceFactory = buildDataSourceFactory(context, true);
            videoSurfaceView.setUseController(false);
            moreOptions.setOnClickListener(this);
            parent.setOnLongClickListener(this);
        }

        // When the caller asks to open a recording, this holder's preview player is stopped and
        // released.
        if (pOpenRecording) {
            releasePlayer();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the row opens the same popup as the more-options icon and consumes the
        // event.
        setupPopUpMenu();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.thumbnail2:
                if (!getSelectedPlayable().isLocked()) {
                    if (mPlayButton != null) {
                        mPlayButton.setVisibility(View.GONE);
                    }

                    resetVideoView();

                    play(getSelectedPlayable(), getmContext());
                }

                break;

            case R.id.iv_moreoptions: {
                setupPopUpMenu();
            }
            break;

            default:
                if (!getSelectedPlayable().isLocked()) {
                    if (getSelectedPlayable() instanceof XCSerie) {
                        XCSerie lSerie = (XCSerie) getSelectedPlayable();
                        Intent lIntent = new Intent(getmContext(), SerieActivity.class);
                        lIntent.putExtra("selected_serie", lSerie);
                        getmContext().startActivity(lIntent);
                    } else {
                        checkPlayerPreference();
                    }
                } else {
                    String lCurrentPin = Setting.getStringSetting(MyApplication.getInstance().getDaoSession(), "setting_key.parentalcontrol_pincode", "-1");
                    // If no PIN is stored ("-1"), tapping a locked row does nothing.
                    if (!lCurrentPin.equals("-1")) {
                        Utils.showParentalControlView(mContext, mContext.getString(R.string.TRANS_PREFERENCE_PARENTALCODE_CURRENT_TEXT), R.layout.preference_pincode,
                                mContext.getString(R.string.TRANS_CONFIRM),
                                lCurrentPin, new Utils.OnDialogListener() {
                                    @Override
                                    public void onListener(int result) {
                                        if (result == 1) {
                                            if (getSelectedPlayable() instanceof XCSerie) {
                                                XCSerie lSerie = (XCSerie) getSelectedPlayable();
                                                Intent lIntent = new Intent(getmContext(), SerieActivity.class);
                                                lIntent.putExtra("selected_serie", lSerie);
                                                getmContext().startActivity(lIntent);
                                            } else {
                                                checkPlayerPreference();
                                            }
                                        }
                                    }
                                });

                    }
                }
        }

    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context pContext) {
        mContext = pContext;
    }

    /**
     * HTTP factory using the user agent set in onBind and the given meter, which may be null.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * DefaultDataSourceFactory handles file and content URIs itself and hands network URIs to the
     * HTTP factory, so one factory serves both recordings on disk and streams.
     */
    public DataSource.Factory buildDataSourceFactory(Context ctx, DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(ctx, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Picks an ExoPlayer source by content type. The type is inferred from the URI, or from "."
     * plus overrideExtension when that is not empty. For example, a path ending in .m3u8 gives
     * HLS, .mpd gives DASH, and a .ts or extensionless stream gives OTHER, which uses the
     * extractor source. Manifests load without the bandwidth meter, while chunks and plain media
     * use mediaDataSourceFactory, so onBind must have run first. The two trailing null arguments
     * are the optional event handler and listener.
     */
    public MediaSource buildMediaSource(Uri uri, String overrideExtension, Context context) {
        @C.ContentType int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri) : Util.inferContentType("." + overrideExtension);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // These TS flags let H.264 decoding start at non-IDR keyframes and find access units in
        // the stream. MODE_HLS treats the stream as a single program. These settings only matter
        // for the OTHER branch.
        extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES | DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS);
        extractorsFactory.setTsExtractorMode(TsExtractor.MODE_HLS);

        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource(uri, buildDataSourceFactory(context, false), new DefaultDashChunkSource.Factory(mediaDataSourceFactory), null, null);
            case C.TYPE_SS:
                return new SsMediaSource(uri, buildDataSourceFactory(context, false), new DefaultSsChunkSource.Factory(mediaDataSourceFactory), null, null);
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, buildDataSourceFactory(context, false), null, null);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory, extractorsFactory, null, null);
            default: {
                // Any content type not listed above ends here, and the exception propagates out of
                // play.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Starts a muted, looping inline preview. A null playable or a null URL does nothing.
     * Recordings are treated as local file paths and everything else as URIs to parse. The player
     * is created on first use with adaptive track selection and reused afterwards. Each call
     * prepares a new looping source on it, and the listener shows the PlayerView at READY, shows
     * the error icon on failure, and toggles the spinner while buffering.
     */
    public void play(Playable playable, Context context) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        new DefaultLoadControl();

        String url = playable != null ? playable.getUrl() : null;

        Uri finalUri = null;

        if (url != null) {
            // fromFile turns a recording path such as /sdcard/rec.ts into a file URI instead of an
            // URI with no scheme.
            finalUri = playable instanceof Recording ? Uri.fromFile(new File(url)) : Uri.parse(url);
        }

        if (finalUri != null) {

            videoSource = null;
            videoSource = buildMediaSource(finalUri, "", context);
            // LoopingMediaSource repeats the wrapped source again and again.
            loopingSource = new LoopingMediaSource(videoSource);

            if (videoPlayer == null) {
                // The track selector built above only takes effect when the player is created
                // here. Later calls keep the existing player and its selector.
                videoPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
                videoPlayer.setVolume(0f);
            }


            if (videoSurfaceView != null) {
                videoSurfaceView.setPlayer(videoPlayer);
            }

            videoPlayer.prepare(loopingSource);
            // Volume is set to 0 after each prepare, so every preview plays muted.
            videoPlayer.setVolume(0f);
            videoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Only buffering, ended and ready change the row; idle is ignored.
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            Log.e(TAG, "onPlayerStateChanged: Buffering video.");
                            if (progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            break;
                        case Player.STATE_ENDED:
                            // At the end the position goes back to 0. playWhenReady is still true,
                            // so playback starts again.
                            videoPlayer.seekTo(0);

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            break;
                        case Player.STATE_IDLE:

                            break;
                        case Player.STATE_READY:
                            Log.e(TAG, "onPlayerStateChanged: Ready to play.");
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }

                            // The PlayerView is inserted at the first READY only, so the thumbnail
                            // covers the buffering phase.
                            if (!isVideoViewAdded) {
                                addVideoView();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // On error the PlayerView is removed, the thumbnail comes back and the error
                    // icon is shown. The play button stays hidden, because onClick hid it before
                    // play ran.
                    resetVideoView();
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (mErrorButton != null) {
                        mErrorButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
            // Playback begins as soon as enough data is buffered.
            videoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Release ExoPlayer.
     */
    public void releasePlayer() {
        // The field is set back to null, so the next play creates a new player. Calling this again
        // with no player does nothing.
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
            videoPlayer = null;
        }

    }

    public Playable getSelectedPlayable() {
        return selectedPlayable;
    }

    /**
     * Replaces the item used by the click and menu handlers without rebinding any views.
     */
    public void setSelectedPlayable(Playable pSelectedPlayable) {
        selectedPlayable = pSelectedPlayable;
    }


}
