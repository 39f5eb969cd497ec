/*
 * Immutable pair of a numeric error code and its message, both fixed at construction and only read
 * back afterwards.
 */
package com.obvadex.ad.sdk.api;

/**
 * An error reported to an OPT SDK listener.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
