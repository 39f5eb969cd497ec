// Stand-in for the GDT/YLH ad SDK (com.qq.e), which can't be had here: only the members the project
// calls; it answers from the request and adstandin.AdStandIn.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers count ads (see AdStandIn.count), or onNoAD(5004) when the position id is refused. */
    public void loadData(int count) {
        int n = AdStandIn.count(posId, count);
        AdStandIn.post(() -> {
            if (n < 0) {
                listener.onNoAD(new AdError(5004, AdStandIn.why(n, posId)));
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 1; i <= n; i++) {
                list.add(new NativeUnifiedADData(posId, i));
            }
            listener.onADLoaded(list);
        });
    }
}
