/*
 * Starts MainActivity through DartSide and checks that the app runs as MyApplication and that
 * backDesktop on the common channel replies true when a nonRoot argument is given.
 */
package com.obvadex.app.obvadex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void backDesktopRepliesTrueAndFalseWithoutNonRoot() {
        DartSide dart = new DartSide();
        assertTrue(dart.activity.getApplication() instanceof MyApplication);
        assertEquals(true, dart.call(MainActivity.CHANNEL_COMMON, "backDesktop", Collections.singletonMap("nonRoot", "true")));
        // With null arguments, so no nonRoot entry at all, the reply must be false.
        assertEquals(false, dart.call(MainActivity.CHANNEL_COMMON, "backDesktop", null));
    }
}
