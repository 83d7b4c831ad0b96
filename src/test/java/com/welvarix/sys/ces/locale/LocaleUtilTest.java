/*
 * Checks that LocaleUtil.getLocaleName gives the language and country from the app's
 * configuration, joined by an underscore.
 */
package com.welvarix.sys.ces.locale;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "fr-rCA")
public class LocaleUtilTest {

    @Test
    public void namesTheConfiguredLanguageAndCountry() {
        assertEquals("fr_CA", LocaleUtil.getLocaleName(RuntimeEnvironment.getApplication()));
    }
}
