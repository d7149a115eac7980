// Stand-in for the ad service, which does not exist here.
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Only onAdClosed exists here; the real listener also has callbacks such as onAdLoaded.
	 */
	public void onAdClosed() {
	}
}
