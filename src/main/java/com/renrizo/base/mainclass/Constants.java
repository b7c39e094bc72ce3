/*
 * Holds five ad ids as private static strings, each read through its own static getter.
 */
package com.renrizo.base.mainclass;

/** The ad placement ids. The app's real ids are not known here: these are placeholders. */
public class Constants {
	/**
	 * The fields are not final, yet nothing in this code writes them, so each getter returns its
	 * field's initial value.
	 */
	private static String Baidu_BannerId = "placeholder-baidu-banner";
	private static String Baidu_InterteristalId = "placeholder-baidu-interstitial";
	private static String GDT_APPId = "placeholder-gdt-app";
	private static String GDT_BannerId = "placeholder-gdt-banner";
	private static String GDT_InterteristalId = "placeholder-gdt-interstitial";

	public static String getBaidu_BannerId() {
		return Baidu_BannerId;
	}

	public static String getBaidu_InterteristalId() {
		return Baidu_InterteristalId;
	}

	public static String getGDT_APPId() {
		return GDT_APPId;
	}

	public static String getGDT_BannerId() {
		return GDT_BannerId;
	}

	public static String getGDT_InterteristalId() {
		return GDT_InterteristalId;
	}
}
