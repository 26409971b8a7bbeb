// Stand-in for the AdMob SDK's banner listener, which no registry here serves: callers override what they need.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(LoadAdError adError) {
	}
}
