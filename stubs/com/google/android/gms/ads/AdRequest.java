/*
 * Stand-in for the AdMob / DFP ad SDK, which no reachable registry serves: it has only the members
 * that this app calls, and no ad is ever served.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
