/*
 * Reports a server request's outcome per placement and ad type: response text or error details.
 */
package com.obvadex.admediation.interfaces;

public interface DnHttpServerCallBack {

    void onSuccess(String positionId, int adType, String responseObj);
    void onError(String positionId, int adType,int code, String desc,String errorTime);
}
