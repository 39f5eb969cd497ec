// Stand-in for the GDT/YLH ad SDK (com.qq.e), which can't be had here: only the members the project
// calls; it answers from the request and adstandin.AdStandIn.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;

import adstandin.AdStandIn;

/** The ad is its own View: a label with a close child; attached it fires exposure, a tap click, the child close. */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean closed;

    NativeExpressADView(Context context, String posId, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        AdStandIn.fill(this, "GDT", posId, () -> listener.onADClicked(this), "close", () -> {
            if (!closed) {
                closed = true;
                listener.onADClosed(this);
            }
        });
        if (size.height > 0) {
            setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.height,
                    context.getResources().getDisplayMetrics()));
        }
        AdStandIn.onShown(this, () -> listener.onADExposure(this));
    }

    /** Answers onRenderSuccess after delayMs. */
    public void render() {
        AdStandIn.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }

    public int getECPM() {
        return AdStandIn.ecpmOf(posId);
    }

    public void sendWinNotification(int price) {
        AdStandIn.notices.add("gdt:win:" + price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        AdStandIn.notices.add("gdt:loss:" + price + ":" + reason + ":" + adnId);
    }
}
