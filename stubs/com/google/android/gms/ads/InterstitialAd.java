/* Stand-in for the Google Mobile Ads SDK, written from this project's callers: it shows and fetches no ads. */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad: loading makes one ready at once, and showing it counts as the user closing it. */
public final class InterstitialAd {
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(final Context pContext) {
	}

	public void setAdUnitId(final String pAdUnitId) {
		mAdUnitId = pAdUnitId;
	}

	public void setAdListener(final AdListener pAdListener) {
		mAdListener = pAdListener;
	}

	public void loadAd(final AdRequest pAdRequest) {
		mLoaded = true;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (mLoaded) {
			mLoaded = false;
			mAdListener.onAdClosed();
		}
	}
}
