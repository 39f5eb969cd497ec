package com.obvadex.zkad.listener;

/**
 * Result of a request; both methods are called on the main thread.
 */
public interface IhttpCallBack {
    void onSuccess(String content);

    void onError(String errorInfo, int errCode);
}
