/*
 * Holds one public static string, which the static initializer resets to empty.
 */
package com.mbridge.msdk.splash.request;

import codec.StringDecoder;

public class SplashConstants {
	
	public static String value = StringDecoder.o("", "");

	static {
		value = "";
	}

}
