/*
 * Stand-in for Google Analytics v2's EasyTracker, which no reachable registry serves: it has only
 * the members that this app calls, and sends nothing. It keeps the activity being tracked.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public final class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();

	private Context context;
	private Activity current;

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void activityStart(Activity activity) {
		current = activity;
	}

	public void activityStop(Activity activity) {
		if (current == activity) {
			current = null;
		}
	}
}
