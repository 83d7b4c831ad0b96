/*
 * Assembles the ad request message sent to the ad server, section by section, and sends the
 * separate post-bid request. createRequest is the entry point: it calls each section builder in a
 * fixed order and attaches every result to one Request.Builder. The builders read shared SDK state
 * at call time: ConsentData, the session manager, ActiveSessionTracker, EventsTracker, SdkFlags
 * and preferences. RestrictedData is passed to every section that carries user or device details,
 * so what it returns decides which of those values are sent. sendPostBid posts to a separate
 * endpoint and gives the parsed JSON, or null on failure, back to the controller.
 */
package com.appodeal.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.appodeal.ads.api.AdStats;
import com.appodeal.ads.api.Adapter;
import com.appodeal.ads.api.App;
import com.appodeal.ads.api.Device;
import com.appodeal.ads.api.Extra;
import com.appodeal.ads.api.Geo;
import com.appodeal.ads.api.Regs;
import com.appodeal.ads.api.Request;
import com.appodeal.ads.api.Session;
import com.appodeal.ads.api.Stats;
import com.appodeal.ads.api.User;
import com.appodeal.ads.utils.EventsTracker;
import com.appodeal.ads.utils.Log;
import com.appodeal.ads.utils.SaDataProvider;
import com.explorestack.consent.task.Entity;

import java.net.URLConnection;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method is static and keeps no state of its own, so each result reflects the shared
 * singletons at the moment of the call.
 */
public class ApiRequestBuilder {

    /**
     * Builds the user section. The id comes from RestrictedData and the consent flag from
     * ConsentData. When a consent Entity exists, its jsonMap is serialised to a JSON string and
     * sent as the IAB consent data. The nested settings message repeats the user id alongside
     * gender and age.
     */
    public static User createUser(RestrictedData restrictedData) {
        User.Builder builder = User.newBuilder();
        String userId = restrictedData.getUserId();
        if (userId != null) {
            builder.setId(userId);
        }
        builder.setConsent(ConsentData.getConsent());
        if (ConsentData.getConsentEntity() != null) {
            Entity entity = ConsentData.getConsentEntity();
            JSONObject jsonObject = new JSONObject(entity.jsonMap);
            String dataStr = jsonObject.toString();
            builder.setIabConsentData(dataStr);
        }
        com.appodeal.ads.api.UserSettings userSettings = createUserSettings(restrictedData);
        builder.setUserSettings(userSettings);
        return builder.build();
    }

    /**
     * Fills the ad statistics from EventsTracker counters. The show, click and finish fields are
     * totals across all ad types, and the remaining fields are counts for a single AdType. Each
     * counter is read separately.
     */
    public static AdStats createAdStats() {
        AdStats.Builder builder = AdStats.newBuilder();
        builder.setShow(EventsTracker.get().getTotalCount(EventsTracker.EventType.Impression));
        builder.setClick(EventsTracker.get().getTotalCount(EventsTracker.EventType.Click));
        builder.setFinish(EventsTracker.get().getTotalCount(EventsTracker.EventType.Finish));
        builder.setBannerShow(EventsTracker.get().getCount(AdType.Interstitial, EventsTracker.EventType.Impression));
        builder.setBannerClick(EventsTracker.get().getCount(AdType.Interstitial, EventsTracker.EventType.Click));
        builder.setVideoShow(EventsTracker.get().getCount(AdType.Video, EventsTracker.EventType.Impression));
        builder.setVideoClick(EventsTracker.get().getCount(AdType.Video, EventsTracker.EventType.Click));
        builder.setVideoFinish(EventsTracker.get().getCount(AdType.Video, EventsTracker.EventType.Finish));
        builder.setRewardedVideoShow(EventsTracker.get().getCount(AdType.Rewarded, EventsTracker.EventType.Impression));
        builder.setRewardedVideoClick(EventsTracker.get().getCount(AdType.Rewarded, EventsTracker.EventType.Click));
        builder.setRewardedVideoFinish(EventsTracker.get().getCount(AdType.Rewarded, EventsTracker.EventType.Finish));
        builder.setBanner320Show(EventsTracker.get().getCount(AdType.Banner, EventsTracker.EventType.Impression));
        builder.setBanner320Click(EventsTracker.get().getCount(AdType.Banner, EventsTracker.EventType.Click));
        builder.setBannerMrecShow(EventsTracker.get().getCount(AdType.Mrec, EventsTracker.EventType.Impression));
        builder.setBannerMrecClick(EventsTracker.get().getCount(AdType.Mrec, EventsTracker.EventType.Click));
        builder.setNativeShow(EventsTracker.get().getCount(AdType.Native, EventsTracker.EventType.Impression));
        builder.setNativeClick(EventsTracker.get().getCount(AdType.Native, EventsTracker.EventType.Click));
        return builder.build();
    }

