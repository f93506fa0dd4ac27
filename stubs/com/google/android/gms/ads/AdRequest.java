// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README.md).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

	/**
	 * The stand-in's load: half a second later, on the main looper, it tells whichever listener
	 * is set by then that the ad loaded.
	 */
	static void load(Supplier<AdListener> listener) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (listener.get() != null)
				listener.get().onAdLoaded();
		}, 500);
	}

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
