// Stand-in for the ad service's interstitial (not served by the reachable registries): no network,
// a load is reported to the listener at once, and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
  private AdListener adListener;

  public InterstitialAd(Context context) {
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void loadAd(AdRequest request) {
    if (adListener != null) {
      adListener.onAdLoaded();
    }
  }

  public void show() {
  }
}
