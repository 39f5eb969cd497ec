package com.obvadex.ad.sdk.api;

import android.content.Context;

/**
 * One ad request of the OPT SDK: the context to show on, the code id, the ad data (JSON array
 * text).
 */
public class AdRequest {
    private final Context context;
    private final String adData;
    private final String codeId;

    private AdRequest(Builder builder) {
        context = builder.context;
        adData = builder.adData;
        codeId = builder.codeId;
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

    public static class Builder {
        private final Context context;
        private String adData;
        private String codeId;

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

        /** The size the caller accepts; the ads take their own size, so it is not kept. */
        public Builder setViewAcceptedWidth(int width) {
            return this;
        }

        public Builder setViewAcceptedHeight(int height) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
