package com.obvadex.gdt_lib;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int obvadex_gdt_file_paths = 0x7f100001;

        private xml() {
        }
    }
}
