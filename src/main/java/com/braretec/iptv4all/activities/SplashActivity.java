/*
 * Splash screen that waits for two things before moving on: a fixed minimum delay and a background
 * database initialisation. The delay handler, the init task's onPostExecute, the splash library's
 * finish callback and each GoogleApiClient callback all call openMainActivity. openMainActivity
 * proceeds only while the activity is resumed and after both the delay and the init have finished.
 * On first launch it records the launch time and creates a sample playlist saved as the recent
 * playlist, then opens ChooseActivity, counts a session and finishes.
 */
package com.braretec.iptv4all.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;

import com.daimajia.androidanimations.library.Techniques;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.ad.AdManager;
import com.braretec.iptv4all.analytics.AnalyticsManager;
import com.braretec.iptv4all.db.DatabaseManager;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.service.PlayerService;
import com.braretec.iptv4all.utils.Utils;

import wail.splacher.com.splasher.lib.SplasherActivity;
import wail.splacher.com.splasher.models.SplasherConfig;
import wail.splacher.com.splasher.utils.Const;

public class SplashActivity extends SplasherActivity
        implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks
{
   public static final String TAG = SplashActivity.class.getSimpleName();

   // Splash screen will be visible for at least 2 seconds.
   public final static int SPLASH_DELAY_TIME = 2000;
   public final static int REGISTER_DEVICE_TIMEOUT = 2500;
   public static final String INTENT_PODCAST_EXTRA = "intent_podcast_id";
   public static final String INTENT_RADIO_EXTRA = "intent_radio_id";

   public final Handler mHandler = new Handler();
   public GoogleApiClient mGoogleApiClient;
   /**
    * Set by the delayed runnable; together with mInitTaskFinished it gates openMainActivity. Both
    * flags are written on the main thread.
    */
   public boolean mHandlerFinished = false;
   public boolean mInitTaskFinished = false;
   public boolean mIsDynamicLinkProcessed = false;
   /**
    * True only between onResume and onPause, so a callback that arrives while the screen is paused
    * does not start the next activity.
    */
   public boolean mShouldOpenMainActivity = false;

   @Override
   public void onStart()
   {
      super.onStart();

      AdManager.getInstance().onStart(this, 0);
      // The delay is posted again on every onStart.
      mHandler.postDelayed(new Runnable()
      {
         @Override
         public void run()
         {
            Log.e(TAG, "mHandlerFinished set to true");
            mHandlerFinished = true;
            openMainActivity();
         }
      }, SPLASH_DELAY_TIME);

      // An AsyncTask can be executed only once; execute on a task that is running or finished
      // throws IllegalStateException, so later onStart calls skip it.
      if (mAppInitAsyncTask.getStatus() == AsyncTask.Status.PENDING)
      {
         mAppInitAsyncTask.execute();
      }

   }


   @Override
   public void onDestroy()
   {
      super.onDestroy();
      if (mGoogleApiClient != null)
      {
         // Detaches the auto-managed client from this activity.
         mGoogleApiClient.stopAutoManage(this);
      }
   }

   @Override
   public void onPause()
   {
      super.onPause();
      mShouldOpenMainActivity = false;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      mShouldOpenMainActivity = true;
   }



   @Override
   public void onStop()
   {
      super.onStop();
      AdManager.getInstance().onStop();
   }


   @Override
   public void onSplasherFinished()
   {
      openMainActivity();
   }

   @Override
   public void onConnectionFailed(ConnectionResult connectionResult)
   {
      // Failure, connection and suspension all lead to the same attempt to open the next screen.
      mIsDynamicLinkProcessed = true;
      openMainActivity();
   }

   @Override
   public void onConnected(Bundle bundle)
   {
      mIsDynamicLinkProcessed = true;
      openMainActivity();
   }

   @Override
   public void onConnectionSuspended(int cause)
   {
      mIsDynamicLinkProcessed = true;
      openMainActivity();
   }

   public AsyncTask<Void, Void, Void> mAppInitAsyncTask = new AsyncTask<Void, Void, Void>()
   {
      @Override
      public Void doInBackground(Void... params)
      {
         // Any exception from initialisation is caught here, so onPostExecute still runs and sets
         // mInitTaskFinished.
         try
         {
            // Initializing Greendao Database.
            DatabaseManager.initializeDatabase(SplashActivity.this);
         }
         catch (Exception e)
         {
         }
         return null;
      }

      @Override
      public void onPostExecute(Void aVoid)
      {
         Log.e(TAG, "mInitTaskFinished set to true");
         mInitTaskFinished = true;
         openMainActivity();
         super.onPostExecute(aVoid);
      }
   };

   @Override
   public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
   {
      super.onCreate(savedInstanceState, persistentState);
   }

   @Override
   public void initSplasher(SplasherConfig config)
   {

      config.customView = R.layout.activty_splash;
      config.reveal_start = 5;
      // The Const values are static fields, so they apply to the splash library as a whole and not
      // just to this config.
      Const.ANIMATION_DURATION = 0;
      config.logo = R.mipmap.ic_launcher_foreground;
      config.logo_animation = Techniques.BounceInUp;
      Const.ANIMATION_LOGO_DURATION = 1000;
      config.title = getApplication().getString(R.string.app_name);
      config.titleColor = Color.parseColor("#ffffff");
      config.titleAnimation = Techniques.Bounce;
      config.titleSize = 24;
   }

   /**
    *  Opens the main Activity taking into account different factors
    */
   public void openMainActivity()
   {

      // A call made while paused returns here without opening anything.
      if (!mShouldOpenMainActivity)
      {
         Log.e(TAG, "mShouldOpenMainActivity");
         return;
      }

      if (mHandlerFinished && mInitTaskFinished)
      {
         Preferences.getBooleanSetting(R.string.pref_key_finished_onboarding, false);
         // Defaults to true, so a fresh install counts as a first launch; the flag is cleared
         // first so the sample playlist is created only once.
         boolean isFirstLaunch = Preferences.getBooleanSetting(R.string.pref_key_is_first_launch, true);
         if (isFirstLaunch)
         {

            Preferences.setBooleanSetting(R.string.pref_key_is_first_launch, false);
            long currentTimeMillis = System.currentTimeMillis();
            Preferences.setLongSetting(R.string.pref_key_first_launch_time, currentTimeMillis);

            // Add sample playlist; the home screen selects and loads it as the recent playlist.
            {
               Playlist.createChannel(SplashActivity.this, MyApplication.getInstance().getDaoSession(), "Sample",
                       Utils.PLAYLIST_TYPE_XTREAM_BUILTIN_CONTENT, "test://simpleiptv");

               // The playlist is looked up by name and URL to get the id the database assigned; if
               // the lookup fails, no recent playlist is stored.
               Playlist newlyCreatedPlaylist = Playlist.getByNameAndUrl(MyApplication.getInstance().getDaoSession(),
                       "Sample", "test://simpleiptv");
               if (newlyCreatedPlaylist != null)
               {
                  Setting.setSetting(MyApplication.getInstance().getDaoSession(), "setting_key.recent_playlist_id",
                          Long.toString(newlyCreatedPlaylist.getId()));
               }
            }
         }

         Intent intent = new Intent(this, ChooseActivity.class);
         startActivity(intent);
         AnalyticsManager.getInstance().incrementSession(this);
         // Finishing removes the splash screen from the back stack, so pressing back from
         // ChooseActivity does not return here.
         finish();
      }
      else
      {
         Log.e(TAG, "handler or task did not finish yet");
      }
   }

}
