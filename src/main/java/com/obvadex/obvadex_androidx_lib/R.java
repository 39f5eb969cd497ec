package com.obvadex.obvadex_androidx_lib;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int obvadex_zk_file_paths = 0x7f100002;

        private xml() {
        }
    }
}
