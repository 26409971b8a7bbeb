// Stand-in for the AdMob SDK's banner view, which no registry here serves: shows no ad and reports "no fill" to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	// Layout attributes such as ad size and unit id are not read: no ad is ever requested.
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The request is ignored, unlike the SDK, which loads an ad for it; every call ends in one
	 * no-fill failure.
	 */
	public void loadAd(AdRequest adRequest) {
		// Answers on the main thread, after the caller returns, as a failed request would.
		post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && adListener != null) {
					adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad: AdMob stand-in"));
				}
			}
		});
	}

	// Nothing is loading or showing, so there is nothing to pause or resume.
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		destroyed = true;
		adListener = null;
	}
}
