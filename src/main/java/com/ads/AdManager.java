/*
 * Loads AdMob ads. The interstitial is shown from its own load listener as soon as it arrives, so
 * the listener needs the ad kept in a field. The banner is loaded into a view taken from the
 * caller's layout.
 */
package com.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wellania.paint.effect.pintar.effecto.R;

public final class AdManager
{
  private InterstitialAd interstitialAd;
  private AdRequest adRequest;
  private Context context;

  public AdManager(Context context) {
    this.context = context;
  }

  public final void loadInterstitial()
  {
    this.adRequest = new AdRequest.Builder().build();

    // The stored context is cast to Activity, so this class must be built with an Activity.
    this.interstitialAd = new InterstitialAd((Activity)this.context);
    this.interstitialAd.setAdListener(new AdListener()
    {
      @Override
      public final void onAdLoaded()
      {
        super.onAdLoaded();
        AdManager.this.interstitialAd.show();
      }
    });
    this.interstitialAd.setAdUnitId(this.context.getString(R.string.ADMOB_ID));
    this.interstitialAd.loadAd(this.adRequest);
  }
  public static void loadBannerAd(Activity activity) {
    AdRequest adRequest = new AdRequest.Builder().build();
    // The activity's current layout must contain a view with id adView, or this lookup yields
    // null.
    AdView adView = (AdView)activity.findViewById(R.id.adView);
    adView.loadAd(adRequest);
  }
}
