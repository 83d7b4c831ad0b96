/*
 * Application subclass that sets up process-wide services and offers shared helpers. onCreate
 * first stores the instance in a static field, so getInstance returns null until the app has been
 * created. It then starts libraries and requests a messaging token. Only when Google Play services
 * is available does it attach a cast state listener, which stores each state and rebroadcasts it
 * as an event. The other members cache a database session that is rebuilt once it is closed, read
 * package metadata and version data, track activity visibility through static flags and own a
 * single no-network dialog.
 */
package com.braretec.iptv4all;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.braretec.iptv4all.api.API;
import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.DatabaseManager;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.service.APISyncServiceCommandHelper;

import shortbread.Shortbread;

public class MyApplication extends MultiDexApplication {

    public static MyApplication sInstance;

    public static final boolean ENCRYPTED = true;

    public static MyApplication getInstance(){
        return sInstance;
    }

    public boolean response = false;

    /**
     * Static and unsynchronized. activityResumed sets it and activityPaused clears it, so it
     * reflects the last call made rather than a count of visible activities.
     */
    public static boolean activityVisible;

    /**
     * Cached session handed out by getDaoSession. It is dropped by setSessionNull, or when its
     * database is missing or closed.
     */
    public DaoSession mDaoSession;

    public AlertDialog mNoNetworkDialog;
    public AlertDialog mDeleteDownloadPodcastDialog;
    public AlertDialog mDismissDownloadDialog;

    // Chromecast
    public CastContext mCastContext;
    /**
     * Last state reported by the cast listener. It stays 0 until the first callback, and stays 0
     * for good when Play services is unavailable.
     */
    public int mCastState;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else, so that code run by the initialization calls below can already
        // reach the application through getInstance.
        sInstance = this;

        Shortbread.create(this);

        FirebaseApp.initializeApp(this);

        API.init(this);

        // The returned token is discarded here; the call is made only for its side effect.
        FirebaseInstanceId.getInstance().getToken();

        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        // Cast setup runs only when Play services reports SUCCESS; any other result leaves
        // mCastContext null.
        if (result == ConnectionResult.SUCCESS) {
            try {
                // Any failure while getting the shared context or adding the listener is swallowed
                // and leaves mCastContext null, so callers of getmCastContext must handle null.
                mCastContext = CastContext.getSharedInstance(this);
                mCastContext.addCastStateListener(new CastStateListener() {
                    @Override
                    public void onCastStateChanged(int state) {
                        mCastState = state;

                        // Each state change is forwarded as an event whose bundle carries the new
                        // state under a single key.
                        Bundle b = new Bundle();
                        b.putInt("com.exampledev.mytvportugal.events.EVENT_CAST_STATE_UPDATE_DATA", state);
                        EventsHelper.sendEvent(getApplicationContext(), "com.exampledev.mytvportugal.events.EVENT_CAST_STATE_UPDATE", b);

                    }
                });
            } catch (Exception e) {
                mCastContext = null;
            }
        }

        // Runs last, after the libraries are set up. Below API level 26 it creates nothing.
        createNotificationChannel();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Returns a usable session. It creates one on the first call, and again whenever the cached
     * one has no database or its database is closed. The null check comes before isOpen so that
     * isOpen is never called on a null database.
     */
    public DaoSession getDaoSession() {
       if(mDaoSession != null) {
           boolean rebuild = false;

           if(mDaoSession.getDatabase() == null) rebuild = true;
           else {
               if(!mDaoSession.getDatabase().isOpen()) rebuild = true;
           }

           // Dropping the stale session lets the null check below create a fresh one through
           // DatabaseManager.
           if(rebuild) mDaoSession = null;
       }

       if(mDaoSession == null) {
            mDaoSession = DatabaseManager.createSession(this);
       }
       return mDaoSession;
    }

    public void setSessionNull() {
        mDaoSession = null;
        // don't use this unless you know what are you doing!
    }

    public void startUpdateService() {
        APISyncServiceCommandHelper.issueUpdateAllEPG(this);
    }

    public boolean playServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();

        return (apiAvailability.isGooglePlayServicesAvailable(this)
                == ConnectionResult.SUCCESS);
    }

    /**
     * Returns the application's manifest metadata. It returns null when the package lookup fails
     * or when the manifest declares no metadata, and AppSettingsManager.init treats that null as
     * fatal.
     */
    public Bundle getMetadataBundle() {
        ApplicationInfo app = null;
        try {
            app = getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Bundle bundle = null;
        if(app != null)
            bundle = app.metaData;
        return bundle;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; false when there
        // is no active network.
        return networkInfo!=null && networkInfo.isConnected();
    }

    /**
     * Returns -1 as a sentinel when the package lookup fails.
     */
    public int getVersionCode() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Falls back to an empty string when the package lookup fails.
     */
    public String getVersionName() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0)
                        .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public boolean isTablet() {
        return  getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Creating a channel whose id already exists does not add a second one, so calling this on
     * every start is harmless.
     */
    public void createNotificationChannel() {
        // Create the NotificationChannel, only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("com.sampleapps.iptv4all.ALARM_NOTIF", "test", importance);

            // Configure the notification channel.
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // delay before the first pulse.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Masks uiMode down to its type bits before comparing with the television type, so night-mode
     * bits do not change the result.
     */
    public boolean isAndroidTV(){
        return ((getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION);
    }

    public boolean isTV(){
        return isAndroidTV();
    }

    /**
     * Dismisses any earlier dialog first, so that only one is tracked in mNoNetworkDialog. Exit
     * finishes the given activity, and Settings opens the wireless settings screen from it.
     */
    public void showNoNetworkDialog(final Activity activity) {
        dismissNoNetworkDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable: back presses and outside taps cannot close it, so the user has to pick
        // one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle(MyApplication.this.getString(R.string.TRANS_NONETWORK_TITLE));
        builder.setMessage(MyApplication.this.getString(R.string.TRANS_NONETWORK_TEXT));

        builder.setNegativeButton(this.getString(R.string.TRANS_NONETWORK_EXIT_OPTION),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });

        builder.setPositiveButton(this.getString(R.string.TRANS_NONETWORK_SETTINGS_OPTION),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                        activity.startActivity(intent);
                    }
                });


        mNoNetworkDialog = builder.create();
        mNoNetworkDialog.show();
    }

    /**
     * Clears the field only after dismiss succeeds. If dismiss throws, the reference is kept and
     * the error is only logged.
     */
    public void dismissNoNetworkDialog() {
        if (mNoNetworkDialog != null) {
            try {
                mNoNetworkDialog.dismiss();
                mNoNetworkDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getmCastState() {
        return mCastState;
    }

    public CastContext getmCastContext() {
        return mCastContext;
    }

}
