/*
 * Wraps a stored recording entity as a Playable so that recordings can go through the same
 * playback code as channels, with the stored file path serving as the playable URL. Static helpers
 * build recordings from explicit values or from a TvChannel, using the current time in seconds as
 * the timestamp, and they query, lock, unlock and delete rows through a DaoSession. Locking and
 * deletion send a recording-update event through EventsHelper; plain creation sends none.
 */
package com.braretec.iptv4all.db.object;

import android.content.Context;

import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAORecording;
import com.braretec.iptv4all.db.GDAORecordingDao;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.Playable;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Recording implements Serializable, Playable {
    /**
     * Backing entity that the getters read from; the public fields and setters below are separate
     * and do not write to it.
     */
    public final GDAORecording mDbRecording;
    public String channel_id;
    public String filePath;
    public String image_url;
    public Long timestamp;
    public Boolean isLocked;
    public String name;

    public Recording(GDAORecording dbRecording) {
        mDbRecording = dbRecording;
    }

    /**
     * Returns null for a null input and drops null elements; results are typed as Playable for use
     * in generic playback lists.
     */
    public static List<Playable> convertList(List<GDAORecording> dbRecordings) {
        if (dbRecordings == null)
            return null;

        List<Playable> recordings = new ArrayList<>();
        for (GDAORecording dbRecording : dbRecordings) {
            if (dbRecording != null)
                recordings.add(new Recording(dbRecording));
        }
        return recordings;
    }

    /**
     * Ignores nothing beyond forwarding; the context is passed along but the creation path never
     * uses it.
     */
    public static void createChannelRecording(Context context, DaoSession daoSession, TvChannel tvch) {
        createRecording(context, daoSession, tvch);
    }

    /**
     * Builds a new entity with no id and saves it with insertOrReplace, so each call adds a row;
     * no update event is sent.
     */
    public static void createRecording(DaoSession daoSession, String channel_id, boolean is_locked, String filepath, String image_url,  String name, Long timestamp) {
        GDAORecording dbRecording = new GDAORecording();
        dbRecording.setChannel_id(channel_id);
        dbRecording.setIs_locked(is_locked);
        dbRecording.setFilepath(filepath);
        dbRecording.setImage_url(image_url);
        dbRecording.setTimestamp(timestamp);
        dbRecording.setName(name);
        daoSession.insertOrReplace(dbRecording);
    }

    public static void createRecording(Context context, DaoSession daoSession, TvChannel tvch) {
        if(tvch == null){
            return;
        }
        // The channel's URL becomes the stored file path, and the timestamp is the current time in
        // whole seconds, e.g. 12345678 ms becomes 12345.
        createRecording(daoSession, tvch.getSigla(), tvch.isLocked(), tvch.getUrl(), tvch.getImage_url(), tvch.getName(), System.currentTimeMillis() / 1000);
    }

    /**
     * Reloads the row by the recording's id before changing the lock flag; returns false, with no
     * event, when the row no longer exists.
     */
    public static boolean updateLocked(Context context, DaoSession daoSession, Recording recording, boolean is_locked) {
        QueryBuilder<GDAORecording> qb = daoSession.getGDAORecordingDao().queryBuilder();
        qb.where(GDAORecordingDao.Properties.Id.eq(recording.getId()));
        qb.limit(1);
        GDAORecording dbRecording = qb.unique();
        if (dbRecording != null) {
            dbRecording.setIs_locked(is_locked);
            daoSession.update(dbRecording);
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.RECORDING_UPDATE ");
            return true;
        }

        return false;
    }

    /**
     * Returns a list that is empty when the id matches nothing, rather than a single object or
     * null.
     */
    public static List<Playable> getById(DaoSession daoSession, Long recordingId) {
        QueryBuilder<GDAORecording> qb = daoSession.getGDAORecordingDao().queryBuilder();
        qb.where(GDAORecordingDao.Properties.Id.eq(recordingId));
        return convertList(qb.list());
    }

    public static void delete(Context context, DaoSession daoSession, Long recordingId) {
        QueryBuilder<GDAORecording> qb = daoSession.getGDAORecordingDao().queryBuilder();
        qb.where(GDAORecordingDao.Properties.Id.eq(recordingId));
        // Deletes with a SQL statement without loading rows; entities already cached in the
        // session are not detached.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();

        EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.RECORDING_UPDATE ");
    }

    public static List<Playable> getAll(DaoSession daoSession) {
        QueryBuilder<GDAORecording> qb = daoSession.getGDAORecordingDao().queryBuilder();
        qb.orderAsc(GDAORecordingDao.Properties.Name);
        return convertList(qb.list());
    }

    public Long getId() {
        return mDbRecording.getId();
    }
    @Override
    public String getName() {
        return mDbRecording.getName();
    }

    @Override
    public String getImage_url() {
        return mDbRecording.getImage_url();
    }

    public String getChannel_id() {
        return mDbRecording.getChannel_id();
    }


    public Long getTimestamp() {
        return mDbRecording.getTimestamp();
    }

    /**
     * Recordings are never treated as series by playback code.
     */
    @Override
    public boolean isSerie() {
        return false;
    }

    public Boolean getLocked() {
        return mDbRecording.getIs_locked();
    }

    public String getFilePath() {
        return mDbRecording.getFilepath();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean isLocked() {
        return mDbRecording.getIs_locked();
    }

    /**
     * Playback opens the stored file path, not the original channel URL.
     */
    @Override
    public String getUrl() {
        return mDbRecording.getFilepath();
    }

    public void setLocked(Boolean is_locked) {
        this.isLocked = is_locked;
    }

    public void setFilePath(String filepath) {
        this.filePath = filepath;
    }

    /**
     * Uses the timestamp in seconds as the identifier, so a timestamp of 12345 gives "12345".
     */
    @Override
    public String getSigla() {
        return Long.toString(mDbRecording.getTimestamp());
    }

    @Override
    public String getGroupTitle() {
        return null;
    }
}
