/*
 * Drives the plugin's "flutter_obvadex_statistics" channel through DartSide under Robolectric and
 * checks replies, the default uncaught-exception handler, and the records written to
 * dn_statistics.log in the app's files directory. Each test builds its own DartSide and works only
 * through call(channel, method, args). The log tests read the file only after onKillProcess and
 * expect its exit record on the last line.
 */
package com.zenroro.flutter_obvadex_statistics;

import com.obvadex.app.obvadex.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlutterObvadexStatisticsPluginTest {
    private static final String CHANNEL = "flutter_obvadex_statistics";

    /**
     * Pairs alternating keys and values, so args("open", "1") gives {open=1}; keys must be
     * Strings, a repeated key keeps its last value, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void initAndSuuidStayTheSame() {
        DartSide dart = new DartSide();
        assertEquals("Android 15", dart.call(CHANNEL, "getPlatformVersion", null));
        assertEquals("ok", dart.call(CHANNEL, "obvadexConfigureInit", args("channel", "c1", "adnroidAppkey", "k1")));
        Object suuid = dart.call(CHANNEL, "obtainSuuid", null);
        // 36 characters is the length of a hyphenated UUID string, which is 32 hex digits plus
        // four hyphens.
        assertEquals(36, suuid.toString().length());
        // A second call must give an equal value, so the id is kept between calls rather than made
        // anew.
        assertEquals(suuid, dart.call(CHANNEL, "obtainSuuid", null));
    }

    @Test
    public void eventsAndUserInfoAreWrittenAtExit() throws Exception {
        DartSide dart = new DartSide();
        assertEquals("ok", dart.call(CHANNEL, "obvadexConfigureInit", args("channel", "c1", "adnroidAppkey", "k1")));
        assertEquals("ok", dart.call(CHANNEL, "setOaId", args("oaidValue", "oa-1")));
        // The gender changes between the two events, so each record must carry the user info set
        // before its own onEvent: "0" shows as WOMAN in the first record and "1" as MAN in the
        // second.
        assertEquals("ok", dart.call(CHANNEL, "setUserInfo", args("account", "a", "userId", "u", "gender", "0", "age", "30")));
        // A blank extra must leave the record with no params field.
        assertEquals("ok", dart.call(CHANNEL, "onEvent", args("eventName", "plain", "extra", " ")));
        assertEquals("ok", dart.call(CHANNEL, "setUserInfo", args("account", "a", "userId", "u", "gender", "1", "age", "31")));
        assertEquals("ok", dart.call(CHANNEL, "onEvent", args("eventName", "page", "extra", "{\"page\":\"home\"}")));
        assertEquals("ok", dart.call(CHANNEL, "onKillProcess", null));

        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dn_statistics.log");
        List<String> lines = Files.readAllLines(log.toPath());
        // findFirst().get() throws NoSuchElementException when no line holds the event, which
        // fails the test before the asserts run.
        String plain = lines.stream().filter(l -> l.contains("\"name\":\"plain\"")).findFirst().get();
        String page = lines.stream().filter(l -> l.contains("\"name\":\"page\"")).findFirst().get();
        assertTrue(plain, plain.contains("\"sex\":\"WOMAN\"") && plain.contains("\"oaid\":\"oa-1\"") && !plain.contains("params"));
        assertTrue(page, page.contains("\"sex\":\"MAN\"") && page.contains("\"page\":\"home\"") && page.contains("\"channel\":\"c1\""));
        assertTrue(lines.get(lines.size() - 1).contains("\"name\":\"exit\""));
    }

    @Test
    public void crashCatchingAndUnknownMethod() {
        DartSide dart = new DartSide();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        assertEquals("ok", dart.call(CHANNEL, "setTryCrachMethod", args("open", "1")));
        // Opening crash catching must install a different default handler, and closing it must
        // restore the very instance seen before.
        assertNotSame(before, Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("ok", dart.call(CHANNEL, "setTryCrachMethod", args("open", "0")));
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(DartSide.NOT_IMPLEMENTED, dart.call(CHANNEL, "noSuchMethod", null));
    }

    @Test
    public void oldEmbeddingRegistrationWritesToTheAppsLog() throws Exception {
        DartSide dart = new DartSide();
        // Registers through the old embedding with a registrar that only gives the engine's
        // DartExecutor, and the exit record must still reach the same log file.
        FlutterObvadexStatisticsPlugin.registerWith(() -> dart.activity.getFlutterEngine().getDartExecutor());
        assertEquals("ok", dart.call(CHANNEL, "onKillProcess", null));
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dn_statistics.log");
        List<String> lines = Files.readAllLines(log.toPath());
        assertTrue(lines.get(lines.size() - 1).contains("\"name\":\"exit\""));
    }
}
