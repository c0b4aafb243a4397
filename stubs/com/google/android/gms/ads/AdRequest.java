package com.google.android.gms.ads;

/*
 * Stand-in for the ad service, which can't be had here: it loads and shows no ads.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
