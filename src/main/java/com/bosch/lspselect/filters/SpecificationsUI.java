/*
 * Builds the specification filter screen from a master switch, a logarithmic rated power slider
 * with a power tapping switch, two sound pressure sliders, four opening angle sliders snapped to
 * 5, and a three-level music quality row. Every control is seeded from the specification filter in
 * the LoudspeakerFilter singleton and is given this class as its callback target. On any value
 * change, the master switch is turned on and the sliders and music row write into a new map. That
 * map is stored together with the active and power tapping flags, and then the outer delegate is
 * told. Power tapping is kept as its own flag, not as a map entry.
 */
package com.bosch.lspselect.filters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bosch.lspselect.R;
import com.bosch.lspselect.controls.CustomSliderBox;
import com.bosch.lspselect.controls.MultiCheckBox;
import com.bosch.lspselect.controls.TopSwitch;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.utils.FiltersUtils;
import com.bosch.lspselect.utils.StaticsInfo;
import com.bosch.lspselect.utils.Utils;

import java.util.HashMap;

public class SpecificationsUI extends CommonUI implements CommonUI.IReloadFilters, FilterDelegate {

	FilterDelegate delegate;
	/**
	 * Rows are {off, on} drawable pairs, indexed 0 to 6 in the order the sliders use them: rated
	 * power, sensitivity, maximum level, horizontal 1k, horizontal 4k, vertical 1k, vertical 4k.
	 */
	private static final int[][] sliderIcons = new int[][] {
		{R.drawable.filter_icon_rated_power_off, R.drawable.filter_icon_rated_power},
		{R.drawable.filter_icon_spl_off, R.drawable.filter_icon_spl},
		{R.drawable.filter_icon_splmax_off, R.drawable.filter_icon_splmax},		
		{R.drawable.filter_icon_horizontal1k_off, R.drawable.filter_icon_horizontal1k},
		{R.drawable.filter_icon_horizontal4k_off, R.drawable.filter_icon_horizontal4k},
		{R.drawable.filter_icon_vertical1k_off, R.drawable.filter_icon_vertical1k},
		{R.drawable.filter_icon_vertical4k_off, R.drawable.filter_icon_vertical4k},
	};

	private static final String hqmusicFilterKey = "hq_music";
	private static final int[][] hqmusicIcons = new int[][] {
		{R.drawable.filter_icon_music_off, R.drawable.filter_icon_music},
		{R.drawable.filter_icon_music__off, R.drawable.filter_icon_music_},
		{R.drawable.filter_icon_music___off, R.drawable.filter_icon_music__},
	};
	/**
	 * All three levels share one tooltip text; tooltips align by index with the hqmusicIcons rows.
	 */
	private static final int[] hqmusicTooltips = new int[] {
		R.string.high_quality_music_repro,R.string.high_quality_music_repro,R.string.high_quality_music_repro
	};

	private TopSwitch topSwitchControl;	

	private CustomSliderBox ratedPowerSlider;
	/**
	 * Second switch, saved through setPowerTappingActive rather than added to the filter map.
	 */
	private TopSwitch applyPowerTapping;

	private CustomSliderBox soundPressureSlider;
	private CustomSliderBox soundPressureSlider2;

	private CustomSliderBox horizontalOpeningSlider;
	private CustomSliderBox horizontalOpeningSlider2;
	private CustomSliderBox verticalOpeningSlider;
	private CustomSliderBox verticalOpeningSlider2;

	private MultiCheckBox hqmusicCB;
	private Activity activity;

	public SpecificationsUI(Activity activity,FilterDelegate delegate) {
		super(activity);
		this.activity = activity;
		this.delegate = delegate;
		setDelegate(this);

		// Saved specification filter; each slider's starting pair and the music flags are read
		// from it under the same key the control uses.
		HashMap<String, Object> filter = LoudspeakerFilter.getInstance().getSpecificationFilter();

		topSwitchControl = new TopSwitch(getContext(), activity.getString(R.string.apply_specification_filter), this);
		topSwitchControl.setSelected(LoudspeakerFilter.getInstance().isSpecificationFilterActive());

		int[] ratedPowerValues = FiltersUtils.getMinMaxValues("rated_power", filter);
		// Rated power spans 0 to 350; setLogarithmic below changes how the slider scales that
		// range.
		ratedPowerSlider = new CustomSliderBox(getContext(), "rated_power", sliderIcons[0], activity.getString(R.string.rated_power_phc), 0, 350, ratedPowerValues, false, this);
		applyPowerTapping = new TopSwitch(getContext(), activity.getString(R.string.apply_power_tapping), this);
		applyPowerTapping.setSelected(LoudspeakerFilter.getInstance().isPowerTappingActive());

		ratedPowerSlider.setLogarithmic(true);

		int[] soundPressureValues = FiltersUtils.getMinMaxValues("sensitivity", filter);
		// Sensitivity spans 80 to 112 and maximum level 87 to 127.
		soundPressureSlider = new CustomSliderBox(getContext(), "sensitivity", sliderIcons[1], activity.getString(R.string.spl_at_1w), 80, 112, soundPressureValues, false, this);
		int[] soundPressureValues2 = FiltersUtils.getMinMaxValues("spl_max", filter);
		soundPressureSlider2 = new CustomSliderBox(getContext(), "spl_max", sliderIcons[2], activity.getString(R.string.spl_at_rated_power), 87, 127, soundPressureValues2, false, this);

		int[] horizontalOpeningValues = FiltersUtils.getMinMaxValues("opening_angle_1k_h", filter);
		horizontalOpeningSlider = new CustomSliderBox(getContext(), "opening_angle_1k_h", sliderIcons[3], activity.getString(R.string.horizontal_opening_1khz), 50, 270, horizontalOpeningValues, false, this);
		int[] horizontalOpeningValues2 = FiltersUtils.getMinMaxValues("opening_angle_4k_h", filter);
		horizontalOpeningSlider2 = new CustomSliderBox(getContext(), "opening_angle_4k_h", sliderIcons[4], activity.getString(R.string.horizontal_opening_4khz), 9, 180, horizontalOpeningValues2, false, this);
		int[] verticalOpeningValues = FiltersUtils.getMinMaxValues("opening_angle_1k_v", filter);
		verticalOpeningSlider = new CustomSliderBox(getContext(), "opening_angle_1k_v", sliderIcons[5], activity.getString(R.string.vertical_opening_angle_1khz), 30, 180, verticalOpeningValues, false, this);			
		int[] verticalOpeningValues2 = FiltersUtils.getMinMaxValues("opening_angle_4k_v", filter);
		verticalOpeningSlider2 = new CustomSliderBox(getContext(), "opening_angle_4k_v", sliderIcons[6], activity.getString(R.string.vertical_opening_angle_4khz), 12, 141, verticalOpeningValues2, false, this);

		// All four opening angle sliders move in steps of 5.
		horizontalOpeningSlider.setSnap(5);
		horizontalOpeningSlider2.setSnap(5);
		verticalOpeningSlider.setSnap(5);
		verticalOpeningSlider2.setSnap(5);

		boolean[] hqmusicFlags = FiltersUtils.getFlags(hqmusicIcons, hqmusicFilterKey, filter);
		hqmusicCB = new MultiCheckBox(getContext(),hqmusicFilterKey, hqmusicIcons,Utils.getStrings(activity, hqmusicTooltips),false,hqmusicFlags, this);		

		init();
		draw();
	}

