/*
 * Runs the first stage of an app ad request. It checks the position id and network, makes a
 * request id, posts the body built by getNewParams to the aggregation URL, and stores the parsed
 * source list in dataBeanList. The subclass learns the outcome through requestServerSuccess or
 * requestServerFail. Each stage is reported as a BI event (radfac, radfs, radfe) tagged with
 * biType.
 */
package com.obvadex.admediation.base;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.admediation.adimpl.feed.DnBaseFeed;
import com.obvadex.admediation.adimpl.splash.DnBaseSplash;
import com.obvadex.admediation.adimpl.template2.DnBaseFeedTemplate;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnServerNewCallBack;
import com.obvadex.admediation.sdkutils.AdDataUtils;
import com.obvadex.admediation.sdkutils.AppListLoader;
import com.obvadex.admediation.sdkutils.SdkInitializer;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.sdk.net.ServerRequester;

import java.util.List;

/**
 * One ad request of the app: asks the aggregation server for the waterfall of its position and
 * hands it to the subclass (requestServerSuccess with dataBeanList, or requestServerFail).
 */
public abstract class DnBaseRequestAd extends DnBaseAd {

    protected Activity mActivity;
    protected ObvaDexAD mObvaDexAD;
    protected String reqid;
    /** The untried sources, in waterfall order; subclasses remove the head as they try it. */
    protected List<NewAdInfo.DataBean> dataBeanList;
    protected NewAdInfo.DataBean dataBean;
    protected String errorMsg;
    protected int errorCode;
    protected int adNum;
    protected boolean isPreloadSuccess;
    protected boolean mIsBidding;
    protected boolean mAlreadyCheckBinding;
    protected DnBaseSplash mDnBaseSplash;
    protected DnBaseFeed mDnBaseFeed;
    protected DnBaseFeedTemplate mDnBaseFeedTemplate;

    protected abstract void requestServerSuccess();

    protected abstract void requestServerFail(String errorMsg);

    /**
     * positionType and version go to the server (see getNewParams); biType tags the BI events.
     */
    public void initData(Activity activity, ObvaDexAD ad, int positionType, int version, final int biType) {
        // Stored before the checks, so requestServerFail can already use the activity and ad, even
        // on the early failures.
        mActivity = activity;
        mObvaDexAD = ad;
        if (ad == null || TextUtils.isEmpty(ad.getPositionid())) {
            // The early failures send no BI event and never reach the server.
            requestServerFail(DnCMInfo.AdErrorMsg.POSITIONIDISNOTNULL);
            return;
        }
        if (!AppListLoader.isNetworkConnected(activity)) {
            requestServerFail(DnCMInfo.AdErrorMsg.NETWORDFAIL);
            return;
        }
        // What a drained waterfall reports unless a source gave its own message.
        errorMsg = DnCMInfo.AdErrorMsg.SDK_NOAD;
        errorCode = DnCMInfo.AdErrorCode.NO_AD;
        // A fresh id per request ties this request's BI events and server call together.
        reqid = SdkInitializer.getRequestId(activity);
        String params = getNewParams(activity, 0, 0, ad, positionType, version);
        UpLoadBI(activity, "radfac", ad, null, "", "", reqid, "", biType);
        SdkConfig config = SdkConfig.getInstance();
        ServerRequester.request(config.baseUrl + config.aggregationPath, params, reqid,
                new DnServerNewCallBack() {
                    @Override
                    public void onSuccess(String body) {
                        NewAdInfo info = AdDataUtils.parse(body);
                        // AdDataUtils.parse gives null for text that is not JSON and leaves data
                        // unset when the answer has none; all of these count as an empty answer.
                        if (info == null || info.getData() == null || info.getData().isEmpty()) {
                            UpLoadBI(mActivity, "radfe", mObvaDexAD, null, "", DnCMInfo.AdErrorMsg.SDK_SERVERDATA_NULL, reqid, "", biType);
                            requestServerFail(DnCMInfo.AdErrorMsg.SDK_SERVERDATA_NULL);
                            return;
                        }
                        UpLoadBI(mActivity, "radfs", mObvaDexAD, null, "", "", reqid, "", biType);
                        // Set before requestServerSuccess, which reads the list from this field.
                        dataBeanList = info.getData();
                        requestServerSuccess();
                    }

                    @Override
                    public void onError(String msg, int code, int httpCode) {
                        SdkLogger.log(true, "aggregation request failed: " + code + " " + msg);
                        UpLoadBI(mActivity, "radfe", mObvaDexAD, null, String.valueOf(code), msg, reqid, "", biType);
                        // Only the message reaches the subclass; the code is kept just in the log
                        // and the BI event, and errorCode keeps its NO_AD default.
                        requestServerFail(msg);
                    }
                });
    }
}
