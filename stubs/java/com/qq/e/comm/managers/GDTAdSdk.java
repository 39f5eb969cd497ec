// Stand-in for the GDT/YLH ad SDK (com.qq.e), which can't be had here: only the members the project
// calls; it answers from the request and adstandin.AdStandIn.
package com.qq.e.comm.managers;

import android.content.Context;

import adstandin.AdStandIn;

public class GDTAdSdk {
    /** Only records "gdt:init:APPID" in AdStandIn.notices. */
    public static void init(Context context, String appId) {
        AdStandIn.notices.add("gdt:init:" + appId);
    }
}
