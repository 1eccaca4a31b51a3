/*
 * Drives the catalogue screens through AppDriver the way a user would, starting from the launcher
 * so the splash screen and background loading run as they do in use. It opens detail screens and
 * reads their sections, tooltips and configuration. It also steps up and down through the list,
 * toggles favourites, shares by e-mail and browses by category. It checks only what the views show
 * and what intents are started.
 */
package com.bosch.lspselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.lspselect.utils.ObservableScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CatalogueTest extends AppTest {

	/**
	 * Taps the given row of the main collection list, then starts the activity that the tap
	 * launched and returns it as the detail screen.
	 */
	static LoudspeakerDetailActivity openDetail(BoschLSPSelectActivity main, int row) {
		AppDriver.tapRow(AppDriver.listView(main, R.id.lvCollection), row);
		return (LoudspeakerDetailActivity) AppDriver.follow(main);
	}

	/**
	 * Collects the text of every TextView under root, depth first in child order, so the
	 * assertions can check both what is present and where it sits.
	 */
	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : AppDriver.views(root, TextView.class)) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	/** A tapped row opens its detail screen with header, icon sections and remarks. */
	@Test
	public void rowOpensDetailWithIconSectionsTooltipsAndRemarks() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		// Row 2 of the main list is Ceiling C6.
		LoudspeakerDetailActivity detail = openDetail(main, 2);

		assertEquals("Ceiling C6", AppDriver.text(detail, R.id.item_detail_title));
		assertEquals("Ceiling Loudspeakers", AppDriver.text(detail, R.id.item_detail_subtitle));
		// The driver label is expected to be empty for this model.
		assertEquals("", AppDriver.text(detail, R.id.driverLabel));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_en54_icon).getVisibility());
		List<String> content = texts(detail.findViewById(R.id.detail_content));
		assertTrue(content.containsAll(Arrays.asList("Specifications", "Installation", "Environment", "Accessories",
				"* In combination with firedome", "Mounted in a standard ceiling tile")));
		// AppTest leaves the ceiling speaker calculation inactive, and the Calculation section is
		// expected to be absent.
		assertFalse(content.contains("Calculation"));

		// the first specification icon is rated power: tapping it shows its tooltip
		List<ImageButton> icons = AppDriver.views(detail.findViewById(R.id.detail_content), ImageButton.class);
		icons.get(0).performClick();
		// The tooltip dialog uses the section name as its title and the icon's tooltip as its
		// message.
		AlertDialog tooltip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Specifications", shadowOf(tooltip).getTitle().toString());
		assertEquals("Rated power (PHC) [W]", shadowOf(tooltip).getMessage().toString());
		// the accessories section starts after three sections of twelve icons
		icons.get(36).performClick();
		// Index 36 is right only if each of the three earlier sections renders exactly twelve
		// buttons; a change in any of those counts moves the accessories icons.
		assertEquals("Metal fire dome", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** The active line array shows its configuration setup (base and extenders). */
	@Test
	public void activeLineArrayShowsConfigurationSetup() {
		// Row 5 of the main list is Vari-array H2, the active line array.
		LoudspeakerDetailActivity detail = openDetail(AppDriver.startMain(), 5);
		assertEquals("Vari-array H2", AppDriver.text(detail, R.id.item_detail_title));
		List<String> content = texts(detail.findViewById(R.id.detail_content));
		// The configuration setup is expected to come first in the content, ahead of the other
		// sections.
		assertEquals("Configuration setup", content.get(0));
		// four icons (base and three extenders) for the row's three slots
		assertEquals("1 x BASE: LA3-VARI-BH\n3 x EXTENDER: LA3-VARI-E", content.get(1));
	}

	/** Up and down step through the filtered list, stop at its ends and keep the scroll. */
	@Test
	public void upAndDownStepThroughTheListKeepingTheScrollPosition() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		// Row 0 is the top of the list, so tapping up must leave the same loudspeaker shown.
		LoudspeakerDetailActivity detail = openDetail(main, 0);

		AppDriver.tap(detail, R.id.item_detail_up);
		assertEquals("Ceiling C12 Pro", AppDriver.text(detail, R.id.item_detail_title));

		((ObservableScrollView) detail.findViewById(R.id.scrollView1)).scrollTo(0, 120);
		// scrollTo goes through onScrollChanged, which copies the position into the detail
		// screen's statics straight away.
		assertEquals(120, LoudspeakerDetailActivity.scrollView1_posY);
		AppDriver.tap(detail, R.id.item_detail_down);
		assertEquals("Projector P10", AppDriver.text(detail, R.id.item_detail_title));
		// After stepping down, the next loudspeaker's screen is expected to be scrolled to the
		// stored 120 rather than back to the top.
		assertEquals(120, detail.findViewById(R.id.scrollView1).getScrollY());

		// Starting from index 1, five taps reach index 6, the last of the seven entries. The sixth
		// tap must stay there, so the title is still Horn H25.
		for (int i = 0; i < 6; i++) {
			AppDriver.tap(detail, R.id.item_detail_down);
		}
		assertEquals("Horn H25", AppDriver.text(detail, R.id.item_detail_title));
		// Tapping up from the end steps back one entry, to Vari-array H2.
		AppDriver.tap(detail, R.id.item_detail_up);
		assertEquals("Vari-array H2", AppDriver.text(detail, R.id.item_detail_title));
	}

	/** The star toggles the favourite; the favourites tab lists exactly the starred ones. */
	@Test
	public void starredLoudspeakersAreListedInFavourites() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		// Row 1 is Projector P10, which starts out not starred.
		LoudspeakerDetailActivity detail = openDetail(main, 1);
		View star = detail.findViewById(R.id.detail_favorite_btn);
		assertFalse(star.isSelected());
		star.performClick();
		assertTrue(star.isSelected());
		// P10 is starred. Down moves to C6, which is starred. Down again moves to Cabinet B30,
		// which is starred and then unstarred. That leaves P10 and C6 as the only favourites.
		AppDriver.tap(detail, R.id.item_detail_down);
		AppDriver.tap(detail, R.id.detail_favorite_btn);
		AppDriver.tap(detail, R.id.item_detail_down);
		AppDriver.tap(detail, R.id.detail_favorite_btn);
		AppDriver.tap(detail, R.id.detail_favorite_btn);
		assertFalse(detail.findViewById(R.id.detail_favorite_btn).isSelected());

		// The favourites list may be filled only after the tap returns, so the main looper is
		// idled until the tab shows as selected and the list has an adapter.
		AppDriver.tap(main, R.id.tab_favourites);
		AppDriver.waitFor(() -> main.findViewById(R.id.tab_favourites).isSelected()
				&& AppDriver.listView(main, R.id.lvCollection) != null);
		// Exactly the two starred loudspeakers are expected, and not Cabinet B30, whose second tap
		// cleared it.
		assertEquals(Arrays.asList("Projector P10", "Ceiling C6"),
				AppDriver.rowTexts(AppDriver.listView(main, R.id.lvCollection), R.id.listview_item_title));
	}

	/** Share starts an e-mail naming the loudspeaker and its datasheet. */
	@Test
	public void shareStartsAnEmailWithNameAndDatasheet() {
		LoudspeakerDetailActivity detail = openDetail(AppDriver.startMain(), 2);
		// Share starts an ACTION_SEND intent, which is captured here instead of being delivered to
		// a mail app.
		AppDriver.tap(detail, R.id.detail_share_btn);
		Intent mail = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Speaker: Ceiling C6", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body names the loudspeaker and then gives its datasheet address on a new line.
		assertEquals("Hi, this speaker might be of interest to you: Ceiling C6\nDatasheet: "
				+ "http://resource.boschsecurity.com/documents/Data_sheet_enUS_1919592971.pdf",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** One row per type; a tapped category lists that type only, whose rows open details. */
	@Test
	public void categoryOpensCollectionOfThatTypeOnly() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		// The category list gets its adapter after the tap, hence the wait.
		AppDriver.tap(main, R.id.tab_categories);
		AppDriver.waitFor(() -> AppDriver.listView(main, R.id.lvCategories) != null);
		ListView categories = AppDriver.listView(main, R.id.lvCategories);
		// One row per type, in list order, each titled with the type's name rather than a
		// loudspeaker's name.
		assertEquals(Arrays.asList("Ceiling Loudspeakers", "Sound Projectors", "Cabinet Loudspeakers",
				"Column Loudspeakers", "Active Line Array", "Horn Loudspeakers"),
				AppDriver.rowTexts(categories, R.id.listview_item_title));

		AppDriver.tapRow(categories, 0);
		// The collection screen is started only after further work on the looper, so the test
		// waits until an intent has been started.
		AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Activity collection = AppDriver.follow(main);
		assertTrue(collection instanceof CollectionActivity);
		ListView list = AppDriver.listView(collection, R.id.lvCollection);
		assertEquals(Arrays.asList("Ceiling C12 Pro", "Ceiling C6"), AppDriver.rowTexts(list, R.id.listview_item_title));
		// The count label gives the category's share of the whole set: 2 of the 7 loudspeakers.
		assertEquals("2 of 7 products", AppDriver.text(collection, R.id.TextView01));

		// Row 1 of this collection is Ceiling C6, which is row 2 in the main list, so the detail
		// screen follows the collection's own list.
		AppDriver.tapRow(list, 1);
		Activity detail = AppDriver.follow(collection);
		assertEquals("Ceiling C6", AppDriver.text(detail, R.id.item_detail_title));
	}
}
