/*
 * Reports whether an SDK initialization succeeded, or failed with a message.
 */
package com.obvadex.admediation.interfaces;

public interface DnCsjInitCallBack {

    void initSuccesss();

    void initFail(String msg);
}
