// Plain stand-in for Google Mobile Ads' load error, which cannot be had here.
package com.google.android.gms.ads;

public class LoadAdError {
    /** Same value as the SDK's "no fill" code. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int mCode;
    private final String mMessage;

    public LoadAdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + mCode + ", message=" + mMessage + "}";
    }
}
