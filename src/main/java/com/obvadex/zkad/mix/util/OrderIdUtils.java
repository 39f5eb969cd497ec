/*
 * Builds order ids: epoch milliseconds followed by 8 random hex digits.
 */
package com.obvadex.zkad.mix.util;

import java.util.UUID;

public class OrderIdUtils {

    public static String newOrderId() {
        return System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }
}
