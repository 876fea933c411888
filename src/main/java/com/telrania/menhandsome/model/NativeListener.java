/*
 * Callback signalling that a native ad has finished loading.
 */
package com.telrania.menhandsome.model;

public interface NativeListener {
    void onNativeAdLoaded();
}
