/*
 * Builds the accessories filter screen: a top switch that turns the whole accessories filter on or
 * off, a section header, and one checkbox row per accessory key. The constructor copies the
 * current flags from the LoudspeakerFilter singleton into the controls and then calls init and
 * draw, so the controls exist before draw adds their views. Checkbox taps arrive in
 * filterValuesChanged, which turns the top switch on, rebuilds the key map, stores it in the
 * singleton and calls the outer delegate. Top switch taps arrive in filterChanged, which stores
 * only the active flag before calling the outer delegate.
 */
package com.bosch.lspselect.filters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bosch.lspselect.R;
import com.bosch.lspselect.controls.SingleCheckBox;
import com.bosch.lspselect.controls.TopSwitch;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.utils.FiltersUtils;
import com.bosch.lspselect.utils.StaticsInfo;
import com.bosch.lspselect.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AccessoriesUI extends CommonUI implements CommonUI.IReloadFilters, FilterDelegate{

	/**
	 * Matched by index with checkboxIcons and checkboxTitles; all three hold six entries, and the
	 * constructor loop indexes each of them with the same i.
	 */
	private static final String[] checkboxFilterKeys = {"backbox", "surface", "firedome", "tilebridge", "pilot", "floorstand"};

	int[][] checkboxIcons = {
			{R.drawable.filter_icon_backbox_off, 		R.drawable.filter_icon_backbox},
			{R.drawable.filter_icon_surfacebox_off, 	R.drawable.filter_icon_surfacebox},
			{R.drawable.filter_icon_firedome_off, 		R.drawable.filter_icon_firedome},
			{R.drawable.filter_icon_tilebridge_off,		R.drawable.filter_icon_tilebridge},
			{R.drawable.filter_icon_pilot_off, 			R.drawable.filter_icon_pilot},
			{R.drawable.filter_icon_floorstand_off, 	R.drawable.filter_icon_floorstand}
		};

	int[] checkboxTitles = {
		R.string.back_box,
		R.string.surface_mounting_board,
		R.string.metal_fire_dome,
		R.string.tile_bridge_c_ring,
		R.string.pilot_tone_indication_board,
		R.string.floorstand
	};
	
	FilterDelegate delegate;
	private Activity activity;

	private ArrayList<SingleCheckBox> checkboxControls;
	private TopSwitch topSwitchControl;

	public AccessoriesUI(Activity activity, FilterDelegate delegate) {
		super(activity);

		this.activity=activity;
		this.delegate = delegate;
	
		// This screen registers itself as the receiver for CommonUI's delegate calls.
		setDelegate(this);
		
		// Creates and initializes control items from current filter flags
		boolean[] checkboxFlags = FiltersUtils.getFlags(checkboxIcons, checkboxFilterKeys, LoudspeakerFilter.getInstance().getAccessoriesFilter());
		this.checkboxControls = new ArrayList<SingleCheckBox>();
		for (int i=0; i<checkboxTitles.length; i++) {
			SingleCheckBox checkboxControl = new SingleCheckBox(getContext(), activity.getString(checkboxTitles[i]), checkboxFilterKeys[i], checkboxIcons[i][0], checkboxIcons[i][1], this);
			checkboxControl.setSelected(checkboxFlags[i]);
			this.checkboxControls.add(checkboxControl);
		}
		
		this.topSwitchControl = new TopSwitch(getContext(), activity.getString(R.string.apply_accessories_filter), this);
		// Before draw, setSelected only stores the value; the switch image is set once draw builds
		// the view.
		topSwitchControl.setSelected(LoudspeakerFilter.getInstance().isAccessoriesFilterActive());
		
		init();
		draw();
	}

	 /**
	 * Initialize the AccessoriesUI to set up the
	 * subviews and to configure them as needed.
	 * 
	 */
	public void init() {
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.TOP);
		// Sized to the full device screen recorded in StaticsInfo.
		setLayoutParams(new LinearLayout.LayoutParams(StaticsInfo.Device.screenWidth, StaticsInfo.Device.screenHeight));
	   	setBackgroundColor(Color.WHITE);
	}

	/**
	 * Draws the control .
	 */
	public void draw() {
		addView(topSwitchControl.draw());
				
		addView(Utils.createSection(getContext(), getContext().getString(R.string.accessories)));

		// Draw the SingleCheckBox views
		for (int i=0; i<this.checkboxControls.size(); i++) {
			SingleCheckBox checkboxControl = this.checkboxControls.get(i);
			RelativeLayout row = checkboxControl.draw();
			
			addView(row);
		}
	}
	
	/**
	 * @see com.bosch.lspselect.filters.FilterDelegate#filterChanged()
	 */
	@Override
	public void filterChanged() {
		LoudspeakerFilter.getInstance().setAccessoriesFilterActive(topSwitchControl.isSelected());
		applyFilter();
	}
	
	
	/**
	 * Applies the filter.
	 */
	private void applyFilter() {
		delegate.filterChanged();
	}
	
	/**
	 * Resets the state.
	 */
	public void reset() {
		// Only the controls are cleared here; neither TopSwitch nor SingleCheckBox calls a
		// delegate from reset, so the singleton and the outer delegate are not updated.
		this.topSwitchControl.reset();
		for (int i=0; i<checkboxControls.size(); i++) {
			SingleCheckBox checkboxControl = this.checkboxControls.get(i);
			checkboxControl.reset();
		}
	}
	
	@Override
    public void filterValuesChanged(Object sender) {
        
        // Any checkbox change turns the top switch on, so picking an accessory also enables the
        // accessories filter.
        this.topSwitchControl.setSelected(true);
        
        // Each change builds the filter map from the checkbox states on the UI thread, in the order
        // of the changes, and then calls the outer delegate back.
        Thread t = new Thread() {
            @Override
            public synchronized void run() {
                HashMap<String, Object> result = new HashMap<String, Object>();
                result.clear();
                
                for (int i=0; i<checkboxControls.size(); i++) {
                    SingleCheckBox checkboxControl = checkboxControls.get(i);
                    // Every control writes its key, so the map always holds all six keys: for
                    // example, with only the back box ticked it holds backbox:y and "n" for the
                    // other five.
                    checkboxControl.populateFilter(result);
                }
                Log.d("ACCESSORIES_UI", "####################################################################");
            	for (String key : result.keySet()) {
            		Log.d("ACCESSORIES_UI", key+":"+result.get(key));
            	}
            	Log.d("ACCESSORIES_UI", "####################################################################");
            	
                LoudspeakerFilter.getInstance().setAccessoriesFilterActive(true);
                LoudspeakerFilter.getInstance().setAccessoriesFilter(result);
                activity.runOnUiThread(new Runnable() {
    				
    				@Override
    				public synchronized void run() {
    					applyFilter();				
    				}
    			});
            }
        };
        // Calling run() instead of start() runs the body on the calling thread before this method
        // returns; when that is the UI thread, as with SingleCheckBox's click handler,
        // runOnUiThread executes applyFilter at once.
        t.run();
       
    }


}
