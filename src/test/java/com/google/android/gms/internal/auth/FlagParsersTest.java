/*
 * Exercises the flag helpers of this package under Robolectric. zzct, zzcu, zzcv and zzcw turn
 * flag text into a Long, Boolean, Double or a zzhi holding bytes, each built with the shared zzcx
 * instance. When the text doesn't parse they return null and log under the PhenotypeFlag tag. zzcd
 * equality follows its context and overrides, and zzda reads a SharedPreferences file, keeping one
 * instance per file name until zzc clears them.
 */
package com.google.android.gms.internal.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlagParsersTest {

    private final zzcx factory = new zzcx();

    /**
     * Returns the newest PhenotypeFlag log message; it throws IndexOutOfBoundsException if nothing
     * was logged, so each caller first makes a parse fail.
     */
    private static String lastError() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhenotypeFlag");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void longFlagReadsNumbersAndLogsOtherText() {
        zzct flag = new zzct(factory, "max_retries", 3L, false);
        assertEquals(42L, flag.zza("42"));
        // One stray letter makes the whole value invalid rather than giving a partial number.
        assertNull(flag.zza("4x2"));
        assertEquals("Invalid long value for max_retries: 4x2", lastError());
    }

    @Test
    public void booleanFlagReadsBothWordSetsAndLogsOtherText() {
        zzcu flag = new zzcu(factory, "enabled", false, false);
        // "Yes" in mixed case counts as true and "off" as false, so both yes/no and on/off words
        // are accepted.
        assertEquals(true, flag.zza("Yes"));
        assertEquals(false, flag.zza("off"));
        assertNull(flag.zza("maybe"));
        assertEquals("Invalid boolean value for enabled: maybe", lastError());
    }

    @Test
    public void doubleFlagReadsDecimals() {
        assertEquals(2.5, (Double) new zzcv(factory, "ratio", 1.0, false).zza("2.5"), 0);
    }

    @Test
    public void bytesFlagDecodesBase64AndLogsBrokenText() {
        // The logged name below is getTokenRefactor__blocked_packages, not the name passed here,
        // so the message does not use the constructor's name.
        zzcw flag = new zzcw(factory, "ignored", null, false, null, null);
        // AQID is the Base64 form of bytes 1, 2, 3, which the result keeps in its zza field.
        assertArrayEquals(new byte[]{1, 2, 3}, ((zzhi) flag.zza("AQID")).zza);
        // One Base64 character cannot form a whole byte, so decoding fails and null comes back
        // with a log line.
        assertNull(flag.zza("A"));
        assertEquals("Invalid byte[] value for getTokenRefactor__blocked_packages: A", lastError());
    }

    @Test
    public void flagsContextsWithTheSameContextAndOverridesAreEqual() {
        Context context = RuntimeEnvironment.getApplication();
        // One overrides instance is shared by the objects compared below, so only the null
        // overrides in the last check differ.
        zzdg<zzde<zzco>> overrides = new zzdj<zzde<zzco>>(new zzdf<zzco>(new zzco(Collections.emptyMap())));
        zzcd a = new zzcd(context, overrides);
        assertEquals(a, new zzcd(context, overrides));
        assertEquals(a.hashCode(), new zzcd(context, overrides).hashCode());
        assertNotEquals(a, new zzcd(context, null));
    }

    @Test
    public void flagLoaderReadsItsPreferencesFileWithOneInstancePerName() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes at once, so both values are stored before zzda reads the file.
        context.getSharedPreferences("phenotype_flags", Context.MODE_PRIVATE).edit()
                .putString("some_flag", "on").putLong("max_retries", 5L).commit();
        zzda flags = zzda.zza(context, "phenotype_flags");
        assertEquals("on", flags.zzb("some_flag"));
        assertEquals(5L, flags.zzb("max_retries"));
        assertNull(flags.zzb("missing"));
        // The same file name gives back the cached instance, while another name gives a new one.
        assertSame(flags, zzda.zza(context, "phenotype_flags"));
        assertNotSame(flags, zzda.zza(context, "other_flags"));
        // Clearing the cache makes the next lookup build a fresh instance, as the last check
        // confirms.
        zzda.zzc();
        assertNotSame(flags, zzda.zza(context, "phenotype_flags"));
    }
}
