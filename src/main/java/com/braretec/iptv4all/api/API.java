/*
 * Loads IPTV content into the local database from XMLTV guides, M3U playlists and a JSON server
 * API that serves live channels, VOD, series and per-series details, and exposes a Retrofit
 * service that asks a server for a country's date and time. init must run before anything else,
 * because it builds the shared OkHttpClient that the JSON loaders reuse and the Retrofit service
 * that sits on top of it. Each loader fetches text, parses it into wrapper objects and hands the
 * list, with the playlist ID, to the matching database class through the application's DAO
 * session. The bulk loaders return an int status code, with 0 for success, while the login and
 * series-info calls return null on any failure.
 */
package com.braretec.iptv4all.api;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.google.common.util.concurrent.ListenableFuture;
import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.LoadPlaylistActivityDialog;
import com.braretec.iptv4all.db.object.EpgChannel;
import com.braretec.iptv4all.db.object.EpgFont;
import com.braretec.iptv4all.db.object.EpgProgram;
import com.braretec.iptv4all.db.object.Playlist;
import com.braretec.iptv4all.db.object.XCLive;
import com.braretec.iptv4all.db.object.XCSerie;
import com.braretec.iptv4all.db.object.XCVOD;
import com.braretec.iptv4all.helpers.EventsHelper;
import com.braretec.iptv4all.model.ServerDateTime;
import com.braretec.iptv4all.utils.Utils;
import com.braretec.iptv4all.utils.epg.xmltv.XmlTvParser;
import com.braretec.iptv4all.utils.m3u.M3UParser;
import com.braretec.iptv4all.utils.m3u.M3UPlaylist;
import com.braretec.iptv4all.utils.xtreamcodes.XCCategoryWrapper;
import com.braretec.iptv4all.utils.xtreamcodes.XCInfoWrapper;
import com.braretec.iptv4all.utils.xtreamcodes.XCLiveWrapper;
import com.braretec.iptv4all.utils.xtreamcodes.XCSeriesEpisodeWrapper;
import com.braretec.iptv4all.utils.xtreamcodes.XCSeriesInfo;
import com.braretec.iptv4all.utils.xtreamcodes.XCSeriesSeasonWrapper;
import com.braretec.iptv4all.utils.xtreamcodes.XCSeriesWrapper;
import com.braretec.iptv4all.utils.xtreamcodes.XCVODWrapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.guava.GuavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Every member is static and the class holds no instance state, so the client, the service and
 * countryCode are shared by the whole process.
 */
public class API {

    /**
     * Assigned only by init and null until then; every JSON loader below calls it directly, so
     * those loaders require init to have run first.
     */
    public static OkHttpClient sHttpClient;
    /**
     * Retrofit proxy created by init; checkInitCalled tests this field to decide whether init has
     * run.
     */
    public static MyTvApiService sMyIPTvApiService;
    /**
     * Retrofit requires the base URL to end with a slash so that relative paths such as
     * alarm/getCountryDateTime resolve beneath it.
     */
    public static final String MYIPTV_API_BASE_URL = "http://203.0.113.10/api/v1/";

    /**
     * Each call sends two token headers and a countryCode query parameter; Gson maps the JSON
     * reply to ServerDateTime, and the Guava adapter returns it as a ListenableFuture instead of
     * blocking.
     */
    public interface MyTvApiService {
        @GET("alarm/getCountryDateTime")
        ListenableFuture<ServerDateTime> getServerDateTime(
                @Header("appToken") String headerClientToken,
                @Header("appToken2") String headerClientToken2,
                @Query("countryCode") String dateCode);
    }

    /**
     * init fills this from the default_country string resource; because it is a plain static, any
     * later assignment changes it for every caller.
     */
    public static String countryCode;

    public static int UPDATE_PLAYLIST_TIME = 20;

    /**
     * Level NONE makes the interceptor log nothing, and the same client is handed to Retrofit so
     * both paths share its connection pool; calling init again replaces both statics.
     */
    public static void init(Context context) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        countryCode = context.getString(R.string.default_country);
        sHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        sMyIPTvApiService = new Retrofit.Builder()
                .baseUrl(MYIPTV_API_BASE_URL)
                .client(sHttpClient)
                .addCallAdapterFactory(GuavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(MyTvApiService.class);
    }

