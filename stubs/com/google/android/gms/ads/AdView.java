/* Stand-in for the Google Mobile Ads SDK, written from this project's callers: it shows and fetches no ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** The banner: a plain view that keeps what it is given. */
public class AdView extends View {
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdRequest mAdRequest;

	public AdView(final Context pContext) {
		super(pContext);
	}

	public void setAdSize(final AdSize pAdSize) {
		mAdSize = pAdSize;
	}

	public void setAdUnitId(final String pAdUnitId) {
		mAdUnitId = pAdUnitId;
	}

	public void loadAd(final AdRequest pAdRequest) {
		mAdRequest = pAdRequest;
	}

	public void destroy() {
		mAdRequest = null;
	}
}