	public void init() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.TOP);
		setLayoutParams(new LinearLayout.LayoutParams(StaticsInfo.Device.screenWidth, StaticsInfo.Device.screenHeight));
		setBackgroundColor(Color.WHITE);

	}

	public void draw() {

		// Views are appended in display order, with a section header before each group; the power
		// tapping switch sits directly under the rated power slider.
		addView(topSwitchControl.draw());

		// power
		addView(Utils.createSection(getContext(), getContext().getString(R.string.rated_power)));
		addView(ratedPowerSlider.draw());
		addView(applyPowerTapping.draw());
		
		//spl
		addView(Utils.createSection(getContext(), getContext().getString(R.string.spl)));
		addView(soundPressureSlider.draw());
		addView(soundPressureSlider2.draw());

		// opening angle
		addView(Utils.createSection(getContext(), getContext().getString(R.string.horizontal_opening)));
		addView(horizontalOpeningSlider.draw());
		addView(horizontalOpeningSlider2.draw());
		addView(Utils.createSection(getContext(), getContext().getString(R.string.vertical_opening_angle)));
		addView(verticalOpeningSlider.draw());
		addView(verticalOpeningSlider2.draw());

		// hq music
		addView(Utils.createSection(getContext(), getContext().getString(R.string.minimum_music_playback_quality)));
		addView(hqmusicCB.draw());


	}

	public void reset() {

		// Resets the master switch, all seven sliders and the music row.
		topSwitchControl.reset();
		ratedPowerSlider.reset(true);
		soundPressureSlider.reset(true);
		soundPressureSlider2.reset(true);
		horizontalOpeningSlider.reset(true);
		horizontalOpeningSlider2.reset(true);
		verticalOpeningSlider.reset(true);
		verticalOpeningSlider2.reset(true);
		hqmusicCB.reset();

	}

	@Override
	public void filterChanged() {		
		// Both switch states are copied into the singleton; the map is left as last stored.
		LoudspeakerFilter.getInstance().setSpecificationFilterActive(topSwitchControl.isSelected());
		LoudspeakerFilter.getInstance().setPowerTappingActive(applyPowerTapping.isSelected());
		applyFilter();
	}

	/**
	 * Synchronized on this screen object, so calls to the outer delegate made through here take
	 * turns.
	 */
	private synchronized void applyFilter() {
		delegate.filterChanged();
	}


	@Override
	public void filterValuesChanged(final Object sender) {
		// Any value edit turns the specification filter on, even if the user had switched it off.
		topSwitchControl.setSelected(true);
		new Thread() {
			@Override
			public synchronized void run() {
				// A new map on every change; each slider and the music row add their own entries,
				// and power tapping is saved apart from it.
				HashMap<String, Object> filtermap = new HashMap<String, Object>();
				filtermap.clear();

				ratedPowerSlider.populateFilter(filtermap);
				soundPressureSlider.populateFilter(filtermap);
				soundPressureSlider2.populateFilter(filtermap);

				horizontalOpeningSlider.populateFilter(filtermap);
				horizontalOpeningSlider2.populateFilter(filtermap);
				verticalOpeningSlider.populateFilter(filtermap);
				verticalOpeningSlider2.populateFilter(filtermap);
				
				hqmusicCB.populateFilter(filtermap);

				// Logs only the power tapping state, not the map contents.
				Log.d("SPECIFICATION_UI", String.format("Apply filter: %s",applyPowerTapping.isSelected()));

				LoudspeakerFilter.getInstance().setSpecificationFilterActive(true);
				// The switch state is read on the UI thread and saved together with the rebuilt
				// map.
				LoudspeakerFilter.getInstance().setPowerTappingActive(applyPowerTapping.isSelected());
				LoudspeakerFilter.getInstance().setSpecificationFilter(filtermap);
				
				// runOnUiThread runs applyFilter at once when already on the UI thread, otherwise
				// it queues it there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public synchronized void run() {
						applyFilter();
					}
				});
			}
		}.run();
	}
	
}
