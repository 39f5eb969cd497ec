/*
 * run reads each value from a fixed slot of the argument array, casting where it needs a type. It
 * puts the event's own fields together with device and SDK fields from the SdkConfig singleton
 * into one JSON object. That object is sent as a string through ServerRequester.
 */
package com.obvadex.mediation.bi;

import android.content.Context;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.sdk.net.ServerRequester;

import org.json.JSONObject;

/**
 * One BI event, posted to SdkConfig.adLogEndpoint. Run by ObvaDexDispatcher with
 * {Context, act, ObvaDexAD|null, DataBean|null, errCode, errMsg, reqid, extraInfo, Integer biType}.
 * act: radfac/radfs/radfe (server request/ok/error), radac/rads/rade (network request/loaded/
 * error), radd (delivered), exads, ckads, adclose, exadvs, adskip, bid_win, bid_lose.
 */
public class BiUploader implements Runnable {

    /**
     * The slot order is fixed by the caller. run casts slots 0, 2, 3 and 6, so any other type
     * there throws.
     */
    private final Object[] args;

    public BiUploader(Object[] args) {
        this.args = args;
    }

    @Override
    public void run() {
        // Any exception, such as a bad cast, a short array or a JSON error, is caught and printed.
        // The event is then not sent.
        try {
            Context context = (Context) args[0];
            ObvaDexAD ad = (ObvaDexAD) args[2];
            NewAdInfo.DataBean bean = (NewAdInfo.DataBean) args[3];
            SdkConfig config = SdkConfig.getInstance();
            JSONObject body = new JSONObject();
            body.put("act", args[1]);
            body.put("ts", System.currentTimeMillis());
            body.put("reqid", args[6]);
            body.put("ad_type", args[8]);
            // Without an ad, code_id is sent as an empty string.
            body.put("code_id", ad == null ? "" : ad.getPositionid());
            // With no data bean, the network, aid, position, price and bid-list keys are left out
            // of the body.
            if (bean != null) {
                body.put("ad_from", bean.getAd_from());
                body.put("aid", bean.getAid());
                body.put("position_id", bean.getPositionId());
                body.put("price", bean.getPrice());
                body.put("bid_win_list", bean.getBid_win_list());
            }
            body.put("extra_info", args[7]);
            // org.json drops a key whose value is null, so null error fields do not appear in the
            // body.
            body.put("error_code", args[4]);
            body.put("error_msg", args[5]);
            body.put("suuid", config.suuid);
            body.put("oaid", config.oaid);
            // Without a context, package is sent as an empty string.
            body.put("package", context == null ? "" : context.getPackageName());
            body.put("sdk_version", config.sdkVersionName);
            body.put("model", config.model);
            body.put("os_version", config.osVersion);
            ServerRequester.request(config.adLogEndpoint, body.toString(), (String) args[6], null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
