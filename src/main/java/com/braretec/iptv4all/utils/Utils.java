package com.braretec.iptv4all.utils;

import android.app.Activity;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.braretec.iptv4all.AppSettingsManager;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.PlayableSettings;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.Setting;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.db.object.XCVOD;
import com.braretec.iptv4all.fragments.RecentsPagerFragment;
import com.braretec.iptv4all.model.Playable;
import com.braretec.iptv4all.model.PlaylistType;
import com.braretec.iptv4all.service.PlayerService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class Utils {
    /**
     * Integer playlist-type codes kept as plain constants; 3 and 4 are not defined in this class.
     */
    public static final int PLAYLIST_TYPE_REMOTE_M3U = 0;
    public static final int PLAYLIST_TYPE_FILE = 1;
    public static final int PLAYLIST_TYPE_XTREAM_CODES = 2;
    public static final int PLAYLIST_TYPE_XTREAM_BUILTIN_CONTENT = 5;

    /**
     * Callback for the confirm-style dialogs below; every caller in this class passes 1, and only
     * from a positive-button path.
     */
    public interface OnDialogListener {
        void onListener(int code);
    }

    /**
     * Converts pixels to density-independent pixels by dividing by densityDpi/160, so 100 px at
     * 320 dpi gives round(100 / 2.0) = 50. With a null context the value is returned unchanged.
     */
    public static int pxToDp(Context ctx, int px) {
        if (ctx == null) {
            return px;
        } else {
            int densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;
            return Math.round(px / (densityDpi / 160f));
        }
    }

    /**
     * Converts dp to pixels from the display's horizontal physical dpi (xdpi), not from
     * densityDpi, so 10 dp at an xdpi of 320 gives round(10 * 320 / 160) = 20. A null context
     * returns the input unchanged.
     */
    public static int dpToPx(Context ctx, int dp) {
        if (ctx == null) {
            return dp;
        } else {
            float xdpi = ctx.getResources().getDisplayMetrics().xdpi;
            return Math.round(dp * xdpi / 160);
        }
    }

    /**
     * Integer division drops the milliseconds, so 1,999 ms past a second still counts as that
     * second.
     */
    public static long getCurrentTimeInSeconds() {
        return System.currentTimeMillis() / 1000;
    }
    /**
     * Formats the current local time in the default zone, with milliseconds. The pattern matches
     * the one the parsing helpers below expect, so the result can be handed straight back to them.
     */
    public static String getCurrentDateFormat() {
        Date d = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        return sdf.format(d);
    }

    /**
     * Renders an epoch timestamp as day-month-year and 24-hour time using the device locale and
     * default time zone.
     */
    public static String getDate(long milliSeconds, Context ctx) {
        String dateFormat = "dd-MM-yyyy HH:mm:ss";
        // Calendar in the device's locale; the input is in seconds
        Calendar calendar = Calendar.getInstance(ctx.getResources().getConfiguration().locale);
        calendar.setTimeInMillis(milliSeconds * 1000L);
        // android.text.format.DateFormat takes the pattern and a Calendar directly, so no
        // SimpleDateFormat is needed here.
        return DateFormat.format(dateFormat, calendar).toString();
    }

    /**
     * Sets, but does not start, an alpha animation on the view: in the first second the view goes
     * from transparent to opaque with a decelerating curve, then, through the one-second start
     * offset, back to transparent with an accelerating curve.
     */
    public static void fadeAnimateView(View mView) {
        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(1000);

        Animation fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setStartOffset(1000);
        fadeOutAnimation.setDuration(1000);

        // Passing false keeps each child's own interpolator rather than sharing one across the
        // set.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeOutAnimation);
        animation.addAnimation(fadeInAnimation);
        animation.setRepeatMode(Animation.INFINITE);
        mView.setAnimation(animation);
    }

    /**
     * Splits a millisecond duration into zero-padded hours, minutes and seconds; 3,725,000 ms
     * gives 1 h, 2 min, 5 s, so "01:02:05". Hours are not wrapped at 24, so 90,000,000 ms gives
     * "25:00:00".
     */
    public static String getTime2(long millis) {
        StringBuffer buf = new StringBuffer();
        int hours = (int) (millis / (1000 * 60 * 60));
        // The remainder after whole hours is divided by one minute; the seconds line then takes
        // the remainder after whole minutes.
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf.append(String.format("%02d", hours)).append(":")
                .append(String.format("%02d", minutes)).append(":")
                .append(String.format("%02d", seconds));
        return buf.toString();
    }

    /**
     * Parses a "yyyy-MM-dd kk:mm:ss" string, adds amount minutes when addmin is true and amount
     * hours otherwise, and formats back in the same pattern. A negative amount moves the time
     * backwards; text that does not parse returns null after the stack trace is printed.
     */
    public static String addHour(
            final String dateTime,
            final int amount,
            final boolean addmin) {
        try {
            // "kk" is the 1–24 hour field, used for both parse and format, so midnight is written
            // as hour 24 and reads back the same way.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            final Date currentTime = sdf.parse(dateTime);
            // Get the calendar
            final Calendar calendar = Calendar.getInstance(Locale.UK);
            calendar.setTime(currentTime);
            if(addmin) {
                calendar.add(Calendar.MINUTE, amount);
            } else {
                // Calendar.HOUR and Calendar.HOUR_OF_DAY add the same span, so this moves the time
                // by whole hours across day boundaries.
                calendar.add(Calendar.HOUR, amount);
            }
            return sdf.format(calendar.getTime());
        }catch (final ParseException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Current local time in the same "kk" pattern that addHour parses, which is what lets
     * getEndDate chain the two.
     */
    public static String getCurrentDate()
    {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        // Get the calendar
        final Calendar calendar = Calendar.getInstance(Locale.UK);
        return sdf.format(calendar.getTime());
    }

    /**
     * Returns now plus amount minutes (addMinutes true) or hours, as a "yyyy-MM-dd kk:mm:ss"
     * string; amount 90 with addMinutes true gives the time an hour and a half from now.
     */
    public static String getEndDate(int amount, boolean addMinutes)
    {
        String currentdate = getCurrentDate();
        if(currentdate != null) {
            return addHour(currentdate, amount, addMinutes);
        }
        return "";
    }

    /**
     * Builds a localized "time left" label for a guide event whose begin and end are epoch
     * milliseconds. It has three outcomes: the full duration if the event has not started, the
     * remaining hours and minutes while it runs, and the ended text when now has passed end or the
     * range is empty or inverted.
     */
    public static String getTimeLeft(Context context, Long begin, Long end, int offset)
    {
        // offset is in milliseconds and shifts the notion of now, for example to line the device
        // clock up with the guide's clock; getPercentageLeft receives the same offset so both
        // agree on now.
        long now = System.currentTimeMillis() + offset;
        long b_date = begin;
        long e_date = end;

        // Both conditions must hold for a live or upcoming event; begin equal to end falls into
        // the else branch.
        if(b_date < e_date && now < e_date ){
            if(now <= b_date) {
                //event not started yet
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The duration is wrapped in a Date and printed in UTC so "HH:mm" shows hours and
                // minutes of length, not a wall-clock time; 5,400,000 ms prints "01:30".
                Date date = new Date(e_date - b_date);
                return context.getString(R.string.TRANS_EPG_TIMELEFT1, sdf.format(date));
            }

            // Remaining time is rebuilt from the whole-percent value rather than end minus now, so
            // it moves in steps of 1 % of the duration. Example: begin 0, end 3,600,000, now
            // 1,800,000 gives 50 %, so diff = 3,600,000 * 0.5 = 1,800,000 ms.
            long diff = (long) ((e_date - b_date) * (getPercentageLeft(begin, end, offset) / 100f));

            // From the example, 1,800,000 ms gives 30 minutes and 0 hours, so the minutes-only
            // text below is chosen with "30". Hours are taken modulo 24.
            int minutesleft = (int) ((diff / (1000 * 60)) % 60);
            int hoursleft = (int) ((diff / (1000 * 60 * 60)) % 24);

            if(hoursleft > 0) {
                return context.getString(R.string.TRANS_EPG_TIMELEFT3, String.valueOf(hoursleft),  String.valueOf(minutesleft));
            }
            if(minutesleft > 0) { //smaller than 1 hour, display only min left
                return context.getString(R.string.TRANS_EPG_TIMELEFT5, String.valueOf(minutesleft));
            }
            // Reached when under one full minute is left after the percent rounding, for example 0
            // % of any duration.
            return context.getString(R.string.TRANS_EPG_TIMELEFT4); //ends soon
        } else {
            return context.getString(R.string.TRANS_EPG_TIMELEFT2);
        }
    }

    /**
     * Integer share of a [start, stop) event that is still to come, with now shifted by offset
     * milliseconds. It returns 100 before the start and 0 once now reaches stop or when start is
     * not before stop.
     */
    public static int getPercentageLeft(Long start, Long stop, int offset) {
        long now = System.currentTimeMillis() + offset;
        long b_date = start;
        long e_date = stop;

        if(b_date < e_date && now < e_date ){
            if(now <= b_date) {
                //event not started yet
                return 100;
            }
            // Truncating integer arithmetic: start 1,000, stop 2,000 and now 1,250 give 750 * 100
            // / 1,000 = 75; now 1,999 gives 0.
            return (int) ((e_date - now) * 100 / (e_date - b_date));
        } else {
            return 0;
        }
    }

    /**
     * Parses a local timestamp in the shared millisecond pattern and re-renders it with the
     * caller's SimpleDateFormat pattern, such as "HH:mm" or "EEE".
     */
    public static String getProgramTimeFormat(String datetime, String format)
    {
        Date myDate = null;
        SimpleDateFormat ldf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            myDate = ldf.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String date = sdf.format(myDate);

        return date;
    }

    /**
     * Formats an epoch-millisecond timestamp as 24-hour "HH:mm" in the device's default time zone.
     */
    public static String getProgramTime(Long tstamp, int offset)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(tstamp);

        return sdf.format(date);
    }

    /**
     * Same output as getTime2 by way of TimeUnit: 3,725,000 ms gives 1 h, 62 % 60 = 2 min, and
     * 3,725 − 120 = 5 s, so "01:02:05".
     */
    public static String getTime(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * Converts a timestamp in the shared millisecond pattern to epoch seconds in the default zone.
     * Re-formatting to "yyyy-MM-dd HH:mm:ss" and parsing again drops the fraction of a second, so
     * inputs ending in .000 and .999 of the same second give the same result.
     */
    public static double getIntegerDate(String dateInput) {
        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String reformattedStr = null;
        try {
            reformattedStr = myFormat.format(fromUser.parse(dateInput));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date mDate = null;
        try {
            mDate = myFormat.parse(reformattedStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timestamp = mDate.getTime();
        // Millisecond epoch divided by 1000 as a long and then widened to double, so the result is
        // always a whole number.
        return timestamp / 1000L;
    }

    /**
     * Drops the final two characters; the input must have at least two characters or substring
     * throws.
     */
    public static String removeLastTwoChar(String string) {
        string = string.substring(0, string.length() - 2);
        return string;
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK value (1 = Sunday … 7 = Saturday, as returned by
     * getDayOfWeekFormat) to its localized weekday title. Any other number returns the empty
     * string.
     */
    public static String getDayOfWeek(int intWeekNumber, Context context, String date) {
        String dayResult = "";
        // The first two '-'-separated pieces of date fill the title's two format arguments, so
        // date needs at least one '-'.
        String dateParts[] = date.split("-");
        switch (intWeekNumber) {
            case Calendar.SUNDAY:
                dayResult = context.getString(R.string.TRANS_WEEKDAYS_SUNDAY_TITLE, dateParts[0], dateParts[1]);
                break;
            case Calendar.MONDAY:
                dayResult = context.getString(R.string.TRANS_WEEKDAYS_MONDAY_TITLE, dateParts[0], dateParts[1]);
                break;
            case Calendar.TUESDAY:
                dayResult = context.getString(R.string.TRANS_WEEKDAYS_TUESDAY_TITLE, dateParts[0], dateParts[1]);
                break;
            case Calendar.WEDNESDAY:
                dayResult = context.getString(R.string.TRANS_WEEKDAYS_WEDNESDAY_TITLE, dateParts[0], dateParts[1]);
                break;
            case Calendar.THURSDAY:
                dayResult = context.getString(R.string.TRANS_WEEKDAYS_THURSDAY_TITLE, dateParts[0], dateParts[1]);
                break;
            case Calendar.FRIDAY:
                dayResult = context.getString(R.string.TRANS_WEEKDAYS_FRIDAY_TITLE, dateParts[0], dateParts[1]);
                break;
            case Calendar.SATURDAY:
                dayResult = context.getString(R.string.TRANS_WEEKDAYS_SATURDAY_TITLE, dateParts[0], dateParts[1]);
                break;
        }
        return dayResult;
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for a timestamp in the shared millisecond pattern, read in the
     * default zone and calendar; this is the number getDayOfWeek expects.
     */
    public static int getDayOfWeekFormat(String datetime)
    {
        Date myDate = null;
        SimpleDateFormat ldf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            myDate = ldf.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day;
    }

    /**
     * Builds the playlist-type choices from the string array resource, one PlaylistType per entry
     * in resource order.
     */
    public static List<PlaylistType> loadPlaylistOptions(Context context) {
        List<PlaylistType> playlist_list = new ArrayList<>();
        String[] playlists_array = context.getResources().getStringArray(R.array.playlist_type);
        PlaylistType pt;
        for (String i_option: playlists_array) {
            // Each entry is split on '%' and only the first two pieces are used, so every entry
            // must contain at least one '%'.
            String[] options = i_option.split("%");
            pt = new PlaylistType(options[0], options[1]);
            playlist_list.add(pt);
        }
        return playlist_list;
    }

    /**
     * Parses a timestamp in the shared millisecond pattern and returns a default-zone Calendar
     * moved forward by playTime milliseconds, for example a programme start plus the time already
     * played.
     */
    public static Calendar getProgramTimeFormatAdd(String datetime, long playTime) {
        Date myDate = null;
        SimpleDateFormat ldf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            myDate = ldf.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // The year, month, day, hour, minute and second are copied one by one from the parsed
        // Date; Date.getYear counts from 1900, hence the offset.
        calendar.set(myDate.getYear() + 1900, myDate.getMonth(), myDate.getDate(), myDate.getHours(), myDate.getMinutes(), myDate.getSeconds());
        // playTime is narrowed to int before adding, so it must fit in an int's millisecond range.
        calendar.add(Calendar.MILLISECOND, (int) playTime);
        return calendar;
    }

    /**
     * Treats the app as freshly installed when its first-install and last-update times match,
     * meaning no update has been applied since install. If the package info lookup fails, it
     * returns true.
     */
    public static boolean isFirstInstall(Context context)
    {

        try {
            return (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime ==
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The complement of isFirstInstall for a successful lookup. A failed package lookup returns
     * false here, so both methods can report a fresh install in that case.
     */
    public static boolean isInstallFromUpdate(Context context)
    {

        try {
            return (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime !=
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * SHA-256 of the UTF-8 bytes of the input, giving 32 bytes; getHex2 turns that into 64
     * lowercase hex characters.
     */
    public static byte[] getHash(String password) {
        MessageDigest digest=null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.reset();
        byte[] hash= null;
        try {
            hash = digest.digest(password.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Lower-case hex of a byte array, two characters per byte.
     */
    public static String getHex2(byte[] raw) {
        StringBuffer hex = new StringBuffer();
         for (int i = 0; i < raw.length; i++) {
            // Masking with 0xff gives 0–255, and adding 0x100 forces a three-digit hex string
            // whose leading '1' is cut off. That keeps the leading zero: 0x0A gives 266, which is
            // "10a" and then "0a"; byte −1 gives 511, which is "1ff" and then "ff".
            hex.append(Integer.toString((raw[i] & 0xff) + 0x100, 16).substring(1));
        }
        return hex.toString();
    }

    /**
     * Gunzips an in-memory byte array and decodes the whole result as UTF-8 text. Malformed gzip
     * data surfaces as the IOException from read or from the constructor's header check.
     */
    public static String decompress(byte[] compressed) throws IOException {
        ByteArrayInputStream is = new ByteArrayInputStream(compressed);
        // Both the stream's internal buffer and the copy buffer are 32 bytes, so larger inputs are
        // read in many small steps; the output buffer grows as needed.
        GZIPInputStream gis = new GZIPInputStream(is, 32);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] data = new byte[32];
        int bytesRead;
        while ((bytesRead = gis.read(data)) != -1) {
            output.write(data, 0, bytesRead);
        }
        gis.close();
        is.close();
        return output.toString("UTF-8");
    }

    /**
     * Opens the system share sheet with plain text built from the app name, the programme name and
     * the app URL from AppSettingsManager. Nothing happens if the context or playable is null.
     */
    public static void share(Context ctxt, Playable playable) {
        if(ctxt != null && playable != null) {
            String subject = ctxt.getString(R.string.app_name);
            String link = AppSettingsManager.getInstance().getAppUrl();
            String progName = playable.getName().toString();
            if(progName != null) {
                String text = ctxt.getString(R.string.TRANS_SHARE_TEXT_SOURCE, subject, progName, link);
                // The formatted share text has its final character removed before it is sent.
                String text2 = text.substring(0, text.length() - 1);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The subject is the app name with "Android" appended directly, with no separator.
                intent.putExtra(Intent.EXTRA_SUBJECT, subject + "Android");
                intent.putExtra(Intent.EXTRA_TEXT, text2);
                intent.setType("text/plain");
                // No chooser is wrapped around the intent, so the system's default handling of
                // ACTION_SEND applies.
                ctxt.startActivity(intent);
            }
        }
    }

    /**
     * Asks for confirmation, then marks the playable as a favourite in two places: the generic
     * PlayableSettings record, and the record of its concrete type. The "No" button only closes
     * the dialog.
     */
    public static void showAddFavoriteDialog(Context ctxt, Playable playable) {
        AlertDialog.Builder adb=new AlertDialog.Builder(ctxt, android.R.style.ThemeOverlay_Material_Dialog_Alert);
        adb.setTitle(ctxt.getString(R.string.TRANS_PLAYER_ADD_FAVORITE_TITLE));
        adb.setMessage(ctxt.getString(R.string.TRANS_PLAYER_ADD_FAVORITE_MESSAGE, playable.getName()));
        adb.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The PlayableSettings update runs for every playable type; the type-specific
                // update below runs only for the four listed classes, in the order tested.
                PlayableSettings.updateFavorite(ctxt, MyApplication.getInstance().getDaoSession(), playable, true);

                if(playable instanceof TvChannel) {
                    TvChannel tvChannel = (TvChannel) playable;
                    TvChannel.updateFavorite(ctxt, MyApplication.getInstance().getDaoSession(), tvChannel, true);
                } else if(playable instanceof XCLive) {
                    XCLive xclive = (XCLive) playable;
                    XCLive.updateFavorite(ctxt, MyApplication.getInstance().getDaoSession(), xclive, true);
                } else if(playable instanceof XCVOD) {
                    XCVOD xcvod = (XCVOD) playable;
                    XCVOD.updateFavorite(ctxt, MyApplication.getInstance().getDaoSession(), xcvod, true);
                } else if(playable instanceof XCSerie) {
                    XCSerie xcserie = (XCSerie) playable;
                    XCSerie.updateFavorite(ctxt, MyApplication.getInstance().getDaoSession(), xcserie, true);
                }
            }});
        adb.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }});

        adb.show();
    }

    /**
     * Mirror of showAddFavoriteDialog that writes false to the same two places once the user
     * confirms removal.
     */
    public static void showDeleteFavoriteDialog(Context ctxt, Playable playable) {
        AlertDialog.Builder adb=new AlertDialog.Builder(ctxt, android.R.style.ThemeOverlay_Material_Dialog_Alert);
        adb.setTitle(ctxt.getString(R.string.TRANS_PLAYER_REMOVE_FAVORITE_TITLE));
        adb.setMessage(ctxt.getString(R.string.TRANS_PLAYER_REMOVE_FAVORITE_MESSAGE, playable.getName()));
        adb.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PlayableSettings.updateFavorite(ctxt, MyApplication.getInstance().getDaoSession(), playable, false);

                if(playable instanceof TvChannel) {
                    TvChannel tvChannel = (TvChannel) playable;
                    TvChannel.updateFavorite(ctxt, MyApplication.getInstance().getDaoSession(), tvChannel, false);
                } else if(playable instanceof XCLive) {
                    XCLive xclive = (XCLive) playable;
                    XCLive.updateFavorite(ctxt, MyApplication.getInstance().getDaoSession(), xclive, false);
                } else if(playable instanceof XCVOD) {
                    XCVOD xcvod = (XCVOD) playable;
                    XCVOD.updateFavorite(ctxt, MyApplication.getInstance().getDaoSession(), xcvod, false);
                } else if(playable instanceof XCSerie) {
                    XCSerie xcserie = (XCSerie) playable;
                    XCSerie.updateFavorite(ctxt, MyApplication.getInstance().getDaoSession(), xcserie, false);
                }
            }});
        adb.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }});

        adb.show();
    }

    /**
     * Short-duration shortcut for the three-argument showToast.
     */
    public static void showToast(final Context context, final String pMessage) {
        showToast(context, pMessage, Toast.LENGTH_SHORT);
    }

    /**
     * The toast is created and shown in a Runnable posted to the main looper, so this can be
     * called from any thread; it appears centred on screen.
     */
    public static void showToast(final Context ctxt, final String pMessage, final int pDuration) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(ctxt, pMessage, pDuration);
                toast.setGravity(Gravity.CENTER, 0,0);
                toast.show();
            }
        });
    }

    /**
     * Error dialog with a single OK button that calls back into the caller. It does nothing for a
     * null context, and the context must be an Activity because of the finishing check below.
     */
    public static void showErrorView(final Context context, String title, String message, int icon, final LoadPlaylistActivityDialog.OnListener listener) {
        if(context != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.icon(context.getResources().getDrawable(icon));
            builder.title(title);
            builder.content(message);
            builder.neutralText("OK");
            builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The listener is called on OK without a null check, so callers must pass one.
                    listener.onListener();
                }
            });

            // The dialog is built without being shown so the activity state can be checked first.
            MaterialDialog dialog = new MaterialDialog(builder);

            // A result can come before the window has focus; only a closing activity can't show it.
            if(!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Error dialog whose OK button only closes it; unlike showErrorView it has no callback and no
     * check of the context's activity state.
     */
    public static void showErrorView2(Context context, String title, String message, int icon) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.icon(context.getResources().getDrawable(icon));
        builder.title(title);
        builder.content(message);
        builder.neutralText("OK");
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opens a file chooser that can follow directories. When the user picks a file, its path is
     * passed to the listener twice: in full, and as the file name alone.
     */
    public static void showFileBrowserView(Context context, final RecentsPagerFragment.OnFetchFinishedListener listener) {
        ChooserDialog chooserDialog = new ChooserDialog(context)
                .enableOptions(true)
                .followDir(true)
                .withChosenListener(new ChooserDialog.Result() {
                    @Override
                    public void onChoosePath(String path, File pathFile) {
                        // The name is everything after the last '/', so "/a/b/list.m3u" yields
                        // "list.m3u"; a path with no '/' is passed whole, because lastIndexOf
                        // gives −1 and the substring starts at 0.
                        listener.onFetchFinished(path, path.substring(path.lastIndexOf("/") + 1), null);
                    }
                })
                .withOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                    }
                });
        chooserDialog.show();
    }

    /**
     * Dialog for entering a URL and a name. The layout resId must contain EditTexts with ids
     * playlist_url and playlistName, and the URL goes first to the listener, the name second.
     */
    public static void showEpgUrlView(Context context, String title, int resId, String positiveButtonText, final RecentsPagerFragment.OnFetchFinishedListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.customView(resId, true);
        builder.positiveText(positiveButtonText);
        builder.icon(context.getResources().getDrawable(R.drawable.ic_language_black_24dp));
        builder.negativeText(android.R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Only the URL gates the button; the name may be empty and is passed as the empty
                // string.
                listener.onFetchFinished(((EditText) dialog.getCustomView().findViewById(R.id.playlist_url)).getText().toString(), ((EditText) dialog.getCustomView().findViewById(R.id.playlistName)).getText().toString(), null);
            }
        });
        // The dialog is built as an object before showing so the text watcher below can reach its
        // positive button.
        final MaterialDialog dialog = new MaterialDialog(builder);
        ((EditText) dialog.getCustomView().findViewById(R.id.playlist_url)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only while the trimmed URL is non-empty, so whitespace
                // alone keeps it disabled.
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
        // Runs after show() so the positive button starts disabled until the first non-blank
        // character is typed.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
    }

    /**
     * Yes/No confirmation. Yes reports 1 to the listener, and No closes the dialog without calling
     * it.
     */
    public static void showDialogDeleteView(Context context, String title, String message, OnDialogListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.content(message);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                listener.onListener(1);
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        builder.positiveText(context.getText(android.R.string.yes));
        builder.negativeText(android.R.string.no);

        builder.show();
    }

    /**
     * Single-choice list built from the text-array resource resId, with the first item
     * preselected.
     */
    public static void showPlaylistTypeView(Context context, String title, int resId, String positiveButtonText, final RecentsPagerFragment.OnFetchFinishedListener listener) {
        new MaterialDialog.Builder(context).title(title)
                .items(context.getResources().getTextArray(resId))
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The chosen index is sent as a decimal string in the first listener
                        // argument, with the other two null; the index follows the array's item
                        // order.
                        listener.onFetchFinished(Integer.toString(which), null, null);

                        // Returning true accepts the selection.
                        return true;
                    }
                })
                .positiveText(positiveButtonText)
                .show();
    }

    /**
     * Same layout contract and URL-gated positive button as showEpgUrlView, with the result going
     * to the same listener type.
     */
    public static void showPlaylistUrlView(Context context, String title, int resId, String positiveButtonText, final RecentsPagerFragment.OnFetchFinishedListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.customView(resId, true);
        builder.positiveText(positiveButtonText);
        builder.icon(context.getResources().getDrawable(R.drawable.ic_language_black_24dp));
        builder.negativeText(android.R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                listener.onFetchFinished(((EditText) dialog.getCustomView().findViewById(R.id.playlist_url)).getText().toString(), ((EditText) dialog.getCustomView().findViewById(R.id.playlistName)).getText().toString(), null);
            }
        });
        final MaterialDialog dialog = new MaterialDialog(builder);
        ((EditText) dialog.getCustomView().findViewById(R.id.playlist_url)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
    }

    public static void showOnlyOneRecordingDialog(Context ctxt, Playable playable) {
        AlertDialog.Builder adb=new AlertDialog.Builder(ctxt, android.R.style.ThemeOverlay_Material_Dialog_Alert);
        adb.setTitle("Multiple Recordings");
        adb.setMessage("You have a recording in progress, and cannot have multiple recordings running. Do you want to stop the previous recording and start one for ");
        adb.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }});
        adb.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }});

        adb.show();
    }

    /**
     * Handle returned by bindToService; the wrapper it holds is the exact key under which the
     * binding sits in sConnectionMap.
     */
    public static class ServiceToken {
        public ContextWrapper mWrappedContext;
        public ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
        }
    }
    /**
     * Maps each ContextWrapper created by bindToService to its connection. ContextWrapper does not
     * override equals, so keys match by identity and each token finds only its own binding.
     */
    public static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();
    /**
     * Undoes one bindToService call. A null token or one already unbound is logged and ignored.
     */
    public static void unbindFromService(final ServiceToken token) {
        if (token == null) {
            Log.e("MusicUtils", "Trying to unbind with null token");
            return;
        }
        final ContextWrapper contextWrapper = token.mWrappedContext;
        // Removing before unbinding means a second call with the same token finds nothing and
        // returns early, so unbindService is not called twice.
        final ServiceBinder binder = sConnectionMap.remove(contextWrapper);
        if (binder == null) {
            Log.e("MusicUtils", "Trying to unbind for unknown Context");
            return;
        }
        contextWrapper.unbindService(binder);
        if (sConnectionMap.isEmpty()) {
            // no bindings left, drop the service reference
            PlayerService.sService = null;
        }
    }

    public static void showSetupEPGView(Context context, String title, int resId, String positiveButtonText) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.customView(resId, true);
        builder.positiveText(positiveButtonText);
        builder.icon(context.getResources().getDrawable(R.drawable.ic_language_black_24dp));
        builder.negativeText(android.R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {}
        });
        // As in the other URL dialogs, the dialog object is created first so the watcher can
        // toggle its positive button.
        final MaterialDialog dialog = new MaterialDialog(builder);
        ((EditText) dialog.getCustomView().findViewById(R.id.playlist_url)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
    }

    /**
     * Edit dialog for an existing Playlist or EpgFont. The name and URL fields are filled from the
     * object, and on confirm the edited values are written back through the DAO session. Any
     * object that is not a Playlist is cast to EpgFont when the fields are filled.
     */
    public static void showDialogEditView(Context context, String title, int resId, String positiveButtonText, final Serializable object) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.customView(resId, true);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The name is read from playlistName and the URL from playlist_url for both types;
                // the edit methods receive them in that order.
                if(object instanceof Playlist) {
                    Playlist playlist = (Playlist) object;
                    Playlist.editPlaylist(context, MyApplication.getInstance().getDaoSession(), playlist, ((EditText) dialog.getCustomView().findViewById(R.id.playlistName)).getText().toString(), ((EditText) dialog.getCustomView().findViewById(R.id.playlist_url)).getText().toString());
                } else if(object instanceof EpgFont) {
                    EpgFont epgFont = (EpgFont) object;
                    EpgFont.editEpgFont(context, MyApplication.getInstance().getDaoSession(), epgFont, ((EditText) dialog.getCustomView().findViewById(R.id.playlistName)).getText().toString(), ((EditText) dialog.getCustomView().findViewById(R.id.playlist_url)).getText().toString());
                }
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.positiveText(positiveButtonText);
        builder.negativeText(android.R.string.cancel);

        final MaterialDialog dialog = new MaterialDialog(builder);

        // The fields are filled before their watchers are attached, so prefilling does not trigger
        // the enable check.
        EditText nameEdit = dialog.getCustomView().findViewById(R.id.playlistName);
        if(nameEdit != null) {
            if(object instanceof Playlist) {
                nameEdit.setText(((Playlist) object).getName());
            } else {
                nameEdit.setText(((EpgFont) object).getName());
            }
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each field's watcher sets the button from its own text alone, so the button
                    // reflects whichever field was edited last.
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        EditText urlEdit = dialog.getCustomView().findViewById(R.id.playlist_url);
        if(urlEdit != null) {
            if(object instanceof Playlist) {
                urlEdit.setText(((Playlist) object).getUri());
            } else {
                urlEdit.setText(((EpgFont) object).getUrl());
            }
            urlEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        dialog.show();
    }

    /**
     * Opens the app's store listing by package name, first through the store app's URI scheme.
     */
    public static void showRateMe(Context _context) {

        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _context.getPackageName()));
        try {
            _context.startActivity(marketIntent);
        }
        catch(ActivityNotFoundException _ex) {

            // If no activity handles that scheme, the same listing is opened as a web page; this
            // second startActivity is not guarded.
            Intent webBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + _context.getPackageName()));
            _context.startActivity(webBrowserIntent);
        }
    }

    /**
     * Binds without a caller callback; the global PlayerService.sService is still set once
     * connected.
     */
    public static ServiceToken bindToService(Activity activity) {
        return bindToService(activity, null);
    }

    /**
     * Connection that publishes the bound service to the static PlayerService.sService and
     * forwards both events to an optional caller callback.
     */
    public static class ServiceBinder implements ServiceConnection {
        public ServiceConnection mCallback;
        public ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast assumes the binder is the local PlayerService.Binder, which holds when the
            // service runs in the app's process. sService is set before the callback runs, so the
            // callback can already use it.
            PlayerService.sService = ((PlayerService.Binder)service).getService();
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            // On disconnect the callback runs first, so it still sees the old sService, and only
            // then is sService cleared.
            PlayerService.sService = null;
        }
    }

    /**
     * Starts and binds PlayerService on behalf of an activity. It returns a token for
     * unbindFromService, or null when binding fails.
     */
    public static ServiceToken bindToService(Activity activity, ServiceConnection callback) {
        // For an embedded child activity, its parent becomes the context that owns the binding.
        Activity realActivity = activity.getParent();
        if (realActivity == null) {
            realActivity = activity;
        }
        // A new wrapper is made on every call, so each bind gets its own key in sConnectionMap
        // even for the same activity.
        final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
        final Intent intent = new Intent(contextWrapper, PlayerService.class);

        // The service is started explicitly because the bind below passes flags 0, without
        // BIND_AUTO_CREATE, and that flag alone would not create the service.
        contextWrapper.startService(intent);

        final ServiceBinder binder = new ServiceBinder(callback);
        // Only a successful bind is recorded, so the map and the returned token always refer to a
        // live binding request.
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, PlayerService.class), binder, 0)) {
            sConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }
        Log.e("Music", "Failed to bind to service");
        return null;

    }

    /**
     * Same start-then-bind sequence as the Activity overload, owned by a Service context, with no
     * parent lookup.
     */
    public static ServiceToken bindToService(Service service, ServiceConnection callback) {
        final ContextWrapper contextWrapper = new ContextWrapper(service);
        final Intent intent = new Intent(contextWrapper, PlayerService.class);

        contextWrapper.startService(intent);

        final ServiceBinder binder = new ServiceBinder(callback);
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, PlayerService.class), binder, 0)) {
            sConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }
        Log.e("Music", "Failed to bind to service");
        return null;

    }

    /**
     * Dialog for entering server URL, username, password and name. The positive button is always
     * enabled, and the four fields are checked only when it is pressed.
     */
    public static void showXtreamCodesView(Context context, String title, int resId, String positiveButtonText, final RecentsPagerFragment.OnFetchFinishedListener2 listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.customView(resId, true);
        builder.positiveText(positiveButtonText);
        builder.icon(context.getResources().getDrawable(R.drawable.ic_language_black_24dp));
        builder.negativeText(android.R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Empty means no characters at all; whitespace-only input passes this check and is
                // passed on as typed.
                if(!((EditText) dialog.getCustomView().findViewById(R.id.playlist_server_url)).getText().toString().isEmpty() &&
                    !((EditText) dialog.getCustomView().findViewById(R.id.playlist_username)).getText().toString().isEmpty() &&
                    !((EditText) dialog.getCustomView().findViewById(R.id.playlist_password)).getText().toString().isEmpty() &&
                    !((EditText) dialog.getCustomView().findViewById(R.id.playlist_name)).getText().toString().isEmpty()) {
                    // The listener receives server URL, username, password and name, in that
                    // order.
                    listener.onFetchFinished(((EditText) dialog.getCustomView().findViewById(R.id.playlist_server_url)).getText().toString(), ((EditText) dialog.getCustomView().findViewById(R.id.playlist_username)).getText().toString(), ((EditText) dialog.getCustomView().findViewById(R.id.playlist_password)).getText().toString(), ((EditText) dialog.getCustomView().findViewById(R.id.playlist_name)).getText().toString());
                } else {
                    // When any field is empty the listener is not called and a short toast is the
                    // only response.
                    Toast.makeText(context, "Fill Server Url/Username/Password", Toast.LENGTH_SHORT).show();
                }
            }
        });
        final MaterialDialog dialog = new MaterialDialog(builder);
        dialog.show();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
    }

    /**
     * Edit dialog for a Playlist that prefills four fields, using the stored parts for Xtream
     * Codes playlists and parsing them out of the stored URI otherwise. On confirm a Playlist's
     * URI is rebuilt from the edited server, username and password.
     */
    public static void showDialogEditXtreamView(Context context, String title, int resId, String positiveButtonText, final Serializable object) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.customView(resId, true);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if(object instanceof Playlist) {
                    Playlist playlist = (Playlist) object;
                    // The new URI is server URL + "/player_api.php?username=" + username +
                    // "&password=" + password, concatenated as typed, with no encoding.
                    String url = ((EditText) dialog.getCustomView().findViewById(R.id.playlist_server_url)).getText().toString() + "/player_api.php?username=" + ((EditText) dialog.getCustomView().findViewById(R.id.playlist_username)).getText().toString() + "&password=" + ((EditText) dialog.getCustomView().findViewById(R.id.playlist_password)).getText().toString();
                    Playlist.editPlaylist(context, MyApplication.getInstance().getDaoSession(), playlist, ((EditText) dialog.getCustomView().findViewById(R.id.playlist_name)).getText().toString(), url);
                } else if(object instanceof EpgFont) {
                    EpgFont epgFont = (EpgFont) object;
                    EpgFont.editEpgFont(context, MyApplication.getInstance().getDaoSession(), epgFont, ((EditText) dialog.getCustomView().findViewById(R.id.playlistName)).getText().toString(), ((EditText) dialog.getCustomView().findViewById(R.id.playlist_url)).getText().toString());
                }
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.positiveText(positiveButtonText);
        builder.negativeText(android.R.string.cancel);

        final MaterialDialog dialog = new MaterialDialog(builder);

        // Unlike showDialogEditView, this method reads and fills the ids playlist_name,
        // playlist_server_url, playlist_username and playlist_password.
        EditText nameEdit = dialog.getCustomView().findViewById(R.id.playlist_name);
        if(nameEdit != null) {
            if(object instanceof Playlist) {
                Playlist playlist = (Playlist) object;
                String txtName;
                if(playlist.isIs_xtreamcodes()) {
                    txtName = playlist.getName();
                } else {
                    String txtString = playlist.getUri();
                    // For a non-Xtream playlist the text between "?url=" and the first "/&" is
                    // used, so a URI ending "?url=S/&username=U&password=P" fills this field with
                    // "S".
                    txtName = txtString.substring(txtString.indexOf("?url=") + 5, txtString.indexOf("/&"));
                }
                nameEdit.setText(txtName);
            } else {
                nameEdit.setText(((EpgFont) object).getName());
            }
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        EditText serverUrlEdit = dialog.getCustomView().findViewById(R.id.playlist_server_url);
        if(serverUrlEdit != null) {
            if (object instanceof Playlist) {
                Playlist playlist = (Playlist) object;
                String txtName;
                if(playlist.isIs_xtreamcodes()) {
                    txtName = playlist.getServer_protocol() + "://" +  playlist.getServer_url() + ":" + playlist.getServer_port();
                } else {
                    String txtString = playlist.getUri();
                    txtName = txtString.substring(txtString.indexOf("?url=") + 5, txtString.indexOf("/&"));
                }
                serverUrlEdit.setText(txtName);
            } else {
                serverUrlEdit.setText(((EpgFont) object).getName());
            }
            serverUrlEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        EditText usernameEdit = dialog.getCustomView().findViewById(R.id.playlist_username);
        if(usernameEdit != null) {
            if(object instanceof Playlist) {
                Playlist playlist = (Playlist) object;
                String txtName;
                if(playlist.isIs_xtreamcodes()) {
                    txtName = playlist.getUsername();
                } else {
                    String txtString = playlist.getUri();
                    // The username is the text between "username=" and "&password"; for the
                    // example URI above that is "U".
                    txtName = txtString.substring(txtString.indexOf("username=") + 9, txtString.indexOf("&password"));
                }
                usernameEdit.setText(txtName);
            } else {
                usernameEdit.setText(((EpgFont) object).getUrl());
            }
            usernameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        EditText passwordEdit = dialog.getCustomView().findViewById(R.id.playlist_password);
        if(passwordEdit != null) {
            if(object instanceof Playlist) {
                Playlist playlist = (Playlist) object;
                String txtName;
                if(playlist.isIs_xtreamcodes()) {
                    txtName = playlist.getPassword();
                } else {
                    String txtString = playlist.getUri();
                    // The password is everything after "password=" to the end of the URI, "P" in
                    // the example above.
                    txtName = txtString.substring(txtString.indexOf("password=") + 9);
                }
                passwordEdit.setText(txtName);
            } else {
                passwordEdit.setText(((EpgFont) object).getUrl());
            }
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        dialog.show();
    }

    /**
     * Dialog for choosing a new parental-control PIN with a confirmation field. The PIN is stored
     * as a Setting only when both entries match exactly.
     */
    public static void showParentalControlNewPinCodeView(Context context, String title, int resId, String positiveButtonText) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.customView(resId, true);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                String pincode1 = ((EditText) dialog.getCustomView().findViewById(R.id.new_pincode)).getText().toString();
                String pincode2 = ((EditText) dialog.getCustomView().findViewById(R.id.new_pincode_confirm)).getText().toString();
                // Matching is exact string equality, so "1234" and "1234 " do not match; on a
                // mismatch nothing is saved.
                if (pincode1.equals(pincode2)) {
                    // The PIN is saved as entered under this fixed settings key, the value that
                    // showParentalControlView's caller is expected to compare against.
                    Setting.setSetting(MyApplication.getInstance().getDaoSession(), "setting_key.parentalcontrol_pincode", pincode1);
                    dialog.dismiss();
                }
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.positiveText(positiveButtonText);
        builder.negativeText(android.R.string.cancel);

        final MaterialDialog dialog = new MaterialDialog(builder);

        EditText pinEdit = dialog.getCustomView().findViewById(R.id.new_pincode);
        if(pinEdit != null) {
            pinEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        EditText confirmPinEdit = dialog.getCustomView().findViewById(R.id.new_pincode_confirm);
        if(confirmPinEdit != null) {
            confirmPinEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        dialog.show();
    }

    /**
     * Same as the overload above, and it also reports 1 to the listener once a matching PIN has
     * been saved.
     */
    public static void showParentalControlNewPinCodeView(Context context, String title, int resId, String positiveButtonText, OnDialogListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.customView(resId, true);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                String pincode1 = ((EditText) dialog.getCustomView().findViewById(R.id.new_pincode)).getText().toString();
                String pincode2 = ((EditText) dialog.getCustomView().findViewById(R.id.new_pincode_confirm)).getText().toString();
                if (pincode1.equals(pincode2)) {
                    Setting.setSetting(MyApplication.getInstance().getDaoSession(), "setting_key.parentalcontrol_pincode", pincode1);
                    // The listener runs after the setting is written, so it can already read the
                    // new PIN.
                    listener.onListener(1);
                    dialog.dismiss();
                }
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.positiveText(positiveButtonText);
        builder.negativeText(android.R.string.cancel);

        final MaterialDialog dialog = new MaterialDialog(builder);

        EditText pinEdit = dialog.getCustomView().findViewById(R.id.new_pincode);
        if(pinEdit != null) {
            pinEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        EditText confirmPinEdit = dialog.getCustomView().findViewById(R.id.new_pincode_confirm);
        if(confirmPinEdit != null) {
            confirmPinEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        dialog.show();
    }

    /**
     * Asks for the current PIN and compares it with parentalControl, which must be non-null.
     */
    public static void showParentalControlView(Context context, String title, int resId, String positiveButtonText, final String parentalControl, OnDialogListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.customView(resId, true);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                String checkParentalControl = ((EditText) dialog.getCustomView().findViewById(R.id.current_pincode)).getText().toString();
                // An exact match reports 1 to the listener. A mismatch closes the dialog without
                // calling the listener, so callers treat no callback as refusal.
                if (parentalControl.equals(checkParentalControl)) {
                    listener.onListener(1);
                } else {
                    dialog.dismiss();
                }
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.positiveText(positiveButtonText);
        builder.negativeText(android.R.string.cancel);

        final MaterialDialog dialog = new MaterialDialog(builder);

        EditText passwordEdit = dialog.getCustomView().findViewById(R.id.current_pincode);
        if(passwordEdit != null) {
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The confirm button is enabled only while the entered PIN has a non-blank
                    // character.
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        dialog.show();
    }

}
