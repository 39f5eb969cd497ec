/*
 * Result of a two-choice dialog: sure or cancel.
 */
package com.obvadex.zkad.listener;

public interface ZkDialogListener {
    void sure();

    void cancel();
}
