// Stand-in for the AdMob SDK's start-up, which no registry here serves: nothing to start, it reports done at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	private MobileAds() {
	}

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		if (listener != null) {
			listener.onInitializationComplete(new InitializationStatus() {
			});
		}
	}
}
