/*
 * Declares the callbacks an ad host receives; only onAdClicked has a default, empty body.
 */
package com.ixneren.generalize.views;

public interface AdCallback {
    void onContinueReading();

    void onAdClosed();

    void onAdReported(String adType, boolean loaded, int hostId);

    void onAdShown();

    boolean isAdShowing();

    void onAdHeightChanged(int height);

    default void onAdClicked() {}
}
