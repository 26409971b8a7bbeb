// Stand-in for the AdMob SDK's ad request, which no registry here serves: carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	// RouteTimeTable switches on the literals 0..3 with these meanings.
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static class Builder {
		/**
		 * Unlike the SDK's Builder, this one takes no targeting options; build only returns an
		 * empty request.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
