/*
 * Checks two Utils helpers under Robolectric. It checks that millisecond durations come out as
 * hours, minutes and seconds, including in a zone with a half-hour UTC offset. It also checks that
 * gzip bytes decompress back into the original UTF-8 text.
 */
package com.braretec.iptv4all.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void durationsAreShownAsHoursMinutesAndSecondsInAnyTimeZone() {
        // (90 * 60 + 5) * 1000 = 5,405,000 ms, which must read 01:30:05 as a plain duration with
        // no zone offset added.
        assertEquals("01:30:05", Utils.getTime((90 * 60 + 5) * 1000L));

        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30, so a zone leaking into the formatting would shift the minutes, not
        // just the hours; the finally block puts the old zone back for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            long begin = System.currentTimeMillis() + 60 * 60 * 1000L;
            // The programme starts an hour from now and runs 90 minutes, so the expected text is
            // its length, 01:30.
            assertEquals("Lasts 01:30", Utils.getTimeLeft(RuntimeEnvironment.getApplication(), begin, begin + 90 * 60 * 1000L, 0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void gzippedTextKeepsItsMultibyteCharacters() throws Exception {
        // Mixes two-byte and three-byte UTF-8 characters so a decoder using another charset would
        // garble them.
        String text = "a Programação às 20h: 日本語のニュース, Noticias de España";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes("UTF-8"));
        }
        assertEquals(text, Utils.decompress(bytes.toByteArray()));
    }
}
