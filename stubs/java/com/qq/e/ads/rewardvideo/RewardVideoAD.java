// Stand-in for the GDT/YLH ad SDK (com.qq.e), which can't be had here: only the members the project
// calls; it answers from the request and adstandin.AdStandIn.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import adstandin.AdStandIn;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers onADLoad and onVideoCached, or onError(5004) when refused. */
    public void loadAD() {
        int n = AdStandIn.count(posId, 1);
        AdStandIn.post(() -> {
            if (n < 1) {
                listener.onError(new AdError(5004, AdStandIn.why(n, posId)));
            } else {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /** Plays over the content view: show, expose; a tap clicks; after playMs complete, reward, close; the skip child only closes. */
    public void showAD(Activity activity) {
        AdStandIn.overlay(activity, "GDT", posId, "skip", listener::onADClick, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClose, () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }
}
