/*
 * Turns the text of an M3U playlist into an M3UPlaylist of M3UItem entries, and hands those
 * entries to TvChannel.updateAllURL for the given Playlist. parseFile reads the whole stream
 * through convertStreamToString and splits it at each #EXTINF: marker. Header chunks are used only
 * to set up and refresh an EPG source. Every other chunk becomes one item, built from its tvg
 * attributes, its title line and its first link.
 */
package com.braretec.iptv4all.utils.m3u;

import android.content.Context;
import android.util.Log;

import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.TvChannel;
import com.braretec.iptv4all.service.APISyncServiceCommandHelper;
import com.braretec.iptv4all.utils.CountryCodeUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.NoSuchElementException;

import org.nibor.autolink.LinkExtractor;
import org.nibor.autolink.LinkSpan;
import org.nibor.autolink.LinkType;

public class M3UParser {
    /**
     * All markers are matched as case-sensitive substrings; EXT_INF keeps its colon, so splitting
     * on it also drops the colon from each entry.
     */
    public static final String EXT_M3U = "#EXTM3U";
    public static final String EXT_INF = "#EXTINF:";
    public static final String EXT_LOGO = "tvg-logo";
    public static final String EXT_NAME = "tvg-name";
    public static final String EXT_EPG = "url-tvg=";
    public static final String EXT_ID = "tvg-id";
    public static final String EXT_GROUP_TITLE = "group-title";
    public static final String EXT_PLAYLIST_NAME = "#PLAYLIST";
    public static final String EXT_URL = "http://";

