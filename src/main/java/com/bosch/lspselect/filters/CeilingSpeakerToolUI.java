/*
 * Builds the ceiling speaker calculation panel: an on/off switch, five range sliders (room length,
 * width, height, ear height and minimum SPL) and a grey disclaimer. The constructor takes each
 * slider's start values from built-in defaults, lets the saved calculation in the
 * LoudspeakerFilter singleton override the upper value, and lets a positive SPL intent extra
 * override the SPL slider. It then lays out the views and stores the current values at once.
 * filterValuesChanged collects the slider values into a map, saves it as the active calculation
 * and notifies the outer FilterDelegate. filterChanged only copies the switch state into the
 * active flag before notifying.
 */
package com.bosch.lspselect.filters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.controls.CustomSliderBox;
import com.bosch.lspselect.controls.TopSwitch;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.utils.StaticsInfo;
import com.bosch.lspselect.utils.Utils;

import java.util.HashMap;

public class CeilingSpeakerToolUI extends CommonUI implements CommonUI.IReloadFilters, FilterDelegate{
    /**
     * Two drawable ids per slider, passed unchanged to CustomSliderBox. Rows are used by index in
     * construction order (0 length, 1 width, 2 height, 3 ear height, 4 minimum SPL), so reordering
     * the rows reassigns the icons.
     */
    private static final int[][] sliderIcons = {
    		{R.drawable.room_length,R.drawable.room_length},
    		{R.drawable.room_width,R.drawable.room_width},
    		{R.drawable.room_height,R.drawable.room_height},
    		{R.drawable.room_ear,R.drawable.room_height},
    		{R.drawable.room_variation,R.drawable.room_variation}
    		};
	
    private Activity activity;
	
	private TopSwitch topSwitchControl;
	private CustomSliderBox roomLengthSlider;
	private CustomSliderBox roomWidthSlider;
	private CustomSliderBox roomHeightSlider;
	private CustomSliderBox earHeightSlider;
	private CustomSliderBox minimumRoomSPLSlider;

	/**
	 * Outer listener notified after each stored change. It is separate from the inherited
	 * IReloadFilters delegate, which setDelegate points back at this panel.
	 */
	FilterDelegate delegate;
    public CeilingSpeakerToolUI(Activity activity, FilterDelegate delegate) {
	    super(activity);	    	    
	    this.activity = activity;
	    this.delegate = delegate;
	    this.setDelegate(this);
	    // Saved calculation, possibly null. Its keys match the slider keys and hold Integer upper
	    // values.
	    HashMap<String, Object> filter =  LoudspeakerFilter.getInstance().getCeilingSpeakerCalculation();	    
	    HashMap<String, Object> standardValues = getStandardValues();
	    
	    topSwitchControl  = new TopSwitch(getContext(), activity.getString(R.string.apply_to_collection), this);
	    topSwitchControl.setSelected( LoudspeakerFilter.getInstance().isCeilingSpeakerCalculationActive() );
	    
		int[] startValues = getMinMaxValues("room_length", filter, standardValues);
		roomLengthSlider = new CustomSliderBox(getContext(), "room_length",  sliderIcons[0], activity.getString(R.string.room_length_m), 1, 100, startValues, true, this);

		startValues = getMinMaxValues("room_width", filter, standardValues);
		roomWidthSlider = new CustomSliderBox(getContext(), "room_width", sliderIcons[1], activity.getString(R.string.room_width_m), 1, 100, startValues, true, this);
		
		startValues = getMinMaxValues("room_height", filter, standardValues);
		roomHeightSlider = new CustomSliderBox(getContext(), "room_height", sliderIcons[2], activity.getString(R.string.room_height_cm), 230, 1000, startValues, true, this);
		
		startValues = getMinMaxValues("ear_height", filter, standardValues);
		earHeightSlider  = new CustomSliderBox(getContext(), "ear_height", sliderIcons[3], activity.getString(R.string.ear_height_cm), 50, 190, startValues, true, this);
		
		startValues = getMinMaxValues("min_spl", filter, standardValues);
		// Bundle.getDouble returns 0.0 when the key is absent, so a missing SPL extra keeps the
		// saved or default value. A positive value is truncated, e.g. 72.8 becomes 72.
		double spl = activity.getIntent().getExtras().getDouble("SPL");
		
		if (spl > 0)
		startValues[1] = (int)spl;
		
		minimumRoomSPLSlider = new CustomSliderBox(getContext(), "min_spl", sliderIcons[4], activity.getString(R.string.minimum_room_spl_at_4khz), 0, 150, startValues, true, this);
	    
	    // init and draw need every control to exist, since draw calls draw() on each one.
	    // filterValuesChanged then writes the starting values, so the stored calculation matches
	    // the sliders and is marked active from the start.
	    init();
	    draw();
	    filterValuesChanged(null);	    
	}
    
    /**
     * Builds a new map and new arrays on every call, because getMinMaxValues returns these arrays
     * and overwrites their second slot in place.
     */
    private HashMap<String, Object> getStandardValues()
    {
    	HashMap<String, Object> standardValues = new HashMap<String, Object>();	    	    
	    standardValues.put("room_length", new int[]{0, 20} );
	    standardValues.put("room_width", new int[]{0, 8} );
	    standardValues.put("room_height", new int[]{230, 330} );
	    standardValues.put("ear_height", new int[]{50, 170} );
	    standardValues.put("min_spl", new int[]{0, 50} );
	    return standardValues;
    }
    
