/*
 * Covers the Information tab's links, the analytics screen hits, and static helpers of the main
 * activity and DealerLocation. Link taps are checked through the intents Robolectric records. The
 * tracker is read by reflection from a static field of Analytics. The helpers are called directly
 * with sample inputs.
 */
package com.bosch.lspselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.bosch.lspselect.model.DealerLocation;
import com.bosch.lspselect.utils.Analytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InformationTest extends AppTest {

	/** Each link opens its page; where to buy only after its dialog's OK. */
	@Test
	public void informationLinksOpenTheirPages() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		AppDriver.tap(main, R.id.tab_information);
		assertEquals("Information", AppDriver.text(main, R.id.title));

		// links and urls are parallel arrays: entry i of one belongs with entry i of the other.
		int[] links = {R.id.text_imprint, R.id.text_legal_notice, R.id.text_privacy_statement,
				R.id.text_terms_and_conditions, R.id.text_cookies};
		int[] urls = {R.string.imprint_url, R.string.legal_notice_url, R.string.privacy_statement_url,
				R.string.terms_and_conditions_url, R.string.cookies_url};
		for (int i = 0; i < links.length; i++) {
			AppDriver.tap(main, links[i]);
			// getNextStartedActivity consumes the intent, so each pass sees only its own link's
			// intent.
			Intent view = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(main.getString(urls[i]), view.getDataString());
		}

		AppDriver.tap(main, R.id.text_where_to_buy);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// While the dialog is showing, no page has been opened.
		assertNull(shadowOf(main).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work so that the start caused by the click is recorded and the
		// dialog closes.
		AppDriver.idle();
		assertEquals(main.getString(R.string.where_to_buy_url), shadowOf(main).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
	}

	/** Every screen's onCreate sends a screen hit to the analytics tracker. */
	@Test
	public void screensSendTheirHits() throws Exception {
		BoschLSPSelectActivity main = AppDriver.startMain();
		Field field = Analytics.class.getDeclaredField("mTracker");
		field.setAccessible(true);
		// mTracker is a private static field, hence setAccessible and get with a null receiver.
		Tracker tracker = (Tracker) field.get(null);
		// Drops the hits from starting the main screen, so only the screens opened below are
		// counted.
		tracker.hits.clear();
		CatalogueTest.openDetail(main, 0);
		AppDriver.tap(main, R.id.filters_btn);
		AppDriver.tap(main, R.id.tab_faccessories);
		AppDriver.follow(main);
		List<String> screens = new ArrayList<String>();
		// Each hit must be a screenview; the screen names are collected in the order sent.
		for (Map<String, String> hit : tracker.hits) {
			assertEquals("screenview", hit.get("&t"));
			screens.add(hit.get("&cd"));
		}
		assertEquals(Arrays.asList("LoudspeakerDetail", "Filter"), screens);
		try {
			// The empty name fails with an AssertionError whose message speaks of null, which the
			// catch checks.
			Analytics.trackScreen("");
			fail("an empty screen name is refused");
		} catch (AssertionError expected) {
			assertEquals("screenName cannot be null", expected.getMessage());
		}
	}

	/** The dealer helpers answer as documented. */
	@Test
	public void dealerHelpers() {
		DealerLocation dealer = new DealerLocation();
		dealer.set_name("Audio Shop");
		dealer.set_lat("52.5");
		dealer.set_lng("13.25");
		MarkerOptions marker = dealer.getMarkerOptions();
		// A delta of 0 requires the string coordinates to parse to exactly these doubles.
		assertEquals(52.5, marker.getPosition().latitude, 0);
		assertEquals(13.25, marker.getPosition().longitude, 0);
		assertEquals("Audio Shop", marker.getTitle());

		assertTrue(BoschLSPSelectActivity.filter("public ADDRESS"));
		assertFalse(BoschLSPSelectActivity.filter("Lighting"));
		// null is accepted and gives false rather than throwing.
		assertFalse(BoschLSPSelectActivity.filter(null));

		assertTrue(BoschLSPSelectActivity.checkCount(10, "Austria.xml"));
		assertFalse(BoschLSPSelectActivity.checkCount(11, "Austria.xml"));
		assertTrue(BoschLSPSelectActivity.checkCount(999, "Belgie.xml"));
		// The file name match is case-sensitive: at a count of 10, "Austria.xml" passes while
		// "austria.xml" does not.
		assertFalse(BoschLSPSelectActivity.checkCount(10, "austria.xml"));

		assertTrue(BoschLSPSelectActivity.clearDuplicates("Serbia.xml"));
		assertFalse(BoschLSPSelectActivity.clearDuplicates("UK.xml"));
	}
}
