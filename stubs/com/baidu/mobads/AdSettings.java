/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads), which can't be had here.
 */
package com.baidu.mobads;

public class AdSettings {
	private static String[] key;

	/** The pair is kept as the app gives it. */
	public static void setKey(String[] keys) {
		key = keys;
	}
}
