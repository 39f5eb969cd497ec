package com.obvadex.ad.sdk.api;

import android.content.Context;

/**
 * One ad request of the OPT SDK: the context to show on, the code id, the ad data (JSON array
 * text) and the view size the caller accepts.
 */
public class AdRequest {
    private final Context context;
    private final String adData;
    private final String codeId;
    private final int viewAcceptedWidth;
    private final int viewAcceptedHeight;

    private AdRequest(Builder builder) {
        context = builder.context;
        adData = builder.adData;
        codeId = builder.codeId;
        viewAcceptedWidth = builder.viewAcceptedWidth;
        viewAcceptedHeight = builder.viewAcceptedHeight;
    }

    public Context getContext() {
        return context;
    }

    public String getAdData() {
        return adData;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getViewAcceptedWidth() {
        return viewAcceptedWidth;
    }

    public int getViewAcceptedHeight() {
        return viewAcceptedHeight;
    }

    public static class Builder {
        private final Context context;
        private String adData;
        private String codeId;
        private int viewAcceptedWidth;
        private int viewAcceptedHeight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdData(String adData) {
            this.adData = adData;
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setViewAcceptedWidth(int width) {
            this.viewAcceptedWidth = width;
            return this;
        }

        public Builder setViewAcceptedHeight(int height) {
            this.viewAcceptedHeight = height;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
