// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README.md).
// A load completes a moment later on the main looper; show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		AdRequest.load(() -> adListener);
	}

	public void show() {
	}
}
