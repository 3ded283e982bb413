/* Stand-in for the Google Mobile Ads SDK, written from this project's callers: it shows and fetches no ads. */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