    /**
     * Builds the app section. getPackageInfo throws NameNotFoundException if the app's own package
     * cannot be resolved, and createRequest passes that exception on to its caller.
     */
    public static App createApp(Context context) throws PackageManager.NameNotFoundException {
        SharedPreferences preferences = PreferencesManager.getInstance(context).getPreferences();
        App.Builder builder = App.newBuilder();
        String packageName = context.getPackageName();
        if (packageName != null) {
            builder.setBundle(packageName);
        }

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

        String packageVer = packageInfo.versionName;
        if (packageVer != null) {
            builder.setVer(packageVer);
        }

        // firstInstallTime is in milliseconds, and the integer division sends whole seconds. For
        // example, 5500 ms becomes 5.
        builder.setInstallTime(packageInfo.firstInstallTime / 1000);

        // The installer package name can be null, for example when the app was sideloaded, and the
        // field is then left unset.
        String installer = packageManager.getInstallerPackageName(packageName);
        if (installer != null) {
            builder.setInstaller(installer);
        }

        builder.setMultidex(SdkUtils.isMultidex());

        // The app key is read from the shared preferences under "appKey". The field stays unset
        // until something has stored that key.
        String appKey = preferences.getString("appKey", null);
        if (appKey != null) {
            builder.setAppKey(appKey);
        }

        // The SDK version is a literal written here, not read from the package manager like the
        // app's own version.
        builder.setSdk("2.11.1");
        builder.setVersionCode(packageInfo.versionCode);

        // Wall-clock and monotonic uptimes come from the session manager, while active uptime
        // comes from ActiveSessionTracker. All three take the context.
        builder.setAppUptime(SdkCore.getSessionManager().getAppUptime(context));
        builder.setMonotonicAppUptime(SdkCore.getSessionManager().getMonotonicAppUptime(context));
        builder.setActiveAppUptime(ActiveSessionTracker.getInstance().getActiveAppUptime(context));
        if (SdkCore.getFramework() != null) {
            builder.setFramework(SdkCore.getFramework());
        }
        if (SdkCore.getFrameworkVersion() != null) {
            builder.setFrameworkVersion(SdkCore.getFrameworkVersion());
        }
        if (SdkCore.getPluginVersion() != null) {
            builder.setPluginVersion(SdkCore.getPluginVersion());
        }

        return builder.build();
    }

    /**
     * Builds the device section from Build constants, DeviceInfo probes, connectivity and
     * RestrictedData. The user agent and advertising id come from RestrictedData.
     */
    public static Device createDevice(Context context, RestrictedData restrictedData) {
        Device.Builder builder = Device.newBuilder();
        String userAgent = restrictedData.getHttpAgent(context);
        if (!TextUtils.isEmpty(userAgent)) {
            builder.setUa(userAgent);
        }
        String version = Build.VERSION.RELEASE;
        if (version != null) {
            builder.setOsv(version);
        }

        // getScreenSize returns boxed Integers, so each dimension is set only when it is non-null.
        Pair<Integer, Integer> display = DeviceInfo.getScreenSize(context);
        String platform = "Android";
        builder.setOs(platform);
        Integer width = display.first;
        if (width != null) {
            builder.setW(width);
        }
        Integer height = display.second;
        if (height != null) {
            builder.setH(height);
        }
        builder.setPxratio(DeviceInfo.getPixelRatio(context));

        // Any device that DeviceInfo does not report as a tablet is sent as PHONE.
        builder.setDevicetype(DeviceInfo.isTablet(context) ? Device.DeviceType.TABLET : Device.DeviceType.PHONE);
        if (android.os.Build.MANUFACTURER != null) {
            builder.setMake(android.os.Build.MANUFACTURER);
        }
        // String.format prints a null argument as "null", so the model always starts with the
        // manufacturer. For example, "Acme" and "X1" give "Acme X1".
        String model = String.format("%s %s", android.os.Build.MANUFACTURER, android.os.Build.MODEL);
        if (!TextUtils.isEmpty(model)) {
            builder.setModel(model);
        }
        // See getConnectionType below for how network type and subtype map to the enum.
        Device.ConnectionType connectionType = getConnectionType(context);
        builder.setConnectiontype(connectionType);
        String mccmnc = DeviceInfo.getMccMnc(context);
        if (mccmnc != null) {
            builder.setMccmnc(mccmnc);
        }
        // Locale.toString gives the language and country joined by an underscore, such as "en_US".
        String locale = Locale.getDefault().toString();
        if (!TextUtils.isEmpty(locale)) {
            builder.setLocale(locale);
        }

        builder.setRooted(DeviceInfo.isRooted());

        String webview = SdkUtils.getWebViewVersion(context);
        if (webview != null) {
            builder.setWebviewVersion(webview);
        }

        // The cast drops any fractional part of the battery level. For example, 57.9 becomes 57.
        int battery = (int) DeviceInfo.getBatteryLevel(context);
        builder.setBattery(battery);

        String ifa = restrictedData.getIfa();
        builder.setIfa(ifa);

        builder.setStorageUsed(DeviceInfo.getStorageUsed());

        builder.setStorageFree(DeviceInfo.getStorageFree());

        builder.setStorageSize(DeviceInfo.getStorageSize());

        builder.setRamUsed(DeviceInfo.getRamUsed());

        builder.setRamFree(DeviceInfo.getRamFree(context));

        builder.setRamSize(DeviceInfo.getRamSize(context));

        builder.setCpuUsage(DeviceInfo.getCpuUsage());

        boolean isLimitAdTrackingEnabled = restrictedData.isLimitAdTrackingEnabled();
        // Sends 1 when limit ad tracking is enabled and 0 otherwise.
        builder.setLmt(isLimitAdTrackingEnabled ? 1 : 0);

        // The adidg value comes from ConsentData, not from RestrictedData.
        builder.setAdidg(ConsentData.getAdidg());

        return builder.build();
    }