    // Parsing the file
    public M3UPlaylist parseFile(final Context context, InputStream file, final LoadPlaylistActivityDialog.LoadingPlaylist.Progress progress, final Playlist playlist) throws FileNotFoundException {
        M3UPlaylist list = new M3UPlaylist();
        List<M3UItem> itemList = new ArrayList<>();
        // An empty stream gives an empty string, which splits into a single header chunk, so the
        // result then has a name and params but no items.
        String everything = convertStreamToString(file);

        // Each later chunk starts with the duration and attributes, e.g. -1 tvg-id="bbc1" ...
        // group-title="UK",BBC One, then the stream URL on the next line.
        String[] fileRows = everything.split(EXT_INF);
        // Any exception caught at this level makes the method return null; that covers EPG setup,
        // the channel update and a null playlist.
        try {
            for(int index = 0; index < fileRows.length; index++) {
                String title;
                String item = fileRows[index];
                // A chunk holding the file header, or anything before the first entry, is not a
                // channel; only its EPG address is used, and no item is added for it.
                if(index == 0 || item.contains(EXT_M3U)) {
                    if(item.contains(EXT_EPG)) {

                    // The address after the EPG key, quotes removed, ends where its attribute ends.
                    String epgUrl = item.substring(item.indexOf(EXT_EPG) + EXT_EPG.length()).replace("\"", "").split("\\s")[0];

                        // The address is passed to createEpgFont, then looked up by URL, and an
                        // EPG update is issued only when that lookup returns a record.
                        EpgFont.createEpgFont(context, MyApplication.getInstance().getDaoSession(),"Xtream Code EPG", epgUrl, true);

                        EpgFont epgFont = EpgFont.getByURL(MyApplication.getInstance().getDaoSession(), epgUrl);
                        if (epgFont != null) {
                            APISyncServiceCommandHelper.issueUpdateEPG(context, epgFont);
                        }
                    }
                    // Chunk 0 always takes this branch, so every returned playlist carries these
                    // fixed values.
                    list.setPlaylistName("Noname Playlist");
                    list.setPlaylistParams("No Params");
                    continue;
                }
                M3UItem itemParse = new M3UItem();
                // Index 0 holds the attributes, index 1 the title and stream line, commas and all;
                // a comma inside an attribute value shifts this split.
                String[] infoItems = item.split(",", 2);

                String groupName = "";
                String sigla = "";
                String epgName = "";

                // A failure while parsing one entry is logged and the partly filled item is still kept
                try {
                    // Built once per entry and used for both the logo and the stream address; it
                    // finds plain URLs, www addresses and e-mail addresses.
                    LinkExtractor extractor = LinkExtractor.builder()
                            .linkTypes(EnumSet.of(LinkType.URL, LinkType.WWW, LinkType.EMAIL))
                            .build();


                    // The id is the quoted value of its attribute. Each other attribute value runs
                    // to the end of the attribute text, so it still contains any attributes after
                    // it; the replace chains below strip those out.
                    String tvgId = infoItems[0].contains(EXT_ID) ? infoItems[0].substring(infoItems[0].indexOf(EXT_ID) + EXT_ID.length() ).split("\"", 3)[1] : "";
                    String tvgName = infoItems[0].contains(EXT_NAME) ? infoItems[0].substring(infoItems[0].indexOf(EXT_NAME) + EXT_NAME.length() ).replace("=", "").replace("\"","").replace("\n","").replace(" ","") : "";
                    String tvgLogo = infoItems[0].contains(EXT_LOGO) ? infoItems[0].substring(infoItems[0].indexOf(EXT_LOGO) + EXT_LOGO.length() ) : "";
                    if (tvgLogo != null && !tvgLogo.isEmpty()) {
                        Iterable<LinkSpan> links = extractor.extractLinks(tvgLogo);
                        LinkSpan linkSpan;
                        if (links.iterator().hasNext() && (linkSpan = links.iterator().next()) != null) {
                            tvgLogo = tvgLogo.substring(linkSpan.getBeginIndex(), linkSpan.getEndIndex());
                        } else {
                            tvgLogo = "";
                        }
                    }
                    // For the example this yields UK; if group-title came before tvg-logo, the
                    // logo text would still be attached here and is removed further down.
                    String groupTitle = infoItems[0].contains(EXT_GROUP_TITLE) ? infoItems[0].substring(infoItems[0].indexOf(EXT_GROUP_TITLE) + EXT_GROUP_TITLE.length() ).replace("=","").replace("\"","").replace("\n","").replace(" ","") : "";
                    // Removing later attribute names and values from the name depends on tvgLogo
                    // and groupTitle being extracted first.
                    if(infoItems[0].contains(EXT_LOGO))
                        tvgName = tvgName
                            .replace(EXT_LOGO, "")
                            .replace(tvgLogo, "")
                            .replace(" ", "")
                            .replace("=", "");
                    if(infoItems[0].contains(EXT_GROUP_TITLE))
                        tvgName = tvgName
                            .replace(EXT_GROUP_TITLE, "")
                            .replace(groupTitle, "")
                            .replace(" ", "")
                            .replace("=", "");

                    // A quote-free copy of the logo text, cleaned with the tvgName and groupTitle
                    // values from above; it only strips the logo from groupTitle, while the icon
                    // keeps tvgLogo.
                    String logoAttribute;
                    if(infoItems[0].contains(EXT_LOGO))
                        logoAttribute = infoItems[0].substring(infoItems[0].indexOf(EXT_LOGO) + EXT_LOGO.length() ).replace("\n","").replace("=","").replace("\"","").replace(" ","");
                    else logoAttribute = "";

                    if(infoItems[0].contains(EXT_NAME))
                        logoAttribute = logoAttribute
                            .replace(EXT_NAME, "")
                            .replace(tvgName, "")
                            .replace(" ", "")
                            .replace("=", "");

                    if(infoItems[0].contains(EXT_GROUP_TITLE))
                        logoAttribute = logoAttribute
                            .replace(EXT_GROUP_TITLE, "")
                            .replace(groupTitle, "")
                            .replace(" ", "")
                            .replace("=", "");

                    if(infoItems[0].contains(EXT_LOGO))
                        groupTitle = groupTitle
                            .replace(EXT_LOGO, "")
                            .replace(logoAttribute, "")
                            .replace(" ", "")
                            .replace("=", "");

                    itemParse.setItemIcon(tvgLogo);

                    // The stream address is the first link in the title-and-URL part, or empty if
                    // none. An entry with no comma has no second part, so this step throws and the
                    // item keeps only its icon.
                    String url1 = "";
                    Iterable<LinkSpan> spans = extractor.extractLinks(infoItems[1]);
                    if (spans.iterator().hasNext()) {
                        LinkSpan span = spans.iterator().next();
                        url1 = infoItems[1].substring(span.getBeginIndex(), span.getEndIndex());
                    }
                    // A part with only one line gives an empty title.
                    List<String> strings = Arrays.asList(infoItems[1].split("\n"));
                    title = (strings.size() >= 2) ? strings.get(0).replace("\r", "").replace("\\","") : "";
                    // Without a group-title attribute, a title prefix accepted by CountryCodeUtil
                    // as a country or language becomes the group. A colon prefix is tried first,
                    // e.g. UK: BBC One gives UK; if it is rejected, the lowercased dash prefix is
                    // tried. A title with no colon, e.g. FR - TF1, is checked on its dash prefix
                    // FR, and its case is kept.
                    if (groupTitle == null || groupTitle.isEmpty()) {
                        if (title.contains(":") || title.contains("-")) {
                            if (Arrays.asList(title.split(":")).size() >= 2) {
                                String country_prefix = Arrays.asList(title.split(":")).get(0);
                                if (CountryCodeUtil.isValidISOCountry(country_prefix)
                                        || CountryCodeUtil.isValidISOLanguage(country_prefix)) {
                                    groupTitle = Arrays.asList(title.split(":")).get(0).replace(" ", "");
                                } else if (Arrays.asList(title.split("-")).size() >= 2) {
                                    String dash_prefix = Arrays.asList(title.split("-")).get(0).replace(" ", "").toLowerCase();
                                    if (CountryCodeUtil.isValidISOCountry(dash_prefix)
                                            || CountryCodeUtil.isValidISOLanguage(dash_prefix)) {
                                        groupTitle = Arrays.asList(title.split("-")).get(0).replace(" ", "").toLowerCase();
                                    }
                                }
                            } else if (Arrays.asList(title.split("-")).size() >= 2) {
                                String country_prefix = Arrays.asList(title.split("-")).get(0).replace(" ", "");
                                if (CountryCodeUtil.isValidISOCountry(country_prefix)
                                        || CountryCodeUtil.isValidISOLanguage(country_prefix)) {
                                    groupTitle = Arrays.asList(title.split("-")).get(0).replace(" ", "");
                                }
                            }
                        }
                    }
                    // The id falls back the same way, but every candidate prefix is lowercased, so
                    // UK: BBC One gives uk.
                    if (tvgId == null || tvgId.isEmpty()) {
                        if (title.contains(":") || title.contains("-")) {
                            if (Arrays.asList(title.split(":")).size() >= 2) {
                                String country_prefix = Arrays.asList(title.split(":")).get(0).replace(" ", "").toLowerCase();
                                if (CountryCodeUtil.isValidISOCountry(country_prefix)
                                        || CountryCodeUtil.isValidISOLanguage(country_prefix)) {
                                    tvgId = Arrays.asList(title.split(":")).get(0).replace(" ", "").toLowerCase();
                                } else if (Arrays.asList(title.split("-")).size() >= 2) {
                                    String dash_prefix = Arrays.asList(title.split("-")).get(0).replace(" ", "").toLowerCase();
                                    if (CountryCodeUtil.isValidISOCountry(dash_prefix)
                                            || CountryCodeUtil.isValidISOLanguage(dash_prefix)) {
                                        tvgId = Arrays.asList(title.split("-")).get(0).replace(" ", "").toLowerCase();
                                    }
                                }
                            } else if (Arrays.asList(title.split("-")).size() >= 2) {
                                String country_prefix = Arrays.asList(title.split("-")).get(0).replace(" ", "").toLowerCase();
                                if (CountryCodeUtil.isValidISOCountry(country_prefix)
                                        || CountryCodeUtil.isValidISOLanguage(country_prefix)) {
                                    tvgId = Arrays.asList(title.split("-")).get(0).replace(" ", "").toLowerCase();
                                }
                            }
                        }
                    }
                    groupName = (groupTitle != null) ? groupTitle : "";
                    sigla = (tvgId != null) ? tvgId : "";
                    epgName = (tvgName != null) ? tvgName : "";

                    itemParse.setItemGroupName(groupName);
                    itemParse.setItemSigla(sigla);
                    itemParse.setItemName(title);
                    itemParse.setItemUrl(url1);
                    itemParse.setItemEpgName(epgName);
                } catch(Exception e) {
                    Log.e("Google", "Error: " + e.fillInStackTrace());
                }
                itemList.add(itemParse);
            }
            // playlist must be non-null here, or the whole parse returns null.
            TvChannel.updateAllURL(MyApplication.getInstance().getDaoSession(), itemList, playlist.getId(), progress);
            list.setPlaylistItems(itemList);
            return list;
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole stream as
     * one token; an empty stream throws NoSuchElementException, which becomes an empty string.
     * parseFile uses this overload because its argument is typed InputStream.
     */
    public String convertStreamToString(InputStream is) {
        try {
            java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
            return s.next();
        }catch(NoSuchElementException e) {
            return "";
        }
    }

    /**
     * Behaves the same; Java picks this overload only when the argument's static type is
     * FileInputStream.
     */
    public String convertStreamToString(FileInputStream is) {
        try {
            java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
            return s.next();
        }catch(NoSuchElementException e) {
            return "";
        }
    }
}
