/*
 * Stand-in for Google Mobile Ads' initialisation status (see MobileAds in this folder).
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
