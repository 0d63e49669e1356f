/*
 * Stand-in for the Twitter sign-in helper (com.sttl.twitter1), a sign-in service that is not
 * rebuilt here. Signed in means the preferences hold an access token and secret; a tweet is
 * written to the log, and refused when not signed in.
 */
package com.sttl.twitter1;

import android.content.SharedPreferences;
import android.util.Log;

public class TwitterUtils {
	static final String TOKEN = "oauth_token";
	static final String SECRET = "oauth_token_secret";

	public static boolean isAuthenticated(SharedPreferences prefs) {
		return prefs.getString(TOKEN, null) != null && prefs.getString(SECRET, null) != null;
	}

	public static void sendTweet(SharedPreferences prefs, String msg) throws Exception {
		if (!isAuthenticated(prefs)) {
			throw new IllegalStateException("not signed in to Twitter");
		}
		Log.i("Twitter", "tweet: " + msg);
	}
}
