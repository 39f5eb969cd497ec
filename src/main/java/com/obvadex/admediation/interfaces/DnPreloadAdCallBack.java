package com.obvadex.admediation.interfaces;

import com.obvadex.admediation.bean.NewAdInfo;

/**
 * A network loader reports its outcome to the request that started it (the waterfall or bidding).
 */
public interface DnPreloadAdCallBack {

    void onError(int adPlatFormId, int errCode, String errMsg);

    void onSuccess(int adPlatFormId, NewAdInfo.DataBean dataBean);
}
