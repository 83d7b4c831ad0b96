package com.braretec.iptv4all.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braretec.iptv4all.Host;
import com.braretec.iptv4all.activities.SplashActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void eachStartCountsASessionIntoFirebase() {
        Host host = new Host();
        for (String sessions : new String[]{"1", "2"}) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10));
            shadowOf(host.app).clearNextStartedActivities();
            assertEquals(sessions, FirebaseAnalytics.getInstance(host.app).getUserProperty("SessionsCount"));
        }
    }
}
