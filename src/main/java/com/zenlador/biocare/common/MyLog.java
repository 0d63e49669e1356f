/*
 * Wraps android.util.Log so that all logging passes through one LOG switch, and while it is true
 * every message is written. Both e methods drop messages whose tag is "imageloader" in any letter
 * case, while i, d, v, w and function log every tag.
 */
package com.zenlador.biocare.common;

import android.util.Log;

public class MyLog
{
	final static boolean LOG = true;
	
	public static void i(String tag, String string)
	{
		if(LOG)
		{
			Log.i(tag, string);
		}
	}
	
	public static void e(String tag, String string)
	{
		if(LOG && !tag.equalsIgnoreCase("imageloader"))
		{
			Log.e(tag, string);
		}
	}
	
	public static void d(String tag, String string)
	{
		if(LOG)
		{
			Log.d(tag, string);
		}
	}
	
	public static void v(String tag, String string)
	{
		if(LOG)
		{
			Log.v(tag, string);
		}
	}
	
	public static void w(String tag, String string)
	{
		if(LOG)
		{
			Log.w(tag, string);
		}
	}
	
	/**
	 * Only the exception's message is added, not its stack trace, so an exception with no message
	 * prints as "null".
	 */
	public static void e(String tag, String string, Exception e)
	{
		if(LOG && !tag.equalsIgnoreCase("imageloader"))
		{
			Log.e(tag, string + " : " + e.getMessage());
		}
	}
	
	public static void function(String string)
	{
		if(LOG)
		{
			Log.i("Function", string);
		}
	}
	
}
