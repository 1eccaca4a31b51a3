/*
 * Drives the collection's filter overlay and the four filter screens through Robolectric. Each
 * test checks that a control narrows the product count on the filter screen and that Results
 * carries the narrowed list back to the main screen. openFilter taps the overlay button and a tab,
 * checks the filterType extra of the intent started for a result, and launches that intent.
 * results presses Results, returns the finishing screen's result to the main activity and reads
 * the collection's row titles. The LoudspeakerFilter singleton is shared state: a category set on
 * it directly changes what the main screen shows once its overlay button is tapped.
 */
package com.bosch.lspselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bosch.lspselect.controls.CustomDoublePickerOverLay;
import com.bosch.lspselect.controls.CustomSlider;
import com.bosch.lspselect.controls.MultiCheckBoxItem;
import com.bosch.lspselect.model.LoudspeakerFilter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class FilterScreensTest extends AppTest {

	/** Opens a filter screen from the collection's overlay tab, as the user does. */
	static FilterActivity openFilter(BoschLSPSelectActivity main, int tabId, int type) {
		// The filters button shows the overlay (as the first test checks), so the tab can then be
		// tapped.
		AppDriver.tap(main, R.id.filters_btn);
		AppDriver.tap(main, tabId);
		// peek leaves the intent queued. getIntExtra defaults to 0, so an intent without
		// filterType fails for every type from 1 to 4.
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(type, started.getIntExtra("filterType", 0));
		// Robolectric only records the started intent, so the screen is launched here; the cast
		// throws if the intent names another activity.
		return (FilterActivity) AppDriver.start(started);
	}

	/** Presses Results and hands the result back to the main screen. */
	static List<String> results(BoschLSPSelectActivity main, FilterActivity filter) {
		AppDriver.tap(filter, R.id.filter_results_btn);
		// Results must finish the screen, otherwise there is no result to hand back.
		assertTrue(filter.isFinishing());
		// The titles are read only after the result is delivered, so they reflect the list as
		// updated by it.
		AppDriver.returnResult(main, filter);
		return AppDriver.rowTexts(AppDriver.listView(main, R.id.lvCollection), R.id.listview_item_title);
	}

	static void waitForCount(final FilterActivity filter, final String count) {
		// The count can change after the click returns, so the text is polled until it equals the
		// expected string exactly, e.g. "2 products".
		AppDriver.waitFor(() -> AppDriver.text(filter, R.id.TextView01).equals(count));
	}

	static View content(Activity activity) {
		// Controls are searched under this first child by type, so the index a caller passes to
		// get follows their order in the layout.
		return ((ViewGroup) activity.findViewById(R.id.svFilterCollection)).getChildAt(0);
	}

	/** Drags the slider's right knob from its right end to the given fraction of the track. */
	static void dragRightKnob(CustomSlider slider, float fraction) {
		// All three events carry the same timestamp. The press starts at the knob position for
		// fraction 1, then moves and lifts at the target, e.g. 80/340, about 0.235 of the track.
		long now = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getRightKnobX(1f), 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, slider.getRightKnobX(fraction), 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.getRightKnobX(fraction), 10, 0));
	}

	/** The overlay shows and hides; its on/off buttons re-apply a category; its tabs open the screens. */
	@Test
	public void overlayTogglesFilterCategoriesAndOpensTheScreens() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		View overlay = main.findViewById(R.id.collection_filters_overlay);
		// The overlay starts INVISIBLE, not GONE, and the same button toggles it.
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		AppDriver.tap(main, R.id.filters_btn);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		HashMap<String, Object> floorstand = new HashMap<String, Object>();
		floorstand.put("floorstand", "y");
		// The map holds the one key "floorstand" with "y"; it only takes effect on the list after
		// the overlay button below is tapped.
		LoudspeakerFilter.getInstance().setAccessoriesFilter(floorstand);
		AppDriver.tap(main, R.id.btn_faccessories);
		assertTrue(main.findViewById(R.id.btn_faccessories).isSelected());
		assertEquals("1 of 7 products", AppDriver.text(main, R.id.TextView01));
		assertEquals(Arrays.asList("Cabinet B30"),
				AppDriver.rowTexts(AppDriver.listView(main, R.id.lvCollection), R.id.listview_item_title));
		// A second tap deselects the category and the count returns to all seven.
		AppDriver.tap(main, R.id.btn_faccessories);
		assertFalse(main.findViewById(R.id.btn_faccessories).isSelected());
		assertEquals("7 of 7 products", AppDriver.text(main, R.id.TextView01));

		int[] tabs = {R.id.tab_fspecifications, R.id.tab_finstallation, R.id.tab_fenvironment, R.id.tab_faccessories};
		// type runs from 1 to 4 while tabs is indexed from 0, hence type - 1.
		for (int type = 1; type <= 4; type++) {
			AppDriver.tap(main, tabs[type - 1]);
			// get removes each recorded intent, so every pass reads only the intent its own tab
			// started.
			assertEquals(type, shadowOf(main).getNextStartedActivityForResult().intent.getIntExtra("filterType", 0));
		}
		AppDriver.tap(main, R.id.filters_btn);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}

	/** The music quality level narrows the list; Results shows it in the collection. */
	@Test
	public void specificationsFilterNarrowsTheCollection() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		// the collection tab tapped while current shows a fresh list, which Results later refreshes
		final ListView shown = AppDriver.listView(main, R.id.lvCollection);
		AppDriver.tap(main, R.id.tab_collection);
		// Compared by identity: the wait ends only once lvCollection resolves to a different
		// ListView object.
		AppDriver.waitFor(() -> AppDriver.listView(main, R.id.lvCollection) != shown);
		FilterActivity filter = openFilter(main, R.id.tab_fspecifications, 1);
		assertEquals("Specification filter", AppDriver.text(filter, R.id.title));
		assertEquals("7 products", AppDriver.text(filter, R.id.TextView01));

		// Index 2 is the third check item in layout order; which level it stands for follows that
		// order.
		AppDriver.views(content(filter), MultiCheckBoxItem.class).get(2).performClick();
		waitForCount(filter, "2 products");
		assertEquals(Arrays.asList("Ceiling C12 Pro", "Cabinet B30"), results(main, filter));
		assertEquals("2 of 7 products", AppDriver.text(main, R.id.TextView01));
		// After Results the category's overlay button shows as selected.
		assertTrue(main.findViewById(R.id.btn_fspecifications).isSelected());
	}

	/** Dragging the mounting depth slider keeps flush mounted speakers up to that depth. */
	@Test
	public void installationDepthSliderNarrowsTheCollection() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		FilterActivity filter = openFilter(main, R.id.tab_finstallation, 2);
		CustomSlider depth = AppDriver.views(content(filter), CustomSlider.class).get(0);
		// Moves the right knob from the end of the track down to 80/340 of it.
		dragRightKnob(depth, 80f / 340);
		waitForCount(filter, "1 products");
		assertEquals(Arrays.asList("Ceiling C6"), results(main, filter));
	}

	/** EN54 B plus a minimum IP rating picked in the overlay. */
	@Test
	public void environmentFilterWithIpRatingPicker() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		FilterActivity filter = openFilter(main, R.id.tab_fenvironment, 3);
		AppDriver.views(content(filter), MultiCheckBoxItem.class).get(1).performClick();
		waitForCount(filter, "3 products");

		((View) filter.findViewById(R.id.iprating_value).getParent()).performClick();
		AppDriver.idle();
		// The picker is searched from the window's decor view, not from the filter content, and
		// the first one found is used.
		CustomDoublePickerOverLay picker = AppDriver.views(filter.getWindow().getDecorView(), CustomDoublePickerOverLay.class).get(0);
		// Row 7 of the first list and row 6 of the second together give the value IP65 asserted
		// below.
		pick(picker.list_1, 7);
		pick(picker.list_2, 6);
		waitForCount(filter, "2 products");
		assertEquals("IP65", AppDriver.text(filter, R.id.iprating_value));
		assertEquals(Arrays.asList("Projector P10", "Horn H25"), results(main, filter));

		// reopened, the stored IP rating stays in the filter when another control changes
		filter = openFilter(main, R.id.tab_fenvironment, 3);
		assertEquals("IP65", AppDriver.text(filter, R.id.iprating_value));
		// With IP65 still stored, clicking the same check item moves the count from 2 to 3.
		AppDriver.views(content(filter), MultiCheckBoxItem.class).get(1).performClick();
		waitForCount(filter, "3 products");
		assertEquals(Arrays.asList("Projector P10", "Column K40", "Horn H25"), results(main, filter));
	}

	static void pick(ListView list, int position) {
		// Laying out the list creates its row views; getChildAt only returns rows that exist, so
		// position must lie within them.
		AppDriver.layout(list);
		// position is passed as both the adapter position and the row id.
		list.performItemClick(list.getChildAt(position), position, position);
		AppDriver.idle();
	}

	/** An accessory checkbox narrows the list; Reset clears the category again. */
	@Test
	public void accessoriesFilterAndReset() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		FilterActivity filter = openFilter(main, R.id.tab_faccessories, 4);
		// Found by its label; the label's parent is the clickable item.
		View firedome = (View) AppDriver.withText(content(filter), "Metal fire dome").getParent();
		firedome.performClick();
		waitForCount(filter, "1 products");

		AppDriver.tap(filter, R.id.filter_reset_btn);
		// Checked without waiting, so the count already reads 7 when the reset tap returns.
		assertEquals("7 products", AppDriver.text(filter, R.id.TextView01));
		// Reset clears the singleton's accessory category as well as the screen.
		assertFalse(LoudspeakerFilter.getInstance().isAccessoriesFilterActive());

		// The same view is clicked after Reset, so the item survives the reset.
		firedome.performClick();
		waitForCount(filter, "1 products");
		assertEquals(Arrays.asList("Ceiling C6"), results(main, filter));
	}
}
