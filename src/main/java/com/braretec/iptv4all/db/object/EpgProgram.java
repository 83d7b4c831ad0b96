/*
 * Wraps rows of the EPG program table and provides static inserts, deletes and queries on it
 * through greenDAO. Programs parsed from XMLTV are stored in one batch by createList, each tagged
 * with the id of the font they came from, and deleteByEpgFontId removes them per font. The live
 * and per-channel queries take a comma-separated font id string, in the form
 * EpgFont.getAllEnabledID returns, and epgFontIdIn turns it into a bound IN condition so only
 * programs of those fonts match. Results are wrapped through convertList, and the getters read
 * through the wrapped entity.
 */
package com.braretec.iptv4all.db.object;

import android.content.Context;

import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOEpgProgram;
import com.braretec.iptv4all.db.GDAOEpgProgramDao;
import com.braretec.iptv4all.utils.epg.xmltv.XmlTvParser;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpgProgram implements Serializable {
    /**
     * Wrapped database entity; every getter reads its value through it.
     */
    public final GDAOEpgProgram mDbEpgProgram;

    public long epgFont_id;
    public String channel_id;
    public String icon;
    public long start_time_utc_millis;
    public long end_time_utc_millis;
    public String video_src;
    public String title;
    public String description;
    public String categories;

    public EpgProgram(GDAOEpgProgram program) {
        mDbEpgProgram = program;
    }

    /**
     * Returns null for a null list rather than an empty one; null entries are dropped.
     */
    public static List<EpgProgram> convertList(final List<GDAOEpgProgram> list) {
        if (list == null) {
            return null;
        }

        ArrayList<EpgProgram> eList = new ArrayList<>();

        for (GDAOEpgProgram l : list) {
            if (l != null) {
                eList.add(new EpgProgram(l));
            }
        }

        return eList;
    }

    /**
     * Builds one entity from the arguments and stores it with insertOrReplace.
     */
    public static void createEpgProgram(Context context, DaoSession daoSession, String categories, String channel_id,
                                        String description, long epgFont_id, String icon, long start_time_utc_millis, long end_time_utc_millis,
                                        String title, String video_src) {

        GDAOEpgProgram program = new GDAOEpgProgram();

        program.setCategories(categories);
        program.setChannel_id(channel_id);
        program.setDescription(description);
        program.setEpgfont_id(epgFont_id);
        program.setIcon(icon);
        program.setStart_time_utc_millis(start_time_utc_millis);
        program.setEnd_time_utc_millis(end_time_utc_millis);
        program.setTitle(title);
        program.setVideo_src(video_src);
        daoSession.insertOrReplace(program);
    }

    /**
     * Converts each parsed XMLTV program to an entity and writes all of them with
     * insertOrReplaceInTx, which runs the batch in a single transaction. Every row gets epgFont's
     * id, the value deleteByEpgFontId and epgFontIdIn filter on later.
     */
    public static void createList(final Context context, final DaoSession daoSession, List<XmlTvParser.XmlTvProgram> programs, final EpgFont epgFont) {

        ArrayList<GDAOEpgProgram> dbPrograms = new ArrayList<>();
        for (int i = 0; i < programs.size(); i++) {
            XmlTvParser.XmlTvProgram p = programs.get(i);
            final GDAOEpgProgram program = new GDAOEpgProgram();

            // Categories are always stored empty here; a null description, title or video source,
            // and a missing icon or icon src, are stored as "".
            program.setCategories("");
            program.setChannel_id(p.channelId);
            program.setDescription(p.description != null ? p.description : "");
            program.setEpgfont_id(epgFont.getId());
            program.setIcon(p.icon != null ? (p.icon.src != null ? p.icon.src : "") : "");
            program.setStart_time_utc_millis(p.startTimeUtcMillis != -1 ? p.startTimeUtcMillis : -1);
            program.setEnd_time_utc_millis(p.endTimeUtcMillis != -1 ? p.endTimeUtcMillis : -1);
            program.setTitle(p.title != null ? p.title : "");
            program.setVideo_src(p.videoSrc != null ? p.videoSrc : "");

            dbPrograms.add(program);
        }

        daoSession.getGDAOEpgProgramDao().insertOrReplaceInTx(dbPrograms);
    }

    /**
     * Removes every program of one font; entities already loaded in the session are not detached.
     */
    public static void deleteByEpgFontId(Context context, DaoSession daoSession, Long id) {
        GDAOEpgProgramDao dao = daoSession.getGDAOEpgProgramDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(GDAOEpgProgramDao.Properties.Epgfont_id.eq(id));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static List<EpgProgram> getAll(DaoSession daoSession) {
        GDAOEpgProgramDao dao = daoSession.getGDAOEpgProgramDao();
        QueryBuilder<GDAOEpgProgram> queryBuilder = dao.queryBuilder();
        queryBuilder.orderAsc(GDAOEpgProgramDao.Properties.Title);
        return convertList(queryBuilder.list());
    }

    /**
     * Returns programs airing now from the given fonts: the current epoch millis is written into
     * the SQL, and BETWEEN includes both ends, so a program ending exactly at this millisecond
     * still matches. Results are ordered by channel id.
     */
    public static List<EpgProgram> getAllLiveProgramRaw(DaoSession daoSession, String query) {
        Long currentTimeLong = System.currentTimeMillis() ;

        GDAOEpgProgramDao dao = daoSession.getGDAOEpgProgramDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(new WhereCondition.StringCondition(currentTimeLong + " BETWEEN START_TIME_UTC_MILLIS AND END_TIME_UTC_MILLIS"),
                epgFontIdIn(query));
        queryBuilder.orderAsc(GDAOEpgProgramDao.Properties.Channel_id);
        return convertList(queryBuilder.list());
    }

    /**
     * Builds a bound IN condition from a comma-separated id string: " 3, 7,,9" gives "EPGFONT_ID
     * IN (?,?,?)" with values 3, 7 and 9.
     */
    private static WhereCondition epgFontIdIn(String ids) {
        List<Object> values = new ArrayList<>();
        StringBuilder sb = new StringBuilder("EPGFONT_ID IN (");
        if (ids != null) {
            for (String part : ids.split(",")) {
                String token = part.trim();
                // Blank pieces, such as those from a trailing comma or an empty string, are
                // skipped; a non-numeric piece makes Long.valueOf throw NumberFormatException.
                if (token.isEmpty()) {
                    continue;
                }
                // A comma goes before every placeholder except the first, so the list never starts
                // or ends with one.
                if (!values.isEmpty()) {
                    sb.append(",");
                }
                sb.append("?");
                values.add(Long.valueOf(token));
            }
        }
        // With null or no ids the condition is "EPGFONT_ID IN ()", which SQLite accepts and which
        // matches no row, so the callers return nothing.
        sb.append(")");
        return new WhereCondition.StringCondition(sb.toString(), values.toArray());
    }

    public static List<EpgProgram> getByChannelId(DaoSession daoSession, String channelId) {
        GDAOEpgProgramDao dao = daoSession.getGDAOEpgProgramDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        // LIKE with a wildcard on both sides matches any channel id containing channelId, not only
        // equal ones; a % or _ inside channelId also acts as a wildcard.
        queryBuilder.where(GDAOEpgProgramDao.Properties.Channel_id.like("%" + channelId + "%"));
        return convertList(queryBuilder.list());
    }

    public static List<EpgProgram> getById(DaoSession daoSession, Long id) {
        GDAOEpgProgramDao dao = daoSession.getGDAOEpgProgramDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(GDAOEpgProgramDao.Properties.Id.eq(id));
        return convertList(queryBuilder.list());
    }

    /**
     * Same live-time and font filters as getAllLiveProgramRaw, plus an exact channel match that
     * ignores case; returns the first match in channel-id order, or null.
     */
    public static EpgProgram getLiveProgramByChannelRaw(DaoSession daoSession, String channelId, String programDbId)  {
        Long currentTimeLong = System.currentTimeMillis() ;
        Date dateNow = new Date(currentTimeLong);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm");

        GDAOEpgProgramDao dao = daoSession.getGDAOEpgProgramDao();
        QueryBuilder queryBuilder = dao.queryBuilder();

        queryBuilder.where(new WhereCondition.StringCondition("CHANNEL_ID = ? COLLATE NOCASE", channelId),
                new WhereCondition.StringCondition(currentTimeLong + " BETWEEN START_TIME_UTC_MILLIS AND END_TIME_UTC_MILLIS"),
                epgFontIdIn(programDbId));
        queryBuilder.orderAsc(GDAOEpgProgramDao.Properties.Channel_id);
        List list = queryBuilder.limit(1).list();

        EpgProgram e = null;
        if (list.size() == 1) {
            e = new EpgProgram((GDAOEpgProgram) list.get(0));
        }

        return e;
    }

    /**
     * Returns null, not an empty list, when channelId is null; otherwise it returns every program
     * of that channel (ignoring case) from the given fonts, whatever their times.
     */
    public static List<EpgProgram> getProgramsByChannel(DaoSession daoSession, String channelId, String programDbId) {
        if(channelId!=null) {
            GDAOEpgProgramDao dao = daoSession.getGDAOEpgProgramDao();
            QueryBuilder queryBuilder = dao.queryBuilder();

            queryBuilder.where(new WhereCondition.StringCondition("CHANNEL_ID = ? COLLATE NOCASE", channelId),
                        epgFontIdIn(programDbId));

            queryBuilder.orderAsc(GDAOEpgProgramDao.Properties.Channel_id);

            return convertList(queryBuilder.list());
        } else {
            return null;
        }
    }

    public String getCategories() {
        return mDbEpgProgram.getCategories();
    }

    public String getChannel_id() {
        return mDbEpgProgram.getChannel_id();
    }

    public String getDescription() {
        return mDbEpgProgram.getDescription();
    }

    /**
     * Times are epoch milliseconds as stored; createList passes the parser's value through,
     * including -1.
     */
    public long getEnd_time_utc_millis() {
        return mDbEpgProgram.getEnd_time_utc_millis();
    }

    public long getEpgFont_id() {
        return mDbEpgProgram.getEpgfont_id();
    }

    public String getIcon() {
        return mDbEpgProgram.getIcon();
    }

    public long getStart_time_utc_millis() {
        return mDbEpgProgram.getStart_time_utc_millis();
    }

    public String getTitle() {
        return mDbEpgProgram.getTitle();
    }

    public String getVideo_src() {
        return mDbEpgProgram.getVideo_src();
    }


    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_time_utc_millis(long end_time_utc_millis) {
        this.end_time_utc_millis = end_time_utc_millis;
    }

    public void setEpgFont_id(long epgfont_id) {
        this.epgFont_id = epgfont_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStart_time_utc_millis(long start_time_utc_millis) {
        this.start_time_utc_millis = start_time_utc_millis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }


}
