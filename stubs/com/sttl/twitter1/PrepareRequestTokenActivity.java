/*
 * Stand-in for the Twitter sign-in screen (com.sttl.twitter1): it stores a token and secret in the
 * default preferences, sends its tweet_msg extra through TwitterUtils.sendTweet, and finishes.
 */
package com.sttl.twitter1;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class PrepareRequestTokenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putString(TwitterUtils.TOKEN, "stand-in-token")
				.putString(TwitterUtils.SECRET, "stand-in-secret").commit();
		try {
			TwitterUtils.sendTweet(prefs, getIntent().getStringExtra("tweet_msg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
