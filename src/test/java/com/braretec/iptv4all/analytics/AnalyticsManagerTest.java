/*
 * Robolectric tests of AnalyticsManager covering session counts sent to Firebase as the
 * SessionsCount user property, the two-hour rule for starting a new session, and purchase events.
 * The last-left time is stored in seconds, so the test compares it with System.currentTimeMillis()
 * / 1000.
 */
package com.braretec.iptv4all.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Pair;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.Preference.Preferences;
import com.braretec.iptv4all.R;
import com.braretec.iptv4all.activities.SplashActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void eachStartCountsASessionIntoFirebase() {
        Host host = new Host();
        // Each SplashActivity launch is one session. The splash counts as done once it starts its
        // next activity, and that record is cleared so the next pass waits for a new one.
        for (String sessions : new String[]{"1", "2"}) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10));
            shadowOf(host.app).clearNextStartedActivities();
            // The user property holds the count as a string.
            assertEquals(sessions, FirebaseAnalytics.getInstance(host.app).getUserProperty("SessionsCount"));
        }
    }

    @Test
    public void aSessionLastsUntilTwoHoursAfterTheLatestLeave() {
        Host host = new Host();
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        int sessions = analytics.getSessionsCount();
        long now = System.currentTimeMillis() / 1000;
        // Three hours (10,800 s) is more than the two-hour limit (7,200 s), so the first
        // enteredApp counts a new session.
        Preferences.setLongSetting(R.string.pref_key_other_last_left_app_at, now - 3 * 3600);
        analytics.enteredApp(host.app); // back after three hours: a new session
        analytics.enteredApp(host.app); // another screen before the app is left: the same one
        assertEquals(sessions + 1, analytics.getSessionsCount());

        // An hour ago is within the limit. leftApp must still move the stored time forward to the
        // present.
        Preferences.setLongSetting(R.string.pref_key_other_last_left_app_at, now - 3600);
        analytics.leftApp(host.app); // left an hour ago, back, and left again now
        // Compared with >= because now was taken earlier in the test.
        assertTrue(Preferences.getLongSetting(R.string.pref_key_other_last_left_app_at, 0) >= now);
    }

    @Test
    public void aPurchaseIsReportedWithItsValue() {
        Host host = new Host();
        AnalyticsManager.getInstance().init(host.app);
        AnalyticsManager.getInstance().reportEcommerceTransaction("Premium", "sub-1", "yearly", 4.99, "EUR");
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(host.app).getLoggedEvents();
        // The newest logged event must be the purchase. The delta of 0 requires the double 4.99 to
        // match exactly.
        Pair<String, Bundle> purchase = events.get(events.size() - 1);
        assertEquals(FirebaseAnalytics.Event.PURCHASE, purchase.first);
        assertEquals(4.99, purchase.second.getDouble(FirebaseAnalytics.Param.VALUE), 0);
    }
}
