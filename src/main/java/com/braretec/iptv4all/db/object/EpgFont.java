/*
 * Wraps rows of the EPG font table in serializable objects and holds the static reads and writes
 * on that table. Each static method takes a DaoSession, builds a greenDAO query on the font DAO
 * and returns rows through convertList, which wraps each non-null entity. delete always broadcasts
 * the font update event through EventsHelper, and the two edit methods broadcast it only when a
 * row was changed; createEpgFont sends none. getAllEnabledID turns the enabled rows into the
 * comma-separated id string that EpgProgram's queries parse.
 */
package com.braretec.iptv4all.db.object;

import android.content.Context;

import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOEpgFont;
import com.braretec.iptv4all.db.GDAOEpgFontDao;
import com.braretec.iptv4all.helpers.EventsHelper;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EpgFont implements Serializable{
    /**
     * Wrapped database entity; every getter reads its value through it.
     */
    public final GDAOEpgFont mDbEpgFont;

    public String name;
    public String url;
    public Boolean isEnabled;
    public long id;

    public EpgFont(GDAOEpgFont dbEpg) {
        mDbEpgFont = dbEpg;
    }

    /**
     * Returns null for a null list rather than an empty one; null entries are dropped, so the
     * result can be shorter than the input.
     */
    public static List<EpgFont> convertList(final List<GDAOEpgFont> list) {
        if (list == null) {
            return null;
        }

        ArrayList<EpgFont> eList = new ArrayList<>();

        for (GDAOEpgFont l : list) {
            if (l != null) {
                eList.add(new EpgFont(l));
            }
        }

        return eList;
    }

    /**
     * Inserts only when no stored font has exactly the same URL (case-sensitive equals); name and
     * enabled flag play no part in the check, so a repeated URL with a new name is skipped without
     * notice.
     */
    public static void createEpgFont(Context context, DaoSession mDaoSession, String name, String url, boolean isEnabled) {
        // Loads every font row and compares URLs in memory, so the cost grows with the table size.
        List<EpgFont> fonts = EpgFont.convertList(mDaoSession.getGDAOEpgFontDao().queryBuilder().list());
        boolean inDb = false;
        for (EpgFont font : fonts) {
            if (font.getUrl().equals(url))
                inDb = true;
        }
        if (!inDb) {
            GDAOEpgFont font = new GDAOEpgFont();

            font.setName(name);
            font.setUrl(url);
            font.setIs_enabled(isEnabled);
            mDaoSession.insertOrReplace(font);
        }
    }

    /**
     * Deletes by primary key; when no row has the id nothing is removed, but the update event is
     * still sent.
     */
    public static void delete(Context context, DaoSession daoSession, Long id) {
        GDAOEpgFontDao dao = daoSession.getGDAOEpgFontDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(GDAOEpgFontDao.Properties.Id.eq(id));
        // Rows are removed by SQL only; entities already loaded in the session are not detached
        // and keep their old values.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

        EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.EPGFONT_UPDATE");
    }

    /**
     * Looks the row up again by id instead of writing through epgFont's wrapped entity, sets the
     * flag and updates it; returns false and sends no event when no row has that id.
     */
    public static boolean editChecked(Context context, DaoSession daoSession, EpgFont epgFont,boolean checked) {
        GDAOEpgFontDao dao = daoSession.getGDAOEpgFontDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(GDAOEpgFontDao.Properties.Id.eq(epgFont.getId()));
        List<GDAOEpgFont> list = queryBuilder.limit(1).list();

        if (list.size() == 1) {
            list.get(0).setIs_enabled(checked);

            daoSession.update(list.get(0));
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.EPGFONT_UPDATE");
            return true;
        } else {
            return false;
        }
    }


    /**
     * Same lookup as editChecked; replaces URL and name together and, unlike createEpgFont, does
     * not check the new URL against other rows.
     */
    public static boolean editEpgFont(Context context, DaoSession daoSession, EpgFont epgFont, String newName, String newUrl) {
        GDAOEpgFontDao dao = daoSession.getGDAOEpgFontDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(GDAOEpgFontDao.Properties.Id.eq(epgFont.getId()));
        List<GDAOEpgFont> list = queryBuilder.limit(1).list();

        if (list.size() == 1) {
            list.get(0).setUrl(newUrl);
            list.get(0).setName(newName);

            daoSession.update(list.get(0));
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.EPGFONT_UPDATE");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sorted by name ascending, as is getAllEnabled.
     */
    public static List<EpgFont> getAll(DaoSession daoSession) {
        GDAOEpgFontDao dao = daoSession.getGDAOEpgFontDao();
        QueryBuilder<GDAOEpgFont> queryBuilder = dao.queryBuilder();
        queryBuilder.orderAsc(GDAOEpgFontDao.Properties.Name);
        return convertList(queryBuilder.list());
    }

    public static List<EpgFont> getAllEnabled(DaoSession daoSession) {
        GDAOEpgFontDao dao = daoSession.getGDAOEpgFontDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(GDAOEpgFontDao.Properties.Is_enabled.eq(true));
        queryBuilder.orderAsc(GDAOEpgFontDao.Properties.Name);
        return convertList(queryBuilder.list());
    }

    /**
     * Builds the ids of enabled fonts in name order: ids 7 and 3 with names A and B give "7,3,"
     * and the trailing comma is cut to "7,3". With no enabled fonts the builder stays empty and ""
     * is returned.
     */
    public static String getAllEnabledID(DaoSession daoSession) {
        StringBuilder sb = new StringBuilder();
        GDAOEpgFontDao dao = daoSession.getGDAOEpgFontDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(GDAOEpgFontDao.Properties.Is_enabled.eq(true));
        queryBuilder.orderAsc(GDAOEpgFontDao.Properties.Name);

        List<EpgFont> list = convertList(queryBuilder.list());
        for (int i = 0; i < list.size(); i++) {
            sb.append(Long.toString(list.get(i).getId()) + ",");
        }
        String result = sb.toString();
        if(result.isEmpty()){
            return "";
        } else {
            return result.substring(0, result.length()-1);
        }
    }

    /**
     * Returns a list, empty when no row has the id.
     */
    public static List<EpgFont> getById(DaoSession daoSession, Long id) {
        GDAOEpgFontDao dao = daoSession.getGDAOEpgFontDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(GDAOEpgFontDao.Properties.Id.eq(id));
        return convertList(queryBuilder.list());
    }

    /**
     * Exact URL match, first row only; null when none matches.
     */
    public static EpgFont getByURL(DaoSession daoSession, String url) {
        GDAOEpgFontDao dao = daoSession.getGDAOEpgFontDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(GDAOEpgFontDao.Properties.Url.eq(url));
        List<GDAOEpgFont> list = queryBuilder.limit(1).list();

        EpgFont epgFont = null;
        if (list.size() == 1) {
            epgFont = new EpgFont(list.get(0));
        }

        return epgFont;
    }

    public Boolean getEnabled() {
        return mDbEpgFont.getIs_enabled();
    }

    public long getId() {
        return mDbEpgFont.getId();
    }

    public String getName() {
        return mDbEpgFont.getName();
    }

    public String getUrl() {
        return mDbEpgFont.getUrl();
    }

    public void setEnabled(Boolean enabled) {
        this.isEnabled = enabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
