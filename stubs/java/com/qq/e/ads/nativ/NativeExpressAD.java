// Stand-in for the GDT/YLH ad SDK (com.qq.e), which can't be had here: only the members the project
// calls; it answers from the request and adstandin.AdStandIn.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers count views (see AdStandIn.count), or onNoAD(5004) when the position id is refused. */
    public void loadAD(int count) {
        int n = AdStandIn.count(posId, count);
        AdStandIn.post(() -> {
            if (n < 0) {
                listener.onNoAD(new AdError(5004, AdStandIn.why(n, posId)));
                return;
            }
            List<NativeExpressADView> list = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                list.add(new NativeExpressADView(context, posId, size, listener));
            }
            listener.onADLoaded(list);
        });
    }
}
