/*
 * Stand-in for the outside sign-in helper that PlayActivity uses, which no registry serves:
 * a plain dialog, and the start of a failed connection's resolution.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

	public static AlertDialog makeSimpleDialog(Activity activity, String text) {
		return new AlertDialog.Builder(activity).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	/**
	 * Starts the result's resolution for requestCode and returns true; without one, shows
	 * errorText and returns false.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String errorText) {
		if (result.hasResolution()) {
			result.startResolutionForResult(activity, requestCode);
			return true;
		}
		makeSimpleDialog(activity, errorText).show();
		return false;
	}
}
