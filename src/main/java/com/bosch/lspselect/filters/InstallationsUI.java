/*
 * Builds the installation filter screen: a vertical panel with a master switch, multi-choice icon
 * rows, two single checkboxes and a mounting depth slider. Each control is seeded from the
 * installation filter held by the LoudspeakerFilter singleton and is given this class as its
 * callback target. On a value change, the master switch is turned on and an active depth slider is
 * kept to flush mounting only. The controls' entries are then collected into a new map, which is
 * stored in the singleton and reported to the outer delegate. filterChanged only stores the master
 * switch state before forwarding.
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
import com.bosch.lspselect.controls.SingleCheckBox;
import com.bosch.lspselect.controls.TopSwitch;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.utils.FiltersUtils;
import com.bosch.lspselect.utils.StaticsInfo;
import com.bosch.lspselect.utils.Utils;

import java.util.HashMap;

public class InstallationsUI extends CommonUI implements CommonUI.IReloadFilters, FilterDelegate {

	/**
	 * Keys used to read each control's saved flags from the stored filter map in the constructor,
	 * and handed to the controls themselves; a changed key no longer matches maps stored under the
	 * old one.
	 */
	private static final String audioFilterKey = "audiofilter";
	private static final String mountingFilterKey = "mountingfilter";
	private static final String ceilingFilterKey = "ceilingfilter";
	private static final String materialsFilterKey = "materialsfilter";
	private static final String supervisionFilterKey = "supervision_board";
	private static final String paintableFilterKey = "paintable";

	private TopSwitch topSwitchControl;	

	/**
	 * Each row is an {off, on} drawable pair; the single row here is passed whole to the depth
	 * slider.
	 */
	private static final int[][] sliderIcons = new int[][] {  	
		{R.drawable.filter_icon_mounting_depth_off, R.drawable.filter_icon_mounting_depth},
	};

	private static final int[][] audioFilterIcons = new int[][] {  	
			{R.drawable.filter_icon_audio_100_off, R.drawable.filter_icon_audio_100},
			{R.drawable.filter_icon_audio_70_off, R.drawable.filter_icon_audio_70},
			{R.drawable.filter_icon_audio_impedance_off, R.drawable.filter_icon_audio_impedance},
			{R.drawable.filter_icon_audio_line_off, R.drawable.filter_icon_audio_line}
		};

	/**
	 * Tooltips line up by index with the audioFilterIcons rows, so the first two rows share the
	 * rated voltage text; keep both tables the same length when adding a row.
	 */
	private static final int[] audioFilterTooltips = new int[] {  
			R.string.rated_voltage,R.string.rated_voltage,R.string.low_impedance_audio,R.string.line_input
	};

	/**
	 * Row order fixes the selection indices that filterValuesChanged relies on: 0 flush, 1
	 * surface, 2 pendant.
	 */
	private static final int[][] mountingIcons = new int[][] {  	
			{R.drawable.filter_icon_mounting_flush_off, R.drawable.filter_icon_mounting_flush},
			{R.drawable.filter_icon_mounting_surface_off, R.drawable.filter_icon_mounting_surface},
			{R.drawable.filter_icon_mounting_pendant_off, R.drawable.filter_icon_mounting_pendant},
		};

	private static final int[] mountingFilterTooltips = new int[] {  
			R.string.flush_mounting_possoble, R.string.surface_mounting_possible, R.string.pendant_mounting_possible
	};

	private static final int[][] ceilingIcons = new int[][] {  	
			{R.drawable.filter_icon_ceiling1_off, R.drawable.filter_icon_ceiling1},
			{R.drawable.filter_icon_ceiling2_off, R.drawable.filter_icon_ceiling2},
			{R.drawable.filter_icon_ceiling3_off, R.drawable.filter_icon_ceiling3},
			{R.drawable.filter_icon_ceiling4_off, R.drawable.filter_icon_ceiling4},
			{R.drawable.filter_icon_ceiling5_off, R.drawable.filter_icon_ceiling5},
		};

	private static final int[] ceilingFilterTooltips = new int[] {  
			R.string.mounting_method_screws, R.string.mounting_method_slider, R.string.mounting_method_clips, 
			R.string.mounting_method_screw_driven_clamps,R.string.mounting_method_springs
	};
	

	/**
	 * No tooltip table exists for materials, so its row is built with null tooltips.
	 */
	private static final int[][] materialsIcons = new int[][] {  	
			{R.drawable.filter_icon_materials1_off, R.drawable.filter_icon_materials1},
			{R.drawable.filter_icon_materials2_off, R.drawable.filter_icon_materials2},
			{R.drawable.filter_icon_materials3_off, R.drawable.filter_icon_materials3},
			{R.drawable.filter_icon_materials4_off, R.drawable.filter_icon_materials4},
			{R.drawable.filter_icon_materials5_off, R.drawable.filter_icon_materials5},
		};

	private static final int[][] supervisionIcons = new int[][] {  	
			{R.drawable.filter_icon_supervision_off, R.drawable.filter_icon_supervision},
		};
	

	int[][] paintableIcons = new int[][] {  		
		{R.drawable.filter_icon_paintable_off, R.drawable.filter_icon_paintable},
	};
	

	private CustomSliderBox mountingDepthSlider;
	private MultiCheckBox audioCheckbox;
	private MultiCheckBox mountingCheckbox;
	private MultiCheckBox ceilingCheckbox;
	private MultiCheckBox materialsCheckbox;
	private SingleCheckBox supervisionCB;
	private SingleCheckBox paintableCB;

	private Activity activity;
	
	/**
	 * Outer listener, told through applyFilter after each stored change.
	 */
	FilterDelegate delegate;

	public InstallationsUI(Activity activity,FilterDelegate delegate) {
		super(activity);
		this.activity = activity;
		this.delegate = delegate;
		setDelegate(this);
		// Saved installation filter; the slider range and every flag array below are seeded from
		// it, so the screen reopens in its last state.
		HashMap<String, Object> filter = LoudspeakerFilter.getInstance().getInstallationFilter();
		int[] mountingDepthValues = FiltersUtils.getMinMaxValues("mounting_depth", filter);
		// The depth slider spans 0 to 340, labelled in millimetres, starting from the stored
		// min/max pair for mounting_depth.
		mountingDepthSlider = new CustomSliderBox(getContext(), "mounting_depth", sliderIcons[0], activity.getString(R.string.mounting_depth_mm), 0, 340, mountingDepthValues,true,this);		

		boolean[] audioFlags = FiltersUtils.getFlags(audioFilterIcons, audioFilterKey, filter);
		boolean[] mountingFlags = FiltersUtils.getFlags(mountingIcons, mountingFilterKey, filter);
		boolean[] ceilingFlags = FiltersUtils.getFlags(ceilingIcons, ceilingFilterKey, filter);
		boolean[] paintableFlags = FiltersUtils.getFlags(paintableIcons, paintableFilterKey, filter);
		boolean[] materialsFlags = FiltersUtils.getFlags(materialsIcons, materialsFilterKey, filter);
		boolean[] supervisionFlags = FiltersUtils.getFlags(supervisionIcons, supervisionFilterKey, filter);
		
		paintableCB = new SingleCheckBox(getContext(),activity.getString(R.string.must_be_paintable), paintableFilterKey, paintableIcons[0][0], paintableIcons[0][1], this);
		// Paintable and supervision have single-row icon tables, so only index 0 of their flags
		// applies.
		paintableCB.setSelected(paintableFlags[0]);
		supervisionCB = new SingleCheckBox(getContext(),activity.getString(R.string.space_for_supervision_board), supervisionFilterKey, supervisionIcons[0][0], supervisionIcons[0][1], this);
		supervisionCB.setSelected(supervisionFlags[0]);

		topSwitchControl = new TopSwitch(getContext(), activity.getString(R.string.apply_installation_filter), this);
		// The master switch mirrors the singleton's active flag, not the map contents.
		topSwitchControl.setSelected(LoudspeakerFilter.getInstance().isInstallationFilterActive());
		
		audioCheckbox = new MultiCheckBox(getContext(),audioFilterKey, audioFilterIcons,Utils.getStrings(activity, audioFilterTooltips),false,audioFlags, this);		
		mountingCheckbox = new MultiCheckBox(getContext(),mountingFilterKey, mountingIcons,Utils.getStrings(activity, mountingFilterTooltips),false,mountingFlags, this);		
		ceilingCheckbox = new MultiCheckBox(getContext(),ceilingFilterKey, ceilingIcons,Utils.getStrings(activity, ceilingFilterTooltips),true,ceilingFlags, this);		
		materialsCheckbox = new MultiCheckBox(getContext(),materialsFilterKey, materialsIcons,null,true,materialsFlags, this);		
		// init and draw must come after every control exists, since draw calls each control's
		// draw.
		init();
		draw();
	}

	public void init() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.TOP);
		// The panel is sized to the full device screen recorded in StaticsInfo.
		setLayoutParams(new LinearLayout.LayoutParams(StaticsInfo.Device.screenWidth, StaticsInfo.Device.screenHeight));
		setBackgroundColor(Color.WHITE);

	}

	public void draw() {
		// Views are appended in display order: the master switch first, then a section header
		// before each group; the depth slider sits in the mounting group under the mounting type
		// row.
		addView(topSwitchControl.draw());

		// audio
		addView(Utils.createSection(getContext(), getContext().getString(R.string.audio_input)));
		addView(audioCheckbox.draw());

		// mounting
		addView(Utils.createSection(getContext(), getContext().getString(R.string.type_of_mounting)));
		addView(mountingCheckbox.draw());
		addView(Utils.createSection(getContext(), getContext().getString(R.string.maximum_mounting_depth)));
		addView(mountingDepthSlider.draw());

		// ceiling
		addView(Utils.createSection(getContext(), getContext().getString(R.string.ceiling_mounting_method)));
		addView(ceilingCheckbox.draw());

		// materials
		addView(Utils.createSection(getContext(), getContext().getString(R.string.paint_and_materials)));
		addView(paintableCB.draw());
		addView(materialsCheckbox.draw());
		
		// supervision board
		addView(Utils.createSection(getContext(), getContext().getString(R.string.supervision_board)));
		addView(supervisionCB.draw());
		
	}

	@Override
	public void filterChanged() {
		// Copies only the master switch state into the singleton; the filter map is left as last
		// stored.
		LoudspeakerFilter.getInstance().setInstallationFilterActive(topSwitchControl.isSelected());
		applyFilter();
	}
	
	private void applyFilter() {
		delegate.filterChanged();
	}
	
	/**
	 * Returns the master switch, the slider and every checkbox row to their defaults.
	 */
	public void reset() {
		topSwitchControl.reset();		
		mountingDepthSlider.reset(true);
		audioCheckbox.reset();		
		mountingCheckbox.reset();
		ceilingCheckbox.reset();
		paintableCB.reset();
		materialsCheckbox.reset();
		supervisionCB.reset();
	}

	
	/**
	 * Runs on any control change. It keeps the rule that an active depth slider goes only with
	 * flush mounting, then rebuilds the filter on the UI thread.
	 */
	@Override
	public void filterValuesChanged(final Object sender) {
		// the mounting depth slider only applies to flush mounting
		if (sender == mountingCheckbox) {
			// Indices follow mountingIcons. Example: with the slider active, choosing flush plus
			// surface resets it through the first test; clearing flush resets it through the
			// second.
			boolean[] sel = mountingCheckbox.getSelectionState();
			if ((sel[1] || sel[2]) && mountingDepthSlider.isActive()) {
				mountingDepthSlider.reset(true);
			}
			if (!sel[0] && mountingDepthSlider.isActive()) {
				mountingDepthSlider.reset(true);
			}
		}		
		if (sender==mountingDepthSlider && mountingDepthSlider.isActive()) {
			// The reverse rule: activating the slider forces mounting to flush only, so the two
			// controls stay consistent.
			mountingCheckbox.setSelectionState(new boolean[] { true, false, false });
		}
		
		// Any value edit turns the installation filter on, even if the user had switched it off.
		topSwitchControl.setSelected(true);
		new Thread() {
			@Override
			public synchronized void run() {
				// A new map on every change, so entries from controls that are no longer set do
				// not linger; each populateFilter adds its own control's part.
				HashMap<String, Object> filtermap = new HashMap<String, Object>();
				filtermap.clear();
				
				mountingDepthSlider.populateFilter(filtermap);
				audioCheckbox.populateFilter(filtermap);
				mountingCheckbox.populateFilter(filtermap);
				ceilingCheckbox.populateFilter(filtermap);
				paintableCB.populateFilter(filtermap);
				materialsCheckbox.populateFilter(filtermap);
				supervisionCB.populateFilter(filtermap);

				// Debug dump of every key and value just built.
				Log.d("INSTALLATIONS_UI", "####################################################################");
				for(String key:filtermap.keySet())
					Log.d("INSTALLATIONS_UI", key + ":" + filtermap.get(key));
				Log.d("INSTALLATIONS_UI", "####################################################################");
				// The active flag is set before the map is stored, on the UI thread.
				LoudspeakerFilter.getInstance().setInstallationFilterActive(true);
				LoudspeakerFilter.getInstance().setInstallationFilter(filtermap);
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
