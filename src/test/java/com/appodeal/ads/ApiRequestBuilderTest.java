/*
 * Robolectric tests of the request builder. They feed it a fixed restricted-data stub, a
 * one-network controller and an ad request, then check which values land in the built message
 * tree. JUnit creates a new instance for each test method, so the stub and controller fields start
 * fresh for every test. The first test also writes an app preference and the static consent entity
 * before it builds.
 */
package com.appodeal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.appodeal.ads.api.ApiMessage;
import com.appodeal.ads.api.Device;
import com.appodeal.ads.api.Geo;
import com.appodeal.ads.api.Request;
import com.explorestack.consent.task.Entity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stub with limit-ad-tracking on and only "ad_stats" blocked, plus a fixed location, a female
     * gender and age 30; each of these shows up in an assertion below.
     */
    private final RestrictedData restrictedData = new RestrictedData() {
        public String getUserId() { return "user-7"; }
        public String getHttpAgent(Context context) { return "agent"; }
        public String getIfa() { return "ifa-1"; }
        public boolean isLimitAdTrackingEnabled() { return true; }
        // Blocking "ad_stats" is what makes session.adStats null in the first test.
        public boolean isParameterBlocked(String parameter) { return "ad_stats".equals(parameter); }
        // The first test asserts that this location comes out as Geo.LocationType.IP in geo.lt.
        public LocationData getLocation(Context context) { return new LocationData(2, 38.7f, -9.1f); }
        public UserSettings.Gender getGender() { return UserSettings.Gender.FEMALE; }
        public Integer getAge() { return 30; }
    };

    /**
     * The provider holds a single network named admob; that entry is what stats.adapter[0] is
     * checked against.
     */
    private final AdController<AdObject, AdRequest<AdObject>, Object> controller = new AdController<>(0.5,
            new AdNetworkProvider(Collections.singletonList(new AdNetwork("admob", "1.2", "19.0"))));

    @Test
    public void buildsARequestFromAppDeviceUserAndAdState() throws Exception {
        // The appKey preference is committed before building, because the test expects app.appKey
        // to read back as key-1.
        PreferencesManager.getInstance(context).getPreferences().edit().putString("appKey", "key-1").commit();
        // This is static state; its JSON form {"gdpr":1} is expected verbatim in
        // user.iabConsentData.
        ConsentData.consentEntity = new Entity(Collections.<String, Object>singletonMap("gdpr", 1));
        // The segment goes in as the long 4L, and the assertion on session.segmentId expects the
        // boxed Integer 4, so the builder must narrow it.
        AdRequest<AdObject> adRequest = new AdRequest<>("imp-1", "main-1", 4L);

        // The AdObject wraps {"shows":1}, which is expected back as the exact string in
        // ext.adUnitStat.
        Request request = ApiRequestBuilder.createRequest(context, restrictedData, controller, adRequest,
                new AdObject(new JSONObject("{\"shows\":1}"))).build();

        ApiMessage app = (ApiMessage) request.get("app");
        assertEquals(context.getPackageName(), app.get("bundle"));
        assertEquals("key-1", app.get("appKey"));
        ApiMessage session = (ApiMessage) request.get("session");
        assertEquals(4, session.get("segmentId"));
        assertNull(session.get("adStats"));
        ApiMessage user = (ApiMessage) request.get("user");
        assertEquals("{\"gdpr\":1}", user.get("iabConsentData"));
        assertEquals("female", ((ApiMessage) user.get("userSettings")).get("gender"));
        // lmt is 1 because the stub's isLimitAdTrackingEnabled returns true.
        assertEquals(1, ((ApiMessage) request.get("device")).get("lmt"));
        assertSame(Geo.LocationType.IP, ((ApiMessage) request.get("geo")).get("lt"));
        assertEquals("{\"shows\":1}", ((ApiMessage) request.get("ext")).get("adUnitStat"));
        // stats.adapter is a list of messages, and its first entry must carry the controller's
        // only network name.
        ApiMessage adapter = (ApiMessage) ((List<?>) ((ApiMessage) request.get("stats")).get("adapter")).get(0);
        assertEquals("admob", adapter.get("name"));
        assertEquals("imp-1", request.get("impid"));
    }

    @Test
    public void mobileSubtypesMapTo2G3GAnd4G() {
        // The shadow lets each loop pass replace the active network without a real device.
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Subtypes and expected types pair by index: EDGE gives 2G, CDMA gives 2G, HSPA gives 3G
        // and LTE gives 4G.
        int[] subtypes = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_LTE};
        Device.ConnectionType[] expected = {Device.ConnectionType.MOBILE_2G, Device.ConnectionType.MOBILE_2G,
                Device.ConnectionType.MOBILE_3G, Device.ConnectionType.MOBILE_4G};
        for (int i = 0; i < subtypes.length; i++) {
            // Each info is connected, of mobile type, and carries the subtype under test, so
            // getConnectionType sees a new network on every pass.
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, subtypes[i], true, NetworkInfo.State.CONNECTED));
            assertSame(expected[i], ApiRequestBuilder.getConnectionType(context));
        }
    }

    @Test
    public void failedPostBidReachesTheControllerWithoutAResponse() {
        AdRequest<AdObject> adRequest = new AdRequest<>("imp-2", null, null);
        // The null third argument stands for a failed post-bid; the controller must still receive
        // the same request object, with a null response.
        ApiRequestBuilder.sendPostBid(controller, adRequest, null);
        assertSame(adRequest, controller.postBidRequest);
        assertNull(controller.postBidResponse);
    }
}
