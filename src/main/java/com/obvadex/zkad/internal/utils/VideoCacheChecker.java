/*
 * Tells whether a file of the given name exists in ZkGlobal's video cache directory.
 */
package com.obvadex.zkad.internal.utils;

import com.obvadex.zkad.global.ZkGlobal;

import java.io.File;

public class VideoCacheChecker {

    public static boolean isCached(String name) {
        return new File(ZkGlobal.getInstance().videoCachePath, name).exists();
    }
}
