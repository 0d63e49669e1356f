/*
 * Stand-in for the Facebook Android SDK's AsyncFacebookRunner (com.facebook.android); the callers
 * only create it.
 */
package com.facebook.android;

public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
