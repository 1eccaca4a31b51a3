/*
 * Static helpers with no shared state. They read and toggle string entries in the default shared
 * preferences, start an e-mail send intent, play a view animation, build a section header view in
 * code, look up several string resources at once and show a toast.
 */
package com.bosch.lspselect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bosch.lspselect.R;

public class Utils {

	/**
	 * Returns the stored value, or null when none is stored.
	 */
	public static String getPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	/**
	 * Toggles the preference: stores value and returns true when none is stored, otherwise
	 * removes the stored one and returns false.
	 */
	public static boolean setPref(Context context, String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Any stored string counts as set, even one that differs from value, so the call then
		// removes the key rather than replacing it.
		if (prefs.getString(key, null) == null) {
			// commit writes synchronously, so a getPref made right after this call already sees
			// the new value.
			prefs.edit().putString(key, value).commit();
			return true;
		}
		prefs.edit().remove(key).commit();
		return false;
	}

	public static void sendMail(Activity activity, String to, String cc, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the offered targets to apps that handle e-mail messages.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
		// EXTRA_EMAIL and EXTRA_CC take String arrays, so each single address is wrapped in an
		// array of one element.
		intent.putExtra(Intent.EXTRA_CC, new String[] {cc});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(intent);
	}

	public static void playAnim(Context context, View view, int animRes) {
		view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
	}

	/**
	 * A grey header bar with the title in white bold, as the detail screen's sections use.
	 */
	public static RelativeLayout createSection(Context context, String title) {
		RelativeLayout header = new RelativeLayout(context);
		header.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		header.setBackgroundResource(R.drawable.section_header_lightgray);

		TextView headerTitle = new TextView(context);
		headerTitle.setText(title);
		headerTitle.setTextSize(14);
		headerTitle.setTextColor(Color.WHITE);
		headerTitle.setTypeface(null, Typeface.BOLD);
		// This is 5 dp in pixels, truncated to an int. At density 1.5 it gives 7 px, which makes
		// the left padding 14 px and the other three sides 7 px.
		int padding = (int) (5 * context.getResources().getDisplayMetrics().density);
		headerTitle.setPadding(2 * padding, padding, padding, padding);

		header.addView(headerTitle);
		return header;
	}

	public static String[] getStrings(Context context, int[] ids) {
		// The result keeps the order of ids, and an empty ids array gives an empty result.
		String[] strings = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			strings[i] = context.getString(ids[i]);
		}
		return strings;
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