    /**
     * Builds the extra section. The price floor is 0.0 when there is no controller. The double is
     * narrowed to float for the message.
     */
    public static Extra createExtra(Context context, AdController adHandler, AdObject adObject) {
        Extra.Builder builder = Extra.newBuilder();

        double priceFloor = adHandler != null ? adHandler.getPriceFloor() : 0.0d;
        builder.setPriceFloor((float) priceFloor);

        // Ad unit stats are sent as their toString text, and only when both the ad object and its
        // stats exist.
        if (adObject != null && adObject.getAdUnitStats() != null) {
            String adUnitStat = adObject.getAdUnitStats().toString();
            builder.setAdUnitStat(adUnitStat);
        }

        // The collected array is added as a single string element of the repeated sa field.
        // Nothing is added if collect returns null or the serialised text is empty.
        JSONArray sa = SaDataProvider.collect(context);
        if (sa != null) {
            String saString = sa.toString();
            if (!TextUtils.isEmpty(saString)) {
                builder.addSa(saString);
            }
        }

        return builder.build();
    }

    /**
     * Runs the section builders in order: app, session, device, user, regs, geo, extra, stats.
     * createApp runs first, so a NameNotFoundException aborts the request before any other section
     * is built. The builder is returned unbuilt, so callers can add fields before calling build.
     */
    public static Request.Builder createRequest(
            Context context,
            RestrictedData restrictedData,
            AdController adHandler,
            AdRequest adRequest,
            AdObject adObject
    ) throws PackageManager.NameNotFoundException {
        Request.Builder builder = Request.newBuilder();
        App app = createApp(context);
        builder.setApp(app);
        Session session = createSession(context, restrictedData, adRequest);
        builder.setSession(session);
        Device device = createDevice(context, restrictedData);
        builder.setDevice(device);
        User user = createUser(restrictedData);
        builder.setUser(user);
        Regs regs = createRegs();
        builder.setRegs(regs);
        Geo geo = createGeo(context, restrictedData);
        builder.setGeo(geo);
        Extra extra = createExtra(context, adHandler, adObject);
        builder.setExt(extra);
        Stats stats = createStats(context, adHandler, adRequest);
        builder.setStats(stats);

        // This timestamp is in milliseconds, while installTime and localTime elsewhere are in
        // seconds.
        builder.setTimestamp(System.currentTimeMillis());

        // The impression and main ids are copied only when adRequest and each id are non-null.
        if (adRequest != null) {
            String impid = adRequest.getImpressionId();
            if (impid != null) {
                builder.setImpid(impid);
            }
            String mainId = adRequest.getMainId();
            if (mainId != null) {
                builder.setMainId(mainId);
            }
        }

        return builder;
    }

