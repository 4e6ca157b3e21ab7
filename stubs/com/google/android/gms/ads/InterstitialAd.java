/*
 * Stand-in for the AdMob / DFP ad SDK, which no reachable registry serves: it has only the members
 * that this app calls, and no ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that takes its request and listener; no ad loads, so it never shows. */
public final class InterstitialAd {
	private String adUnitId;
	private AdRequest request;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Always false, unlike the SDK after loading.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
