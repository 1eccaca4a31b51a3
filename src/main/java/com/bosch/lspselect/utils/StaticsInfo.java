package com.bosch.lspselect.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Values shared across screens: the row count of the loaded data set, the last known location and
 * the screen size.
 */
public class StaticsInfo {

	/**
	 * Number of loudspeakers in the loaded data set; LoudspeakerDataSource sets it.
	 */
	public static int _TOTAL_NO_ROWS_ = 0;

	public static class GPS {
		public static double lat;
		public static double lng;
	}

	/**
	 * Creating one reads the screen size of the activity's display into the static fields.
	 */
	public static class Device {
		public static int screenWidth;
		public static int screenHeight;
		public static int realScreenHeight;

		public Device(Activity activity) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;

			DisplayMetrics realMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
			realScreenHeight = realMetrics.heightPixels;
		}
	}
}