    /**
     * init assigns sHttpClient before the service, so once init has finished, a non-null service
     * also means the shared client is set.
     */
    public static void checkInitCalled() {
        if (sMyIPTvApiService == null) {
            throw new IllegalStateException("init must be called first!");
        }
    }

    public static String secretKey = "YOUR_SECRET_KEY";



    /**
     * Downloads the guide at the font's URL, parses it as XMLTV and replaces that font's stored
     * channels and programs; it returns nothing, and any exception is caught, so it always returns
     * normally.
     */
    public static void parseEpg(Context context, EpgFont epgFont) {
        MyApplication.getInstance().isNetworkAvailable();
        try {
            URL url = new URL(epgFont.getUrl());

            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();

            // 60000 ms gives one minute for the connection and one minute for each read.
            httpcon.setConnectTimeout(60000);
            httpcon.setReadTimeout(60000);

            httpcon.setRequestMethod("GET");

            // Reading the content type makes HttpURLConnection connect and fetch the headers, so
            // the response is already open when the stream is requested on the next line.
            String contentType = httpcon.getContentType();
            InputStream inputStream = httpcon.getInputStream();
            // Gzipped guides are decompressed in memory before parsing
            if ("application/x-gzip".equalsIgnoreCase(contentType)) {
                // Only the exact type application/x-gzip, in any letter case, takes this branch;
                // the whole compressed body is buffered, expanded to a String and re-encoded as
                // UTF-8, so memory holds both sizes at once.
                byte[] byteArray = IOUtils.toByteArray(httpcon.getInputStream());
                String decompressed = Utils.decompress(byteArray);
                inputStream = new ByteArrayInputStream(decompressed.getBytes(StandardCharsets.UTF_8));
            }

            XmlTvParser parser = new XmlTvParser();
            // Parsing finishes before any deletion, so a download or parse failure jumps to the
            // catch and leaves this font's stored guide as it was.
            XmlTvParser.TvListing tvListing = parser.parse(inputStream);

            //We remove all existent data
            EpgChannel.deleteByEpgFontId(context, MyApplication.getInstance().getDaoSession(), epgFont.getId());
            EpgProgram.deleteByEpgFontId(context, MyApplication.getInstance().getDaoSession(), epgFont.getId());

            //We save all the data
            EpgChannel.createList(context, MyApplication.getInstance().getDaoSession(), tvListing.channels, epgFont);
            EpgProgram.createList(context, MyApplication.getInstance().getDaoSession(), tvListing.programs, epgFont);


        } catch (Exception e) {
        }
    }


    public static int PARSER_CODE_M3U = 1;
    public static int PARSER_CODE_XSPF = 2;

    /**
     * 50 × 1024 × 1024 evaluates to 52,428,800.
     */
    public static int cacheSize = 50 * 1024 * 1024;

    // Define a timeout for network requests
    public static final int NETWORK_TIMEOUT_SECONDS = 30;