    /**
     * Builds the session section from the test flag, extra data, the consent token, session
     * manager counters and active-session counters. Ad statistics are included unless
     * RestrictedData blocks them.
     */
    public static Session createSession(Context context, RestrictedData restrictedData, AdRequest adRequest) {
        Session.Builder builder = Session.newBuilder();
        builder.setTest(SdkFlags.testMode);
        // An empty JSONObject serialises as "{}", which has length 2, so it is still sent as ext.
        // Only a zero-length string is skipped.
        String extStr = ExtraData.getJson().toString();
        if (extStr.length() != 0) {
            builder.setExt(extStr);
        }
        JSONObject token = ConsentData.getToken();
        if (token != null) {
            builder.setToken(token.toString());
        }
        // The numeric session id is always set. The UUID is set only when the session manager has
        // one.
        builder.setSessionId(SdkCore.getSessionManager().getSessionId());
        String sessionUuid = SdkCore.getSessionManager().getSessionUuid();
        if (sessionUuid != null) {
            builder.setSessionUuid(sessionUuid);
        }
        builder.setSessionUptime(SdkCore.getSessionManager().getSessionUptime());
        builder.setMonotonicSessionUptime(SdkCore.getSessionManager().getMonotonicSessionUptime());
        // The active session id is narrowed to int by the cast.
        builder.setActiveSessionId((int) ActiveSessionTracker.getInstance().getActiveSessionId(context));
        builder.setActiveSessionUptime(ActiveSessionTracker.getInstance().getActiveSessionUptime());

        if (adRequest != null) {
            Long segmentId = adRequest.getSegmentId();
            if (segmentId != null) {
                // intValue keeps only the low 32 bits of the segment id.
                builder.setSegmentId(segmentId.intValue());
            }
        }

        // The "ad_stats" parameter lets RestrictedData suppress the whole statistics block. When
        // it is blocked, the field is left unset rather than sent with zeros.
        if (!restrictedData.isParameterBlocked("ad_stats")) {
            AdStats adStats = createAdStats();
            builder.setAdStats(adStats);
        }

        return builder.build();
    }

    /**
     * Starts from the builder held by the request, so any statistics already recorded there are
     * kept. It then appends one Adapter entry per network from the controller's provider, carrying
     * the network name, adapter version and network SDK version. adRequest is dereferenced
     * directly, so it must not be null here.
     */
    public static Stats createStats(Context context, AdController adHandler, AdRequest adRequest) {
        Stats.Builder builder = adRequest.getStatsBuilder();

        if (adHandler != null) {
            for (AdNetwork adNetwork : adHandler.getNetworkProvider().get(context).getNetworks()) {
                Adapter.Builder adapterBuilder = Adapter.newBuilder();
                adapterBuilder.setName(adNetwork.getName());
                adapterBuilder.setVersion(adNetwork.getAdapterVersion());
                adapterBuilder.setNetworkSdkVersion(adNetwork.getVersion());
                builder.addAdapter(adapterBuilder);
            }
        }

        return builder.build();
    }

