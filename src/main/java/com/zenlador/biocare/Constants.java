/*
 * Holds two static strings: an external-storage folder path and an app identifier.
 */
package com.zenlador.biocare;

import android.os.Environment;

public class Constants {
	public static String ImageStaticPath = Environment
			.getExternalStorageDirectory() + "/NBC/";
	
	public static String APP_ID = "YOUR_APP_ID";

}
