package com.obvadex.b.utils;

import com.obvadex.zkad.mix.util.PrefsCache;

/**
 * The SDK's name for the shared "obvadex_cache" preferences (same file and methods as PrefsCache).
 */
public class DnSpUtils extends PrefsCache {
}
