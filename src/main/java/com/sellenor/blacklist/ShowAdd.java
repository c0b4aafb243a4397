/*
 * Loads one interstitial ad when the activity is created. Once the load callback arrives, it shows
 * the ad if ready and then closes itself.
 */
package com.sellenor.blacklist;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/*
 * Muestra un anuncio intersticial y se cierra
 */
public class ShowAdd extends Activity {
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitial.loadAd(new AdRequest.Builder().build());
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				// finish runs whether or not the ad showed, so a load callback always closes the
				// screen.
				finish();
			}
		});
	}
}