	/**
	 * Returns a {lower, upper} start pair: the default from standardValues, with the upper slot
	 * replaced by the saved value when one exists. Example: default room_width {0, 8} and saved
	 * room_width 12 give {0, 12}. An element missing from standardValues yields {0, 0}, or {0,
	 * saved}. A saved value must be an Integer for the cast.
	 */
	public int[] getMinMaxValues(String element, HashMap<String, Object> filter, HashMap<String, Object> standardValues)
	{		
		int minmax[] = new int[2];
		if (standardValues.containsKey(element))
			minmax = (int[])standardValues.get(element);
		if (filter!= null && filter.containsKey(element))
			minmax[1] = (Integer)filter.get(element);			
		return minmax;
	}
    
    public void init() {
    	
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.TOP);
        // Sizes the panel to the full device screen recorded in StaticsInfo.Device.
        setLayoutParams(new LinearLayout.LayoutParams(StaticsInfo.Device.screenWidth, StaticsInfo.Device.screenHeight));
        setBackgroundColor(Color.WHITE);          
    }    
    public void draw() {

    	/* INIT VIEWS */
    	addView(topSwitchControl.draw());
    	addView(Utils.createSection(getContext(), getContext().getString(R.string.room_dimensions_and_ear_height)));
    	
    	addView(roomLengthSlider.draw());
    	addView(roomWidthSlider.draw());
    	addView(roomHeightSlider.draw());
    	addView(earHeightSlider.draw());
    	addView(minimumRoomSPLSlider.draw());
    	    	    	
    	TextView disclaimerText = new TextView(getContext());
    	disclaimerText.setText(R.string.calculations_and_their_results_are_estimations);
    	disclaimerText.setTextSize(14);
    	disclaimerText.setTextColor(Color.parseColor("#808184"));
    	
    	// Converts 15 dp to pixels, e.g. density 3.0 gives 45 px on each side.
    	float d = getContext().getResources().getDisplayMetrics().density;
        int p = (int)(15 * d);
        disclaimerText.setPadding(p, p, p, p);    
        addView(disclaimerText);
    }
    
    /**
     * Resets only the controls. Nothing here writes to LoudspeakerFilter or notifies the delegate.
     */
    public void reset() {
    	topSwitchControl.reset();  
    	roomLengthSlider.reset(false);
    	roomWidthSlider.reset(false);
    	roomHeightSlider.reset(false);
    	earHeightSlider.reset(false);
    	minimumRoomSPLSlider.reset(false);
    }
    
	/**
	 * Called when the switch is toggled: records its state as the calculation's active flag, keeps
	 * the saved values, then notifies the outer delegate.
	 */
	@Override
	public void filterChanged() {
		LoudspeakerFilter.getInstance().setCeilingSpeakerCalculationActive(topSwitchControl.isSelected());
		applyFilter();
	}
	private synchronized void applyFilter() {
		delegate.filterChanged();
	}
	@Override
	public void filterValuesChanged(final Object sender) 
	{		
		// Any value change turns the switch on, matching the active flag stored below.
		topSwitchControl.setSelected(true);
		// run() is called directly rather than start(), so the body executes synchronously on the
		// calling thread.
		new Thread()
		{
			public synchronized void run()
			{
		    	// Only the upper (right) value of each slider is stored. Lower values never reach
		    	// the filter.
		    	HashMap<String,Object> ceilingSpeakerCalculationToolFilter = new HashMap<String,Object>();
		    	ceilingSpeakerCalculationToolFilter.clear();
		    	
		    	{
		    		ceilingSpeakerCalculationToolFilter.put("room_length", roomLengthSlider.getRightValue());
		    		ceilingSpeakerCalculationToolFilter.put("room_width", roomWidthSlider.getRightValue());
		    		ceilingSpeakerCalculationToolFilter.put("room_height", roomHeightSlider.getRightValue());
		    		ceilingSpeakerCalculationToolFilter.put("ear_height", earHeightSlider.getRightValue());
		    		ceilingSpeakerCalculationToolFilter.put("min_spl", minimumRoomSPLSlider.getRightValue());		    		
		    	}
		    	
		    	
		    	
		    	Log.d("CPT_UI", "####################################################################");
		    	for (String key : ceilingSpeakerCalculationToolFilter.keySet())
		    		Log.d("CPT_UI", key + ":" + ceilingSpeakerCalculationToolFilter.get(key));
		    	Log.d("CPT_UI", "####################################################################");
		    	
		    	// Activates the calculation and replaces the whole saved map, so this map must
		    	// hold every key the sliders own.
		    	LoudspeakerFilter.getInstance().setCeilingSpeakerCalculationActive(true);
		    	LoudspeakerFilter.getInstance().setCeilingSpeakerCalculation(ceilingSpeakerCalculationToolFilter);			
				// runOnUiThread runs the runnable at once when already on the UI thread, so the
				// delegate is notified before this method returns. Otherwise the runnable is
				// queued.
				activity.runOnUiThread(
						new Runnable() {
					          public synchronized void run() {
					        	  applyFilter();
					          }
					        }
					    );	
				

			}
		}.run();
	}

}
