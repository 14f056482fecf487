// Stand-in for the Sigmob SDK error (com.sigmob.windad.WindAdError), as SigRewardedAd/SigSplashAd read it.
package com.sigmob.windad;

public class WindAdError {
    private final int mErrorCode;
    private final String mMessage;

    public WindAdError(int errorCode, String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
