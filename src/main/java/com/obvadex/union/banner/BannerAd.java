/*
 * Drives one banner request from the server's candidate list to a rendered ad.
 * requestServerSuccess takes entries from the front one at a time; a skipped entry and a ZK load
 * error routed through onError both lead to the next call, so the list is tried until one banner
 * loads or none is left. When it is empty, the listener gets onAdError with the last recorded
 * error message, posted to the main thread. A loaded ZK banner gets an interaction listener, is
 * rendered, and reports show, click and close events with the ids resolved from its entry.
 */
package com.obvadex.union.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.obvadex.admediation.base.DnBaseRequestAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.zkad.api.ZKAdManagerHolder;
import com.obvadex.zkad.bean.ZKBannerAd;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.listener.BannerAdListener;

import java.util.List;

/**
 * Banner 广告：按列表顺序加载，只有直客（ad_from 0）的 banner 可加载，其他联盟跳到下一条
 */
public class BannerAd extends DnBaseRequestAd implements DnPreloadAdCallBack {
    /**
     * Set by initAd; every use checks it for null.
     */
    private ObvaDexAdNative.ObvaDexBannerADListener listener;
    /**
     * Holds the banner loaded most recently, whose interaction listener is set below.
     */
    private ZKBannerAd zkBannerAd;

    public void initAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.ObvaDexBannerADListener listener) {
        this.listener = listener;
        initData(activity, obvaDexAD, 3, 2, 6);
    }

    @Override
    public void onError(int position, int errorcode, String errorMsg) {
        SdkLogger.log(true, "DnBanner onError errmsg:" + errorMsg + " position: " + position);
        // Records the failure and then moves to the next candidate; the stored message is what the
        // listener finally gets if no entry loads.
        this.errorCode = errorcode;
        this.errorMsg = errorMsg;
        requestServerSuccess();
    }

    @Override
    public void onSuccess(int adNum, NewAdInfo.DataBean dataBean) {
        // Only the count is kept; the entry itself is already in dataBean.
        this.adNum = adNum;
    }

    @Override
    protected void requestServerFail(String errMsg) {
        SdkLogger.log(true, "DnBanner 服务器返回数据失败 errmsg:" + errMsg);
        if (listener != null) {
            // Called directly, without a post to the main thread, unlike the empty-list path
            // below.
            listener.onAdError(errMsg);
        }
    }

    @Override
    protected void requestServerSuccess() {
        // Example: a list of [ad_from 2, ad_from 0] skips the first entry and loads the second; if
        // that load fails, onError calls back here, finds the list empty, and reports errorMsg.
        if (dataBeanList == null || dataBeanList.size() == 0) {
            SdkConfig.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdError(errorMsg);
                    }
                }
            });
            return;
        }
        dataBean = dataBeanList.get(0);
        // The entry is removed before loading, so each retry after an error or skip sees the next
        // one, and the chain ends when the list is empty.
        dataBeanList.remove(0);
        if (dataBean.getAd_from() == 0) {
            SdkLogger.log(true, "直客banner加载");
            loadZkBanner(dataBean);
        } else {
            SdkLogger.log(true, "banner 不支持的联盟: " + dataBean.getAd_from());
            // Each unsupported entry in a row adds one level of recursion.
            requestServerSuccess();
        }
    }

    private void loadZkBanner(final NewAdInfo.DataBean bean) {
        UpLoadBI(mActivity, "radac", mObvaDexAD, bean, "", "", reqid, bean.getExtra_info(), 6);
        // The network ids as DnBaseUnionAd.initData takes them.
        NewAdInfo.DataBean.UnionInfoBean union = bean.getUnionInfo();
        final String appId = union == null ? null : union.getAppId();
        // A non-empty union position id wins, otherwise the entry's own position id is used; appId
        // stays null when the entry has no union info.
        final String positionId = union != null && !TextUtils.isEmpty(union.getPositionId()) ? union.getPositionId() : bean.getPositionId();
        ZkAdRequest request = new ZkAdRequest.Builder()
                .setPositionId(positionId)
                .setExpressViewWidth(mObvaDexAD.getExpressViewWidth())
                .setExpressViewHeight(mObvaDexAD.getExpressViewHeight())
                .build();
        ZKAdManagerHolder.get().createZKAdNative().loadBannerAd(mActivity, request, new BannerAdListener() {
            @Override
            public void onAdLoad(List<ZKBannerAd> ads) {
                // onSuccess gets 0, so adNum becomes 0 for a ZK banner.
                onSuccess(0, bean);
                UpLoadBI(mActivity, "rads", mObvaDexAD, bean, "", "", reqid, bean.getExtra_info(), 6);
                UpLoadBI(mActivity, "radd", mObvaDexAD, bean, "", "", reqid, bean.getExtra_info(), 6);
                if (listener != null) {
                    listener.showAd();
                }
                // Only the first banner returned is used.
                zkBannerAd = ads.get(0);
                // The interaction listener is set before render() so that onRenderSuccess from the
                // render reaches the banner listener.
                zkBannerAd.setBannerListener(new ZKBannerAd.BannerAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null) listener.onADExposure();
                        UpLoadBI(mActivity, "exads", mObvaDexAD, bean, "", "", reqid, bean.getExtra_info(), 6);
                        // UpLoadSever reports a show with 2 and a click with 3, using the appId
                        // and positionId resolved above.
                        UpLoadSever(mActivity, bean.getAid(), appId, mObvaDexAD.getPositionid(), positionId, reqid, bean.getPrice(), "", 2, 6);
                    }

                    @Override
                    public void onAdClick() {
                        if (listener != null) listener.onADClicked();
                        UpLoadBI(mActivity, "ckads", mObvaDexAD, bean, "", "", reqid, bean.getExtra_info(), 6);
                        UpLoadSever(mActivity, bean.getAid(), appId, mObvaDexAD.getPositionid(), positionId, reqid, bean.getPrice(), "", 3, 6);
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) listener.onADClosed();
                        UpLoadBI(mActivity, "adclose", mObvaDexAD, bean, "", "", reqid, bean.getExtra_info(), 6);
                    }

                    @Override
                    public void onRenderSuccess(View view, int viewType) {
                        if (listener != null) listener.onRenderSuccess(view);
                    }
                });
                zkBannerAd.render();
            }

            @Override
            public void onAdError(int code, String msg) {
                UpLoadBI(mActivity, "rade", mObvaDexAD, bean, code + "", msg, reqid, bean.getExtra_info(), 6);
                // Qualified so that it reaches this class's onError from inside the anonymous
                // listener; it always passes position 0, records the code and message, and tries
                // the next entry.
                BannerAd.this.onError(0, code, msg);
            }
        });
    }
}