    /**
     * Fires an asynchronous POST and reports back through adHandler.onPostBidResponse. Success
     * passes the parsed JSON, and failure passes null, so that handler must accept null.
     */
    public static <AdObjectType extends AdObject, AdRequestType extends AdRequest<AdObjectType>>
    void sendPostBid(
            final AdController<AdObjectType, AdRequestType, ?> adHandler,
            final AdRequestType adRequest,
            final AdObjectType adObject
    ) {
        // SdkFlags.postBid chooses between the "post_bid" and "stats" endpoints. The same request
        // shape and callbacks are used for both.
        String postBidHost = SdkFlags.postBid ? "post_bid" : "stats";
        final ApiNetworkRequest<Object, JSONObject> request = new ApiNetworkRequest<>(
                postBidHost,
                NetworkRequest.Method.Post,
                null
        );
        // The request is marked so that an empty response body is allowed.
        request.setEmptyResponseAllowed(true);
        // The binder receives the controller, request and ad object. It turns the raw response
        // bytes into a JSONObject, and invalid JSON makes it throw.
        request.setDataBinder(new ApiNetworkRequest.ResponseBinder<Object, JSONObject>(adHandler, adRequest, adObject) {
            @Override
            public JSONObject parseResponse(NetworkRequest<Object, JSONObject, LoadingError> request, URLConnection data, byte[] rawResult) throws Exception {
                // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
                // Android.
                return new JSONObject(new String(rawResult));
            }
        });
        request.setCallback(new ApiNetworkRequest.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, boolean isCache) {
                Log.log("PostBid", "ApiNetworkRequest: onSuccess");
                Log.logObject("SDK", "Response", response, Log.LogLevel.verbose);
                adHandler.onPostBidResponse(adRequest, response);
            }

            @Override
            public void onFail(LoadingError error) {
                Log.log("PostBid", "ApiNetworkRequest: onFail");
                adHandler.onPostBidResponse(adRequest, null);
            }
        });
        // The callbacks and binder must be set before request() is called, because request()
        // starts the network call.
        request.request();
    }

    /**
     * Maps the active network to the message's ConnectionType. CONNECTIONTYPE_UNKNOWN is returned
     * when there is no active network or when its type is not Wi-Fi, mobile or Ethernet. The lint
     * suppression covers the network-state permission that getActiveNetworkInfo requires.
     */
    @SuppressLint("MissingPermission")
    public static Device.ConnectionType getConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        Device.ConnectionType connectionType = Device.ConnectionType.CONNECTIONTYPE_UNKNOWN;
        if (networkInfo != null) {
            int networkType = networkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                connectionType = Device.ConnectionType.WIFI;
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                // For example, an HSPA subtype falls in the 3G group, and an LTE subtype reaches
                // the default branch as MOBILE_4G.
                int subNetworkType = networkInfo.getSubtype();
                // 2G and 3G subtypes are mapped explicitly; every other mobile subtype (LTE and
                // later) is reported as MOBILE_4G.
                switch (subNetworkType) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        connectionType = Device.ConnectionType.MOBILE_UNKNOWN;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        connectionType = Device.ConnectionType.MOBILE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        connectionType = Device.ConnectionType.MOBILE_3G;
                        break;
                    default:
                        connectionType = Device.ConnectionType.MOBILE_4G;
                }
            } else if (networkType == ConnectivityManager.TYPE_ETHERNET) {
                connectionType = Device.ConnectionType.ETHERNET;
            }
        }
        return connectionType;
    }

    /**
     * Builds the geo section: UTC offset, local time and whatever location RestrictedData
     * provides.
     */
    public static Geo createGeo(Context context, RestrictedData restrictedData) {
        Geo.Builder builder = Geo.newBuilder();
        // getOffset is taken at the current instant, so it includes daylight saving time. For
        // example, +05:30 is 19,800,000 ms, which becomes 330 minutes.
        long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        int utcOffset = (int) TimeUnit.MILLISECONDS.toMinutes(offset);
        builder.setUtcoffset(utcOffset);
        // Unlike the request timestamp, local time is sent in epoch seconds.
        long localTime = System.currentTimeMillis() / 1000;
        builder.setLocalTime(localTime);
        LocationData locationData = restrictedData.getLocation(context);
        Integer deviceLocationType = locationData.getDeviceLocationType();
        if (deviceLocationType != null) {
            // forNumber returns null for a number the enum does not define. In that case the
            // location type is left unset instead of failing.
            Geo.LocationType locationType = Geo.LocationType.forNumber(deviceLocationType);
            if (locationType != null) {
                builder.setLt(locationType);
            }
        }
        // Latitude and longitude are set independently, so either one can appear without the
        // other.
        Float lat = locationData.obtainLatitude();
        if (lat != null) {
            builder.setLat(lat);
        }
        Float lon = locationData.obtainLongitude();
        if (lon != null) {
            builder.setLon(lon);
        }
        return builder.build();
    }

    /**
     * Builds the regs section, which carries only the COPPA flag from CoppaSettings.
     */
    public static Regs createRegs() {
        Regs.Builder builder = Regs.newBuilder();
        builder.setCoppa(CoppaSettings.getCoppa());
        return builder.build();
    }

    /**
     * Builds the user settings message. The SDK Gender enum is sent as its string value, and age
     * is sent only when RestrictedData returns one.
     */
    public static com.appodeal.ads.api.UserSettings createUserSettings(RestrictedData restrictedData) {
        com.appodeal.ads.api.UserSettings.Builder builder = com.appodeal.ads.api.UserSettings.newBuilder();
        String userId = restrictedData.getUserId();
        if (userId != null) {
            builder.setUserId(userId);
        }
        UserSettings.Gender gender = restrictedData.getGender();
        if (gender != null) {
            String genderString = gender.getStringValue();
            builder.setGender(genderString);
        }
        Integer userAge = restrictedData.getAge();
        if (userAge != null) {
            builder.setAge(userAge);
        }
        return builder.build();
    }

}
