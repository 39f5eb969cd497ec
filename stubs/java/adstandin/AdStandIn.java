// Control of the ad network stand-ins under stubs/java (CSJ com.bytedance.sdk.openadsdk, GDT com.qq.e,
// Kuaishou com.kwad.sdk.api, Baidu com.baidu.mobads.sdk.api; also the reward videos of the OPT library
// stand-in com.obvadex.ad.sdk.JNILibs), which stand in for SDKs that can't be had.
// It is no part of any SDK: tests set its knobs, and the stand-ins share its small helpers.
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdStandIn {
    /** Code ids or app ids that get the network's error callback (an empty id always does). */
    public static final Set<String> refuse = new HashSet<>();
    /** Code ids that answer success with no ads (a single-ad load gets the error callback). */
    public static final Set<String> empty = new HashSet<>();
    /** Price per code id, a decimal integer string. */
    public static final Map<String, String> ecpm = new HashMap<>();
    /** SDK inits and bidding notices in call order, e.g. "gdt:win:500", "bd:fail:203", "ks:init:APPID". */
    public static final List<String> notices = new ArrayList<>();
    /** Delay of every answer to a load or render. */
    public static long delayMs = 50;
    /** How long a splash, full screen, reward or interstitial ad plays before it ends. */
    public static long playMs = 500;

    private AdStandIn() {
    }

    public static void reset() {
        refuse.clear();
        empty.clear();
        ecpm.clear();
        notices.clear();
        delayMs = 50;
        playMs = 500;
    }

    /** Number of ads a load answers with: -1 when refused, 0 for an id in {@link #empty}, else max(1, requested). */
    public static int count(String id, int requested) {
        if (TextUtils.isEmpty(id) || refuse.contains(id)) {
            return -1;
        }
        return empty.contains(id) ? 0 : Math.max(1, requested);
    }

    /** The message of a load answered with n < 1 ads: refused, or no ad. */
    public static String why(int n, String id) {
        return (n < 0 ? "code id refused: " : "no ad for code id: ") + id;
    }

    /** The price set for the code id as an int, or -1. */
    public static int ecpmOf(String id) {
        String price = ecpm.get(id);
        return price == null ? -1 : Integer.parseInt(price);
    }

    public static void post(Runnable r) {
        post(r, delayMs);
    }

    public static void post(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    /** The plain View of an ad: the network and code id on the network's colour; a click runs onClick. */
    public static TextView label(Context ctx, String network, String id, Runnable onClick) {
        TextView v = new TextView(ctx);
        v.setText(network + " ad\n" + id);
        v.setTextColor(Color.WHITE);
        v.setTextSize(16);
        v.setGravity(Gravity.CENTER);
        v.setMinHeight(120);
        v.setPadding(16, 16, 16, 16);
        v.setBackgroundColor(colour(network));
        v.setOnClickListener(x -> onClick.run());
        return v;
    }

    /** The label with a small child in its top right corner, saying closeWord, that runs onClose. */
    public static FrameLayout frame(Context ctx, String network, String id, Runnable onClick, String closeWord, Runnable onClose) {
        FrameLayout f = new FrameLayout(ctx);
        fill(f, network, id, onClick, closeWord, onClose);
        return f;
    }

    /** Fills an ad container (a view that is itself the ad) as {@link #frame} does. */
    public static void fill(FrameLayout f, String network, String id, Runnable onClick, String closeWord, Runnable onClose) {
        f.addView(label(f.getContext(), network, id, onClick), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(f.getContext());
        close.setText(closeWord);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF212121);
        close.setPadding(12, 4, 12, 4);
        close.setOnClickListener(x -> onClose.run());
        f.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Runs r once, when v is first attached to a window (at once if it is attached already). */
    public static void onShown(View v, Runnable r) {
        if (v.isAttachedToWindow()) {
            r.run();
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Plays an ad in container: adds its View (label and a closeWord child) and runs shown; a tap runs
     * click; the child ends it early with closed; after playMs it ends with end. Ending removes the View.
     */
    public static FrameLayout play(ViewGroup container, String network, String id, String closeWord,
                                   Runnable click, Runnable shown, Runnable closed, Runnable end) {
        FrameLayout f = new FrameLayout(container.getContext());
        fill(f, network, id, click, closeWord, () -> stop(f, closed));
        container.addView(f, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown.run();
        post(() -> stop(f, end), playMs);
        return f;
    }

    /** {@link #play} over the Activity's content view, so no Activity of the SDK is needed. */
    public static void overlay(Activity act, String network, String id, String closeWord,
                               Runnable click, Runnable shown, Runnable closed, Runnable end) {
        play(act.findViewById(android.R.id.content), network, id, closeWord, click, shown, closed, end);
    }

    private static void stop(View v, Runnable end) {
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
            end.run();
        }
    }

    /** Sets the click listener of each of views (none when the list is null). */
    public static void clicks(List<View> views, View.OnClickListener onClick) {
        if (views != null) {
            for (View v : views) {
                v.setOnClickListener(onClick);
            }
        }
    }

    private static int colour(String network) {
        switch (network) {
            case "CSJ":
                return 0xFF1565C0;
            case "GDT":
                return 0xFF2E7D32;
            case "Kuaishou":
                return 0xFFBF360C;
            default:
                return 0xFF6A1B9A;
        }
    }
}