    /**
     * Reads an M3U playlist from the network, a local file or the bundled asset. It returns 0 when
     * the parser yields at least one item and 3 when it yields nothing or no stream could be
     * opened. On an exception it returns 1 for a malformed URL, 4 for a missing file, 2 for other
     * I/O errors and -1 for anything else. Every non-exception path records the update time and
     * sends the playlist-change event.
     */
    public static int parsePlaylist(Context context, AppCompatActivity activity, Playlist playlistToLoad, int type, LoadPlaylistActivityDialog.LoadingPlaylist.Progress progressCallBack, boolean delete) {

        M3UPlaylist playlist = null;

        MyApplication.getInstance().isNetworkAvailable();
        try {
            InputStream inputStream = null;
            InputStream fileInputStream = null;
            // Types 0 and 2 are remote, type 5 is the bundled asset, anything else is a local file

            if (playlistToLoad.getPlayableType() == Utils.PLAYLIST_TYPE_REMOTE_M3U || playlistToLoad.getPlayableType() == Utils.PLAYLIST_TYPE_XTREAM_CODES) {
                // Builds a separate client for each call, not the shared sHttpClient, so that
                // redirects are followed and the connect and read limits are 30 seconds each.
                OkHttpClient client = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .followSslRedirects(true)
                        .connectTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .build();

                // If the URI is not a valid http or https URL, HttpUrl.parse returns null, the
                // next line throws NullPointerException, and the catch maps it to -1.
                HttpUrl parsed = HttpUrl.parse(playlistToLoad.getUri());
                HttpUrl url = parsed.newBuilder().build();

                // Sends a fixed User-Agent header in place of the client's default one.
                Request request = new Request.Builder()
                        .url(url.toString())
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2")
                        .build();
                Response response = client.newCall(request).execute();
                // A non-2xx response leaves inputStream null, so the method takes the
                // nothing-loaded path below and returns 3 instead of an error code.
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    inputStream = responseBody.byteStream();

                }
            } else {

                // The URI is treated as a file path, so a missing file raises
                // FileNotFoundException and the method returns 4.
                if (playlistToLoad.getPlayableType() != Utils.PLAYLIST_TYPE_XTREAM_BUILTIN_CONTENT) {
                    File file = new File(playlistToLoad.getUri());
                    fileInputStream = new FileInputStream(file);
                } else {
                    try {
                        // A failure to open the asset is caught here instead of reaching the outer
                        // catch, so it ends in the nothing-loaded path with code 3, not code 2.
                        inputStream = context.getAssets().open("simpleiptv.m3u");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Nothing could be opened, yet the update time is still stored and the change event
            // still sent before returning 3.
            if (inputStream == null && fileInputStream == null) {
                Long currentTime = System.currentTimeMillis() / 1000;
                Playlist.editUpdateTime(MyApplication.getInstance().getDaoSession(), playlistToLoad, currentTime);
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE");
                return 3;
            }

            M3UParser parser = new M3UParser();
            // At most one of the two streams is set by the branches above, so this passes
            // whichever one was opened.
            playlist = parser.parseFile(context, inputStream != null ? inputStream : fileInputStream, progressCallBack, playlistToLoad);

            Long currentTime = System.currentTimeMillis() / 1000;
            // The update time is stored before the result is checked, so both empty and non-empty
            // parses record it, in whole seconds; for example, 12,345 ms becomes 12.
            Playlist.editUpdateTime(MyApplication.getInstance().getDaoSession(), playlistToLoad, currentTime);

            // A null result and a result with zero items both return 3; only a non-empty item list
            // returns 0.
            if (playlist != null) {
                if (playlist.getPlaylistItems().size() > 0) {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE");
                    return 0;
                } else {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE");
                    return 3;
                }
            } else {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE");
                return 3;
            }
        } catch (Exception e) {
            // When delete is true, the playlist row is removed before the code is chosen, so
            // callers get both the deletion and the error code.
            if (delete) {
                Playlist.delete(context, MyApplication.getInstance().getDaoSession(), playlistToLoad.getId());
            }
            // MalformedURLException and FileNotFoundException are both subclasses of IOException,
            // so they must be tested before it; otherwise they would both map to 2.
            if (e instanceof MalformedURLException) {
                return 1;
            } else if (e instanceof FileNotFoundException) {
                return 4;
            } else if (e instanceof IOException) {
                return 2;
            } else {
                return -1;
            }
        }
    }

    /**
     * Fetches live streams and live categories as two JSON arrays from the playlist's base URI,
     * joins each stream to its category name and saves the list for the playlist. It uses the same
     * status codes as parsePlaylist, stores the update time on success and sends no change event.
     */
    public static int parseXtreamCodesPlaylistLive(Context context, AppCompatActivity activity, Playlist playlistToLoad, int type, LoadPlaylistActivityDialog.LoadingPlaylist.Progress progressCallBack, boolean delete) {
        ArrayList<XCLiveWrapper> parsedData = new ArrayList<>();
        ArrayList<XCCategoryWrapper> mCategories = new ArrayList<>();

        MyApplication.getInstance().isNetworkAvailable();
        try {

            Uri.Builder uriBuilder = Uri.parse(playlistToLoad.getUri()).buildUpon();
            uriBuilder.appendQueryParameter("action", "get_live_streams");
            String getLiveURL = uriBuilder.build().toString();
            Request request = new Request.Builder()
                    .url(getLiveURL)
                    .build();


            // string() reads the whole body into memory. The HTTP status is not checked, so a
            // non-JSON error body reaches the JSONArray constructor below, which throws, and the
            // method returns -1.
            String dataStringData = sHttpClient.newCall(request).execute().body().string();

            Uri.Builder uriCategoryBuilder = Uri.parse(playlistToLoad.getUri()).buildUpon();
            uriCategoryBuilder.appendQueryParameter("action", "get_live_categories");
            String getLiveCategoryURL = uriCategoryBuilder.build().toString();
            //get_live_categories
            Request requestCategory = new Request.Builder()
                    .url(getLiveCategoryURL)
                    .build();


            String dataCategoryStringData = sHttpClient.newCall(requestCategory).execute().body().string();
            JSONArray jCategoryArray = null;
            // The JSONArray constructor throws JSONException when the text is not a JSON array,
            // and the catch maps that to -1.
            jCategoryArray = new JSONArray(dataCategoryStringData);
            //We process all the categories
            for (int i = 0; i < jCategoryArray.length(); i++) {
                JSONObject jCategoryItem = jCategoryArray.optJSONObject(i);
                // A single non-object element aborts the whole load with -1; nothing has been
                // saved yet, because the save happens after both loops.
                if (jCategoryItem == null) {
                    throw new JSONException("Malformed playable object");
                }
                XCCategoryWrapper category = new XCCategoryWrapper();
                category.setCategoryID(jCategoryItem.optString("category_id"));
                category.setCategoryName(jCategoryItem.optString("category_name"));
                category.setParentId(jCategoryItem.optInt("parent_id"));
                mCategories.add(category);
            }


            JSONArray jArray = null;
            jArray = new JSONArray(dataStringData);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jItem = jArray.optJSONObject(i);
                if (jItem == null) {
                    throw new JSONException("Malformed playable object");
                }
                XCLiveWrapper itemData = new XCLiveWrapper();
                itemData.setItemNumber(jItem.optInt("num"));
                itemData.setItemName(jItem.optString("name"));
                itemData.setItemStreamType(jItem.optString("stream_type"));
                itemData.setItemStreamId(jItem.optInt("stream_id"));
                itemData.setItemStreamIcon(jItem.optString("stream_icon"));
                itemData.setItemEpgChannelID(jItem.optString("epg_channel_id"));
                //We setup the category name
                XCCategoryWrapper selectedCategory = null;
                // Each stream scans the category list from the start, so cost grows as streams ×
                // categories; 2,000 streams and 50 categories take up to 100,000 comparisons.
                for (XCCategoryWrapper category : mCategories) {
                    if (category.getCategoryID().equals(jItem.optString("category_id"))) {
                        selectedCategory = category;
                        break;
                    }
                }
                // The category name, not its ID, is stored in the field set here, and it is an
                // empty string when no category ID matches.
                itemData.setItemCategoryID(selectedCategory != null ? selectedCategory.getCategoryName() : "");
                itemData.setItemTVArchive(jItem.optInt("tv_archive"));
                itemData.setItemDirectSource(jItem.optString("direct_source"));
                itemData.setItemTvArchiveDuration(jItem.optString("tv_archive_duration"));

                parsedData.add(itemData);
            }


            XCLive.updateAllURL(MyApplication.getInstance().getDaoSession(), parsedData, playlistToLoad.getId(), progressCallBack);

            Long currentTime = System.currentTimeMillis() / 1000;
            // Reached only after the save returns without throwing, so a failed load leaves the
            // previous update time.
            Playlist.editUpdateTime(MyApplication.getInstance().getDaoSession(), playlistToLoad, currentTime);
            return 0;
        } catch (Exception e) {
            if (delete) {
                Playlist.delete(context, MyApplication.getInstance().getDaoSession(), playlistToLoad.getId());
            }
            if (e instanceof MalformedURLException) {
                return 1;
            } else if (e instanceof FileNotFoundException) {
                return 4;
            } else if (e instanceof IOException) {
                return 2;
            } else {
                return -1;
            }
        }
    }

    /**
     * Calls the login URL exactly as given, with no action parameter, and maps user_info and
     * server_info into an XCInfoWrapper. It returns null when the device is offline, when uriData
     * is null, when either object is missing, or on any exception.
     */
    public static XCInfoWrapper parseXtreamCodesPlaylistLogin(String uriData) {

        if (!MyApplication.getInstance().isNetworkAvailable()) {
            return null;
        }
        if (uriData == null) {
            return null;
        }
        //http://server:port/player_api.php?username=username&password=password
        try {
            Uri.Builder uriBuilder = Uri.parse(uriData).buildUpon();
            String loginURL = uriBuilder.build().toString();
            Request request = new Request.Builder()
                    .url(loginURL)
                    .build();
            String listString = sHttpClient.newCall(request).execute().body().string();
            XCInfoWrapper result = new XCInfoWrapper();
            JSONObject jObject = null;
            jObject = new JSONObject(listString);
            JSONObject user_info = jObject.optJSONObject("user_info");
            JSONObject server_info = jObject.optJSONObject("server_info");
            // optJSONObject returns null both for a missing key and for a non-object value, so
            // either case ends the login with null.
            if (user_info == null || server_info == null) {
                return null;
            }

            result.setUsername(user_info.optString("username"));
            result.setPassword(user_info.optString("password"));
            result.setMessage(user_info.optString("message"));
            result.setStatus(user_info.optString("status"));
            result.setExp_date(user_info.optString("exp_date"));
            result.setIs_trial(user_info.optString("is_trial"));
            result.setActive_cons(user_info.optString("active_cons"));
            result.setCreated_at(user_info.optString("created_at"));
            result.setMax_connections(user_info.optString("max_connections"));

            result.setServer_port(server_info.optString("port"));
            result.setServer_protocol(server_info.optString("server_protocol"));
            result.setTimestampServer(server_info.optLong("timestamp_now"));

            // Unlike the opt calls above, getJSONArray throws when allowed_output_formats is
            // missing or not an array, so the whole login returns null.
            JSONArray allowed_output_formats = user_info.getJSONArray("allowed_output_formats");
            String[] allowed_output_formats_array = new String[allowed_output_formats.length()];
            for (int i = 0; i < allowed_output_formats.length(); i++) {
                allowed_output_formats_array[i] = allowed_output_formats.getString(i);
            }

            StringBuilder str = new StringBuilder();
            int totalOutputformat = allowed_output_formats_array.length;
            // The formats are joined with no separator; for example, ["m3u8", "ts"] becomes
            // "m3u8ts".
            for(int e = 0; e < totalOutputformat; e++){
                str.append(allowed_output_formats_array[e]);
            }

            result.setAllowed_output_formats(str.toString());

            result.setServer_url(server_info.optString("url"));
            result.setServer_timezone(server_info.optString("timezone"));


            return result;

        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Same two-request flow as the live loader, using the series actions; on success it sends the
     * playlist-change event but does not store an update time.
     */
    public static int parseXtreamCodesPlaylistSerie(Context context, AppCompatActivity activity, Playlist playlistToLoad, int type, LoadPlaylistActivityDialog.LoadingPlaylist.Progress progressCallBack, boolean delete) {
        ArrayList<XCSeriesWrapper> parsedData = new ArrayList<>();
        ArrayList<XCCategoryWrapper> mCategories = new ArrayList<>();

        MyApplication.getInstance().isNetworkAvailable();
        try {

            Uri.Builder uriBuilder = Uri.parse(playlistToLoad.getUri()).buildUpon();
            uriBuilder.appendQueryParameter("action", "get_series");
            String getSeriesURL = uriBuilder.build().toString();
            Request request = new Request.Builder()
                    .url(getSeriesURL)
                    .build();


            String dataStringData = sHttpClient.newCall(request).execute().body().string();


            Uri.Builder uriCategoryBuilder = Uri.parse(playlistToLoad.getUri()).buildUpon();
            uriCategoryBuilder.appendQueryParameter("action", "get_series_categories");
            String getSeriesCategoryURL = uriCategoryBuilder.build().toString();
            Request requestCategory = new Request.Builder()
                    .url(getSeriesCategoryURL)
                    .build();


            String dataCategoryStringData = sHttpClient.newCall(requestCategory).execute().body().string();
            JSONArray jCategoryArray = null;
            jCategoryArray = new JSONArray(dataCategoryStringData);
            //We process all the categories
            for (int i = 0; i < jCategoryArray.length(); i++) {
                JSONObject jCategoryItem = jCategoryArray.optJSONObject(i);
                if (jCategoryItem == null) {
                    throw new JSONException("Malformed playable object");
                }
                XCCategoryWrapper category = new XCCategoryWrapper();
                category.setCategoryID(jCategoryItem.optString("category_id"));
                category.setCategoryName(jCategoryItem.optString("category_name"));
                category.setParentId(jCategoryItem.optInt("parent_id"));
                mCategories.add(category);
            }


            JSONArray jArray = null;
            jArray = new JSONArray(dataStringData);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jItem = jArray.optJSONObject(i);
                if (jItem == null) {
                    throw new JSONException("Malformed playable object");
                }
                XCSeriesWrapper itemData = new XCSeriesWrapper();
                // isNull is true for a missing key and for JSON null, so both cases store -1; any
                // other value goes through optInt.
                itemData.setItemNumber(jItem.isNull("num") ? -1 : jItem.optInt("num"));
                itemData.setItemName(jItem.optString("name"));
                itemData.setItemSeriesID(jItem.optInt("series_id"));
                itemData.setItemCover(jItem.optString("cover"));
                itemData.setItemPlot(jItem.optString("plot"));
                itemData.setItemCast(jItem.optString("cast"));
                itemData.setItemDirector(jItem.optString("director"));
                itemData.setItemGenre(jItem.optString("genre"));
                itemData.setItemReleaseDate(jItem.optString("releaseDate"));
                itemData.setItemLastModified(jItem.optString("last_modified"));
                // The backdrop path is always set to an empty string, whatever the server sends.
                itemData.setItemBackdropPath("");
                itemData.setItemYoutubeTrailer(jItem.optString("youtube_trailer"));
                itemData.setItemEpisodeRunTime(jItem.optString("episode_run_time"));
                itemData.setItemRating(jItem.optString("rating"));
                // optDouble returns NaN when the key is missing or not numeric, and the float cast
                // keeps NaN.
                itemData.setItem5based((float) jItem.optDouble("rating_5based"));


                //We setup the category name
                XCCategoryWrapper selectedCategory = null;
                for (XCCategoryWrapper category : mCategories) {
                    if (category.getCategoryID().equals(jItem.optString("category_id"))) {
                        selectedCategory = category;
                        break;
                    }
                }
                itemData.setItemCategoryId(selectedCategory != null ? selectedCategory.getCategoryName() : "");


                parsedData.add(itemData);
            }

            XCSerie.updateAllURL(MyApplication.getInstance().getDaoSession(), parsedData, playlistToLoad.getId(), progressCallBack);

            // The event is sent only after the save returns, so listeners run against the updated
            // series rows.
            EventsHelper.sendEvent(context, "com.exampledev.mytvportugal.events.CURRENT_PLAYLIST_CHANGE");

            return 0;
        } catch (Exception e) {
            if (delete) {
                Playlist.delete(context, MyApplication.getInstance().getDaoSession(), playlistToLoad.getId());
            }
            if (e instanceof MalformedURLException) {
                return 1;
            } else if (e instanceof FileNotFoundException) {
                return 4;
            } else if (e instanceof IOException) {
                return 2;
            } else {
                return -1;
            }
        }
    }

    /**
     * Fetches details for one series and returns its seasons and all episodes as two flat lists.
     * Nothing is written to the database, and any exception, including a missing required key,
     * returns null.
     */
    public static XCSeriesInfo parseXtreamCodesPlaylistSeriesInfo(Playlist playlistToLoad, XCSerie serie) {
        ArrayList<XCSeriesSeasonWrapper> seasonWrapper = new ArrayList<>();
        ArrayList<XCSeriesEpisodeWrapper> episodesWrapper = new ArrayList<>();

        MyApplication.getInstance().isNetworkAvailable();
        try {
            //http://host:port/player_api.php?username=xxx&password=yyy&action=get_series_info&series_id=21174
            Uri.Builder uriBuilder = Uri.parse(playlistToLoad.getUri()).buildUpon();
            uriBuilder.appendQueryParameter("action", "get_series_info");
            // The series is identified by its stored numeric series ID, converted to a string for
            // the query.
            uriBuilder.appendQueryParameter("series_id", String.valueOf(serie.getItemSeriesID()));
            String getSeriesInfoURL = uriBuilder.build().toString();
            Request request = new Request.Builder()
                    .url(getSeriesInfoURL)
                    .build();


            String dataStringData = sHttpClient.newCall(request).execute().body().string();

            JSONObject jObject = null;
            jObject = new JSONObject(dataStringData);
            // getJSONArray throws when seasons is missing or not an array, so such a reply returns
            // null instead of an empty season list.
            JSONArray seasons = jObject.getJSONArray("seasons");
            for (int i = 0; i < seasons.length(); i++) {
                JSONObject jItem = seasons.optJSONObject(i);
                if (jItem == null) {
                    throw new JSONException("Malformed playable object");
                }

                XCSeriesSeasonWrapper season_to_add = new XCSeriesSeasonWrapper();
                season_to_add.setAirDate(jItem.optString("air_date"));
                season_to_add.setEpisodeCount(jItem.optInt("episode_count"));
                season_to_add.setId(jItem.optInt("id"));
                season_to_add.setName(jItem.optString("name"));
                season_to_add.setOverview(jItem.optString("overview"));
                season_to_add.setNumber(jItem.optInt("season_number"));
                season_to_add.setCover(jItem.optString("cover"));
                season_to_add.setCoverbig(jItem.optString("cover_big"));

                seasonWrapper.add(season_to_add);
            }


            // getJSONObject throws when episodes is missing or not an object, which ends the call
            // with null through the catch.
            JSONObject episodes = jObject.getJSONObject("episodes");
            if (episodes != null) {
                // Episodes are grouped under their season numbers, which may start at "0" or
                // skip a number; each key is read in the order it was sent.
                for (int i = 0; i < episodes.length(); i++) {
                    // names() lists the object's keys, and each key's value must be an array;
                    // otherwise getJSONArray throws and the whole result becomes null.
                    JSONArray array = episodes.getJSONArray(episodes.names().getString(i));

                    for (int e = 0; e < array.length(); e++) {
                        JSONObject jItem = array.optJSONObject(e);
                        if (jItem == null) {
                            throw new JSONException("Malformed playable object");
                        }
                        XCSeriesEpisodeWrapper episode_object = new XCSeriesEpisodeWrapper();
                        episode_object.setId(jItem.optString("id"));
                        episode_object.setEpisodeNum(jItem.optInt("episode_num"));
                        episode_object.setTitle(jItem.optString("title"));
                        episode_object.setContainerExtension(jItem.optString("container_extension"));
                        episode_object.setCustomSid(jItem.optString("custom_sid"));
                        episode_object.setAdded(jItem.optString("added"));
                        episode_object.setSeason(jItem.optInt("season"));
                        episode_object.setDirectSource(jItem.optString("direct_source"));

                        // Every episode must carry an info object; one episode without it makes
                        // getJSONObject throw and discards the whole series result.
                        JSONObject episode_data = jItem.getJSONObject("info");

                        episode_object.setInfoMovieImg(episode_data.optString("movie_image"));
                        episode_object.setInfoPlot(episode_data.optString("plot"));
                        episode_object.setInfoReleaseDate(episode_data.optString("releasedate"));
                        // As with the series rating, a missing or non-numeric rating becomes NaN
                        // after the cast.
                        episode_object.setInfoRating((float) episode_data.optDouble("rating"));
                        episode_object.setInfoName(episode_data.optString("name"));
                        episode_object.setInfoDurationSecs(episode_data.optInt("duration_secs"));
                        episode_object.setInfoDuration(episode_data.optString("duration"));


                        episodesWrapper.add(episode_object);
                    }

                }
            }

            // Episodes from every season share one list; each episode keeps its own season number
            // from the season field.
            XCSeriesInfo result = new XCSeriesInfo();
            result.setmSeriesEpisodes(episodesWrapper);
            result.setmSeriesSeasons(seasonWrapper);

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same two-request flow as the live loader, using the VOD actions; on success it saves the
     * list but neither stores an update time nor sends an event.
     */
    public static int parseXtreamCodesPlaylistVOD(Context context, AppCompatActivity activity, Playlist playlistToLoad, int type, LoadPlaylistActivityDialog.LoadingPlaylist.Progress progressCallBack, boolean delete) {
        ArrayList<XCVODWrapper> parsedData = new ArrayList<>();
        ArrayList<XCCategoryWrapper> mCategories = new ArrayList<>();

        MyApplication.getInstance().isNetworkAvailable();
        try {

            Uri.Builder uriBuilder = Uri.parse(playlistToLoad.getUri()).buildUpon();
            uriBuilder.appendQueryParameter("action", "get_vod_streams");
            String getVodURL = uriBuilder.build().toString();
            Request request = new Request.Builder()
                    .url(getVodURL)
                    .build();


            String dataStringData = sHttpClient.newCall(request).execute().body().string();


            Uri.Builder uriCategoryBuilder = Uri.parse(playlistToLoad.getUri()).buildUpon();
            uriCategoryBuilder.appendQueryParameter("action", "get_vod_categories");
            String getVodCategoryURL = uriCategoryBuilder.build().toString();
            Request requestCategory = new Request.Builder()
                    .url(getVodCategoryURL)
                    .build();


            String dataCategoryStringData = sHttpClient.newCall(requestCategory).execute().body().string();
            JSONArray jCategoryArray = null;
            jCategoryArray = new JSONArray(dataCategoryStringData);
            //We process all the categories
            for (int i = 0; i < jCategoryArray.length(); i++) {
                JSONObject jCategoryItem = jCategoryArray.optJSONObject(i);
                if (jCategoryItem == null) {
                    throw new JSONException("Malformed playable object");
                }
                XCCategoryWrapper category = new XCCategoryWrapper();
                category.setCategoryID(jCategoryItem.optString("category_id"));
                category.setCategoryName(jCategoryItem.optString("category_name"));
                category.setParentId(jCategoryItem.optInt("parent_id"));
                mCategories.add(category);
            }


            JSONArray jArray = null;
            jArray = new JSONArray(dataStringData);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jItem = jArray.optJSONObject(i);
                if (jItem == null) {
                    throw new JSONException("Malformed playable object");
                }
                XCVODWrapper itemData = new XCVODWrapper();
                // Null or missing num, stream_id, rating and rating_5based become -1; a rating of
                // 4.5 is stored as 4.5f, and a null rating as -1.
                itemData.setItemNumber(jItem.isNull("num") ? -1 : jItem.optInt("num"));
                itemData.setItemName(jItem.optString("name"));
                itemData.setItemStreamType(jItem.optString("stream_type"));
                itemData.setItemStreamId(jItem.isNull("stream_id") ? -1 : jItem.optInt("stream_id"));
                itemData.setItemStreamIcon(jItem.optString("stream_icon"));
                itemData.setItemRating(jItem.isNull("rating") ? -1 : (float) jItem.optDouble("rating"));
                itemData.setItemRating5based(jItem.isNull("rating_5based") ? -1 : (float) jItem.optDouble("rating_5based"));
                itemData.setItemAdded(jItem.optString("added"));


                //We setup the category name
                XCCategoryWrapper selectedCategory = null;
                for (XCCategoryWrapper category : mCategories) {
                    if (category.getCategoryID().equals(jItem.optString("category_id"))) {
                        selectedCategory = category;
                        break;
                    }
                }
                itemData.setItemCategoryID(selectedCategory != null ? selectedCategory.getCategoryName() : "");
                itemData.setItemContainerExtension(jItem.optString("container_extension"));
                itemData.setItemCustomSID(jItem.optString("custom_sid"));
                itemData.setItemDirectSource(jItem.optString("direct_source"));

                parsedData.add(itemData);
            }

            // The save runs only after every stream has parsed, so a malformed element anywhere
            // prevents any VOD rows from being written.
            XCVOD.updateAllURL(MyApplication.getInstance().getDaoSession(), parsedData, playlistToLoad.getId(), progressCallBack);

            return 0;
        } catch (Exception e) {
            // The delete flag works as in the other loaders, removing the playlist row before the
            // status code is returned.
            if (delete) {
                Playlist.delete(context, MyApplication.getInstance().getDaoSession(), playlistToLoad.getId());
            }
            if (e instanceof MalformedURLException) {
                return 1;
            } else if (e instanceof FileNotFoundException) {
                return 4;
            } else if (e instanceof IOException) {
                return 2;
            } else {
                return -1;
            }
        }
    }


}
