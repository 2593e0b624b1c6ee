/*
 * Stand-in for Google Play services' Plus API, which cannot be had here: only the names that
 * PlayActivity hands to GoogleApiClient.Builder.
 */
package com.google.android.gms.plus;

public final class Plus {
	public static final String API = "plus";
	public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
