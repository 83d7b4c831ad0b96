/*
 * Wraps stored EPG channel rows (GDAOEpgChannel) and gives static helpers to create channels,
 * bulk-import channels parsed from XMLTV, look them up, and delete them by EPG font id. Every
 * helper takes a DaoSession and works directly on the database, and lookups wrap each row they
 * find in a new EpgChannel. The getters read through to the wrapped row. createList turns each
 * parsed channel into a row, replaces missing text values with empty strings, and writes the whole
 * batch in a single transaction after the loop.
 */
package com.braretec.iptv4all.db.object;

import android.content.Context;

import com.braretec.iptv4all.db.DaoSession;
import com.braretec.iptv4all.db.GDAOEpgChannel;
import com.braretec.iptv4all.db.GDAOEpgChannelDao;
import com.braretec.iptv4all.utils.epg.xmltv.XmlTvParser;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EpgChannel implements Serializable {
    /**
     * Each getter dereferences this wrapped row, so it must be non-null for the getters to work.
     */
    public final GDAOEpgChannel mDbEpgChannel;

    // getters read from GDAOEpgChannel, not from these fields
    public String display_name;
    public String icon;
    public boolean repeat_programs;
    public int service_id;
    public int transport_stream_id;
    public long epgFont_id;
    public String display_number;
    public String name_id;
    public int original_network_id;
    public String url;

    public EpgChannel(GDAOEpgChannel dbEpgChannel) {
        mDbEpgChannel = dbEpgChannel;
    }

    /**
     * A null input list gives null; null elements are skipped and order is kept, so [a, null, b]
     * becomes two wrappers, for a and b.
     */
    public static List<EpgChannel> convertList(List<GDAOEpgChannel> dbEpgChannelList) {
        if (dbEpgChannelList == null) return null;
        List<EpgChannel> epgChannels = new ArrayList<EpgChannel>();
        for (GDAOEpgChannel dbChannel: dbEpgChannelList) {
            if (dbChannel == null) continue;
            epgChannels.add(new EpgChannel(dbChannel));
        }
        return epgChannels;
    }

    /**
     * Builds one row from the arguments and writes it through the session, which passes it to the
     * DAO registered for GDAOEpgChannel; insertOrReplace overwrites a row only when the entity's
     * key matches an existing one.
     */
    public static void createEpgChannel(Context context, DaoSession daoSession, String display_name,
                                        String display_number, long epgFont_id, String icon, String name_id, int original_network_id,
                                        int transport_stream_id, int service_id, boolean repeat_programs, String url) {

        GDAOEpgChannel epgChannel = new GDAOEpgChannel();
        epgChannel.setDisplay_name(display_name);
        epgChannel.setDisplay_number(display_number);
        epgChannel.setEpgfont_id(epgFont_id);
        epgChannel.setIcon(icon);
        epgChannel.setName_id(name_id);
        epgChannel.setOriginal_network_id(original_network_id);
        epgChannel.setTransport_stream_id(transport_stream_id);
        epgChannel.setService_id(service_id);
        epgChannel.setRepeat_programs(repeat_programs);
        epgChannel.setUrl(url);

        daoSession.insertOrReplace(epgChannel);
    }

    /**
     * Both xmlTvChannelList and epgFont must be non-null, because the loop calls size() on the
     * list and epgFont.getId() for every channel; an empty list writes nothing.
     */
    public static void createList(Context context, DaoSession daoSession,
                                  List<XmlTvParser.XmlTvChannel> xmlTvChannelList, EpgFont epgFont) {

        GDAOEpgChannelDao channelDao = daoSession.getGDAOEpgChannelDao();

        List<GDAOEpgChannel> dbEpgChannelList = new ArrayList<>();

        for (int i = 0; i < xmlTvChannelList.size(); i++) {
            XmlTvParser.XmlTvChannel xmlTvChannel = xmlTvChannelList.get(i);

            // Prepare database channel entry
            GDAOEpgChannel dbEpgChannel = new GDAOEpgChannel();

            // display name
            String displayName = xmlTvChannel.displayName;
            // Null text is stored as "" for the display name, display number, icon and url, so
            // lookups on these fields never see NULL; name_id is copied as it is and can still be
            // null.
            if (displayName == null) displayName = "";
            dbEpgChannel.setDisplay_name(displayName);

            // display number
            String displayNumber = xmlTvChannel.displayNumber;
            if (displayNumber == null) displayNumber = "";
            dbEpgChannel.setDisplay_number(displayNumber);

            // epg font
            dbEpgChannel.setEpgfont_id(epgFont.getId());

            // icon
            if (xmlTvChannel.icon != null) {
                // A missing icon element and an icon with no src both store "".
                String iconSrc = xmlTvChannel.icon.src;
                if (iconSrc == null) iconSrc = "";
                dbEpgChannel.setIcon(iconSrc);
            } else {
                dbEpgChannel.setIcon("");
            }

            // name id
            dbEpgChannel.setName_id(xmlTvChannel.id);

            // original network id
            int originalNetworkId = xmlTvChannel.originalNetworkId;
            if (originalNetworkId == -1) originalNetworkId = -1;
            dbEpgChannel.setOriginal_network_id(originalNetworkId);

            // transport stream id
            int transportStreamId = xmlTvChannel.transportStreamId;
            if (transportStreamId == -1) transportStreamId = -1;
            dbEpgChannel.setTransport_stream_id(transportStreamId);

            // service id
            int serviceId = xmlTvChannel.serviceId;
            if (serviceId == -1) serviceId = -1;
            dbEpgChannel.setService_id(serviceId);

            // repeat programs
            dbEpgChannel.setRepeat_programs(xmlTvChannel.repeatPrograms);

            // url
            String url = xmlTvChannel.url;
            if (url == null) url = "";
            dbEpgChannel.setUrl(url);

            // Rows are only collected here so that insertOrReplaceInTx, after the loop, writes the
            // whole batch in one transaction rather than one transaction per channel.
            dbEpgChannelList.add(dbEpgChannel);
        }

        /********* insert channels to SQL Database *********/
        channelDao.insertOrReplaceInTx(dbEpgChannelList);
    }

    /**
     * Deletes every channel row whose epgfont id equals epgFontId with a single SQL DELETE.
     */
    public static void deleteByEpgFontId(Context context, DaoSession daoSession, Long epgFontId) {
        QueryBuilder<GDAOEpgChannel> qb = daoSession.getGDAOEpgChannelDao().queryBuilder();
        qb.where(GDAOEpgChannelDao.Properties.Epgfont_id.eq(epgFontId));
        DeleteQuery<GDAOEpgChannel> bd = qb.buildDelete();
        // The rows are removed from the database, but entity objects already loaded stay in
        // greenDAO's identity scope and are not detached.
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns every channel sorted by display name in ascending order; an empty table gives an
     * empty list.
     */
    public static List<EpgChannel> getAll(DaoSession daoSession) {
        QueryBuilder<GDAOEpgChannel> qb = daoSession.getGDAOEpgChannelDao().queryBuilder();
        qb.orderAsc(GDAOEpgChannelDao.Properties.Display_name);

        List<GDAOEpgChannel> dbChannels = qb.list();
        return convertList(dbChannels);
    }

    /**
     * limit(1) makes unique() return the first match even when several channels share a display
     * name, because unique() throws on more than one result; no match returns null.
     */
    public static EpgChannel getByChannelDisplayName(DaoSession daoSession, String channelName) {
        QueryBuilder<GDAOEpgChannel> qb = daoSession.getGDAOEpgChannelDao().queryBuilder();
        qb.where(GDAOEpgChannelDao.Properties.Display_name.eq(channelName));
        qb.limit(1);

        GDAOEpgChannel dbChannel = qb.unique();

        if (dbChannel != null) {
            return new EpgChannel(dbChannel);
        }
        return null;
    }

    /**
     * Same lookup as above but on name_id, the channel id taken from XMLTV; with limit(1),
     * duplicates give the first row, and no match gives null.
     */
    public static EpgChannel getByChannelID(DaoSession daoSession, String channelId) {
        QueryBuilder<GDAOEpgChannel> qb = daoSession.getGDAOEpgChannelDao().queryBuilder();
        qb.where(GDAOEpgChannelDao.Properties.Name_id.eq(channelId));
        qb.limit(1);

        GDAOEpgChannel dbChannel = qb.unique();

        if (dbChannel != null) {
            return new EpgChannel(dbChannel);
        }
        return null;
    }

    /**
     * Results come back as a list, which is empty when no row has the given id.
     */
    public static List<EpgChannel> getById(DaoSession daoSession, Long epgChannelId) {
        QueryBuilder<GDAOEpgChannel> qb = daoSession.getGDAOEpgChannelDao().queryBuilder();
        qb.where(GDAOEpgChannelDao.Properties.Id.eq(epgChannelId));

        List<GDAOEpgChannel> dbChannels = qb.list();
        return convertList(dbChannels);
    }

    public String getDisplay_name() {
        return mDbEpgChannel.getDisplay_name();
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getIcon() {
        return mDbEpgChannel.getIcon();
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isRepeat_programs() {
        return mDbEpgChannel.getRepeat_programs();
    }

    public void setRepeat_programs(boolean repeat_programs) {
        this.repeat_programs = repeat_programs;
    }

    public int getService_id() {
        return mDbEpgChannel.getService_id();
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public int getTransport_stream_id() {
        return mDbEpgChannel.getTransport_stream_id();
    }

    public void setTransport_stream_id(int transport_stream_id) {
        this.transport_stream_id = transport_stream_id;
    }

    public long getEpgFont_id() {
        return mDbEpgChannel.getEpgfont_id();
    }

    public void setEpgFont_id(long epgFont_id) {
        this.epgFont_id = epgFont_id;
    }

    public String getDisplay_number() {
        return mDbEpgChannel.getDisplay_number();
    }

    public void setDisplay_number(String display_number) {
        this.display_number = display_number;
    }

    public String getName_id() {
        return mDbEpgChannel.getName_id();
    }

    public void setName_id(String name_id) {
        this.name_id = name_id;
    }

    public int getOriginal_network_id() {
        return mDbEpgChannel.getOriginal_network_id();
    }

    public void setOriginal_network_id(int original_network_id) {
        this.original_network_id = original_network_id;
    }

    public String getUrl() {
        return mDbEpgChannel.getUrl();
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
