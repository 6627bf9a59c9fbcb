// Stand-in for the ad service's AdListener (not served by the reachable registries).
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {
  }
}
