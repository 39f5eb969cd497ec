package com.obvadex.admediation.interfaces;

/**
 * Result of one ServerRequester call, on the main thread. errorCode is the HTTP status for an
 * answer of 400 or more, else DnCMInfo.AdErrorCode.TIMEOUT with httpCode 0.
 */
public interface DnServerNewCallBack {

    void onSuccess(String body);

    void onError(String msg, int errorCode, int httpCode);
}
