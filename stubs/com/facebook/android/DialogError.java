/*
 * Stand-in for the Facebook Android SDK's DialogError (com.facebook.android).
 */
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
