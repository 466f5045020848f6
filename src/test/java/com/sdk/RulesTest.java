/*
 * Pins the shell's utility rules. It checks CVarList's binary layout and its out-of-range reads,
 * and IniReader's section handling for files and assets. It also checks which channel config is
 * visible after startup, size formatting, and the spread of random map points. Only the config
 * test starts the activity; the other tests call the utilities directly.
 */
package com.sdk;

import static org.junit.Assert.*;

import com.android.gl2jni.TestGame;
import com.drasafen.UtileMap;
import com.sdk.define.LogConfig;
import com.sdk.define.MetaDefine;
import com.sdk.define.PlatFromDefine;
import com.sdk.utils.CVarList;
import com.sdk.utils.DeviceInfo;
import com.sdk.utils.IniReader;
import com.sdk.utils.SDCardScanner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void cVarListRoundTripsInItsLayout() throws Exception {
        CVarList list = TestGame.args(-3, 1L << 40, 1.5f, -2.25, "é");
        // A null string is accepted and reads back as the empty string in the sixth slot.
        list.addString(null);
        CVarList back = CVarList.decodeByteArray(CVarList.encodeByteArray(list));
        assertEquals(6, back.size());
        assertEquals(-3, back.getInt(0));
        assertEquals(1L << 40, back.getLong(1));
        assertEquals(1.5f, back.getFloat(2), 0);
        assertEquals(-2.25, back.getDouble(3), 0);
        assertEquals("é", back.getString(4));
        assertEquals("", back.getString(5));
        // Reading an int slot as a long gives 0, and reading past the end as an int gives -1;
        // neither throws.
        assertEquals(0, back.getLong(0));
        assertEquals(-1, back.getInt(6));
        // The expected bytes fix the wire layout for a single int, so any change to CVarList's
        // encoding fails here.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 1, 7, 0, 0, 0}, CVarList.encodeByteArray(TestGame.args(7)));
        // An empty list encodes to null, and three bytes are too short to decode, so both give
        // null.
        assertNull(CVarList.encodeByteArray(new CVarList()));
        assertNull(CVarList.decodeByteArray(new byte[3]));
    }

    @Test
    public void iniReaderReadsSectionsAndAssets() throws Exception {
        File ini = File.createTempFile("rules", ".ini");
        // The file has a key before any section, a repeated section [a], and a value that contains
        // '=' and has spaces around it.
        Files.write(ini.toPath(), "k=0\n[a]\nx=1\n[b]\n y = 1=2 \n[a]\nz=2\n".getBytes());
        IniReader reader = new IniReader(RuntimeEnvironment.getApplication(), ini.getPath(), false);
        // x is null while z is found, so the second [a] section replaces the first instead of
        // merging with it.
        assertNull(reader.getValue("a", "x"));
        assertEquals("2", reader.getValue("a", "z"));
        // Key and value are trimmed and only the first '=' splits them, so " y = 1=2 " gives
        // "1=2".
        assertEquals("1=2", reader.getValue("b", "y"));
        // A missing section gives null even though k exists before the first header.
        assertNull(reader.getValue("c", "k"));
        // With the flag true the name is opened from the app's assets, not from the file system.
        assertEquals("51200", new IniReader(RuntimeEnvironment.getApplication(), "config.ini", true)
                .getValue("FreeMemory", "warnvalue"));
    }

    @Test
    public void configComesFromMetaDataThenConfigIni() {
        TestGame.start();
        assertArrayEquals(new String[] {"150", "uc", "0"},
                new String[] {LogConfig.getChannelID(), LogConfig.getChannelName(), LogConfig.getMediaID()});
        assertEquals("http://localhost:18080/actionimp.json", LogConfig.getDataCollectFile());
        assertEquals("http://localhost:18080/crashlogs", LogConfig.getCollectUrl());
        assertEquals(100, LogConfig.getMaxFileSize());
        assertTrue(LogConfig.GetConfigPath().endsWith("/TorteTro/uc/"));
        assertEquals("uc", PlatFromDefine.getMeta(MetaDefine.SNAIL_CHANNEL_NAME));
        assertEquals("true", PlatFromDefine.getMeta(MetaDefine.IS_SHOW_USERCENTER_FORM_GAME));
        assertTrue(PlatFromDefine.getIsLoginByPlatForm());
        // getAllMemorySize must report in megabytes the same free space given to freeSpace.
        TestGame.freeSpace(123);
        assertEquals("123", SDCardScanner.getAllMemorySize());
    }

    @Test
    public void deviceInfoFormatsSizes() {
        // Values below 1 KB get no suffix and round to 0.00. Larger values are divided by 1024 per
        // unit step, so 1572864 prints as 1.50MB.
        assertEquals("0.00", DeviceInfo.formatSize(100));
        assertEquals("2.00KB", DeviceInfo.formatSize(2048));
        assertEquals("1.50MB", DeviceInfo.formatSize(1572864));
        assertEquals("3.00GB", DeviceInfo.formatSize(3L << 30));
        // formatMSize divides once by 1024 and adds no unit, so 2048 gives 2.00.
        assertEquals("2.00", DeviceInfo.formatMSize(2048));
        assertEquals("1920*1080", DeviceInfo.getDeviceResolution(1920, 1080));
    }

    @Test
    public void randomLonLatStaysWithinTheRadius() {
        for (int i = 0; i < 200; i++) {
            String[] point = UtileMap.randomLonLat(120, 30, 600).split(",");
            // 600 metres at about 111000 metres per degree limits each offset to about 0.0054
            // degrees. The 1e-6 slack covers rounding to six decimals.
            assertEquals(0, Double.parseDouble(point[0]) - 120, 600 / 111000.0 + 1e-6);
            assertEquals(0, Double.parseDouble(point[1]) - 30, 600 / 111000.0 + 1e-6);
            // The longitude must print unsigned with exactly six decimals.
            assertTrue(point[0].matches("\\d+\\.\\d{6}"));
        }
    }
}
