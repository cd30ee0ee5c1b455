/*
 * Tests the byte-size formatter, and the meta-data readers against the values in the test
 * manifest.
 */
package com.tallator;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tallator.utils.StringUtils;
import com.tallator.utils.UtilSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void bytesToHumanPicksTheLargestUnit() {
        assertEquals("0 B", StringUtils.bytesToHuman(0));
        assertEquals("1023 B", StringUtils.bytesToHuman(1023));
        // Sizes step by 1024: 1048576 bytes is exactly "1 MB" with no ".0", and 1536 MiB is "1.5
        // GB".
        assertEquals("1 MB", StringUtils.bytesToHuman(1024L * 1024));
        assertEquals("1.5 GB", StringUtils.bytesToHuman(1536L * 1024 * 1024));
    }

    @Test
    public void metaDataIsReadWhateverItsType() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("wx0123456789abcdef", UtilSystem.getApplicationMetaData(app, "wx_app_id"));
        // Read back as text whatever type the manifest gave it.
        assertEquals("500000001", UtilSystem.getApplicationMetaData(app, "ks_app_id"));
        // An absent key gives "" rather than null.
        assertEquals("", UtilSystem.getApplicationMetaData(app, "absent"));
        // The int reader needs an integer entry, and 300001 is one.
        assertEquals(300001, UtilSystem.getApplicationMeataInt(app, "TUIA_CUS_SLOT_ID"));
    }
}
