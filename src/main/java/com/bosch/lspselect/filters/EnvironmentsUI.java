/*
 * Builds the environment filter panel: an on/off switch, an EN54 voice-alarm multi-checkbox beside
 * an explanatory text, an IP rating row that opens a two-column picker overlay, and eight single
 * checkboxes. The constructor restores each control from the environment filter held by the
 * LoudspeakerFilter singleton, then lays out the views. filterValuesChanged rebuilds the whole
 * filter map from the controls and the picked IP digits, stores it as active and notifies the
 * outer FilterDelegate. The picker reports back through done, which updates the digits before
 * calling it. filterChanged only copies the switch state into the active flag before notifying.
 */
package com.bosch.lspselect.filters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.controls.CustomDoublePickerOverLay;
import com.bosch.lspselect.controls.IPRatingControl;
import com.bosch.lspselect.controls.MultiCheckBox;
import com.bosch.lspselect.controls.SingleCheckBox;
import com.bosch.lspselect.controls.TopSwitch;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.utils.FiltersUtils;
import com.bosch.lspselect.utils.StaticsInfo;
import com.bosch.lspselect.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class EnvironmentsUI extends CommonUI implements CustomDoublePickerOverLay.IDone, CommonUI.IReloadFilters, FilterDelegate{
	private static final String en54filterKey = "en54filter";
	private static final String ipratingFilterKey = "iprating";
	/**
	 * Filter keys for the eight checkboxes. Index i pairs with checkboxIcons[i] and
	 * checkboxTitles[i], so the three arrays must keep the same order and length.
	 */
	final private static String[] checkboxFilterKeys = {"ballproof", "ikrating", "acoustic", "salt", "wind", "uv", "swimming", "explosion"};

	boolean[] en54filterFlags;
	private IPRatingControl ipRatingControl;
	private RelativeLayout ipRatingView;    
	int[][] en54filterIcons =
		{
			{R.drawable.filter_icon_en54a_off,R.drawable.filter_icon_en54a},
			{R.drawable.filter_icon_en54b_off,R.drawable.filter_icon_en54b}				
		};

	/**
	 * Current IP digits, each either one of ipratingFilterValues or null. When both are null, no
	 * IP rating is written to the filter.
	 */
	String selectedIpRatingA = null;
	String selectedIpRatingB = null;

	/**
	 * Picker choices for both IP digits. Position 0 counts as not chosen in done and in
	 * filterValuesChanged.
	 */
	final String [] ipratingFilterValues = {"x","0","1","2","3","4","5","6" };

	CustomDoublePickerOverLay customDoublePickerOverLay = null;

	int[][] checkboxIcons =
		{
			{R.drawable.filter_icon_ball_off,R.drawable.filter_icon_ball},
			{R.drawable.filter_icon_ikrating_off,R.drawable.filter_icon_ikrating},
			{R.drawable.filter_icon_acoustic_off,R.drawable.filter_icon_acoustic},
			{R.drawable.filter_icon_salt_off,R.drawable.filter_icon_salt},
			{R.drawable.filter_icon_wind_off,R.drawable.filter_icon_wind},
			{R.drawable.filter_icon_uv_off,R.drawable.filter_icon_uv},
			{R.drawable.filter_icon_swimming_off,R.drawable.filter_icon_swimming},
			{R.drawable.filter_icon_explosion_off,R.drawable.filter_icon_explosion}
		};

	int[] checkboxTitles =
	{
		R.string.ball_proof,
		R.string.mechanical_impact,
		R.string.recommend_for_reverberant_areas,
		R.string.salt_resistant,
		R.string.wind_force_bft,
		R.string.uv_resistant,
		R.string.chlorine_resistant,
		R.string.explosion_proof
	};    


	private Activity activity;
	FilterDelegate delegate;
	private TopSwitch topSwitchControl;
	private ArrayList<SingleCheckBox> checkboxControls;
	private MultiCheckBox en54filterCheckbox;
	public EnvironmentsUI(Activity activity, FilterDelegate delegate) {
		super(activity);

		this.activity = activity;
		this.delegate = delegate;
		this.setDelegate(this);

		if (customDoublePickerOverLay != null)
		{
			customDoublePickerOverLay.removeAllViews();
			customDoublePickerOverLay = null;
		}	


		boolean[] checkboxFlags = FiltersUtils.getFlags(checkboxIcons, checkboxFilterKeys, LoudspeakerFilter.getInstance().getEnvironmentFilter());
		checkboxControls = new ArrayList<SingleCheckBox>();
		// Loops over checkboxTitles.length and uses the same i to index the keys, icons and flags
		// arrays.
		for (int i=0;i<checkboxTitles.length;i++)
		{
			String title = activity.getString(checkboxTitles[i]);
			SingleCheckBox checkboxControl = new SingleCheckBox(getContext(), title, checkboxFilterKeys[i], checkboxIcons[i][0],checkboxIcons[i][1], this);
			checkboxControl.setSelected(checkboxFlags[i]);
			checkboxControls.add(checkboxControl);			
		}


		topSwitchControl  = new TopSwitch(getContext(), activity.getString(R.string.apply_environment_filter), this);
		topSwitchControl.setSelected( LoudspeakerFilter.getInstance().isEnvironmentFilterActive() );

		// Flags for the single EN54 key, passed as the initial state of the multi-checkbox.
		boolean[] en54filterFlags = FiltersUtils.getFlags(en54filterIcons,en54filterKey, LoudspeakerFilter.getInstance().getEnvironmentFilter());
		en54filterCheckbox = new MultiCheckBox(getContext(), en54filterKey,en54filterIcons, null, false, en54filterFlags, this);

		init();
		draw();

	}
	/**
	 * Looks the digit up case-insensitively in ipratingFilterValues and returns its position, or
	 * -1 for no match, including null. Example: "X" gives 0 and "4" gives 5.
	 */
	int getIPRatingPosition(String value)
	{
		for(int i=0;i<ipratingFilterValues.length;i++)
		{
			String other = ipratingFilterValues[i];
			if (other.equalsIgnoreCase(value))
				return i;
		}

		return -1;
	}
	public void init() {

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.TOP);
		setLayoutParams(new LinearLayout.LayoutParams(StaticsInfo.Device.screenWidth, StaticsInfo.Device.screenHeight));
		setBackgroundColor(Color.WHITE);          

	}
	public void draw(){
		float density  = getContext().getResources().getDisplayMetrics().density;

		addView(topSwitchControl.draw());
		addView(Utils.createSection(getContext(), getContext().getString(R.string.voice_alarm)));

		LinearLayout l = new LinearLayout(getContext());        	
		l.setOrientation(LinearLayout.HORIZONTAL);
		// Both children share one params object with weight 1 out of a sum of 2, so each takes
		// half the row width.
		l.setWeightSum(2f);        	
		LinearLayout en54 = en54filterCheckbox.draw();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight = 1.0f;

		en54.setLayoutParams(params);
		TextView tv = new TextView(getContext());
		tv.setText(getContext().getString(R.string.a_indoor_b_indoor));
		tv.setBackgroundResource(R.drawable.filter_background);
		tv.setLayoutParams(params);
		// Converts 10 dp to pixels, e.g. 20 px at density 2.0.
		int padding = (int)(10 * density);
		tv.setPadding(padding, padding, padding, padding);

		l.addView(en54);
		l.addView(tv);

		addView(l);

		/* IP RATING */
		boolean checked = false;
		// When present, the iprating entry is a map with string digits under "a" and "b". Its
		// presence alone decides whether the row starts selected.
		HashMap<String, Object> filter =  LoudspeakerFilter.getInstance().getEnvironmentFilter();
		if (filter != null && filter.containsKey(ipratingFilterKey))
			checked = true;


		ipRatingControl = new IPRatingControl(getContext());
		ipRatingView = ipRatingControl.draw();
		ipRatingControl.setSelected(checked);
		if (checked )
		{
			HashMap<String,String > values = (HashMap<String,String >) filter.get(ipratingFilterKey);
			String a = values.get("a");
			String b = values.get("b");
			// Shows the stored digits after the IP prefix, e.g. a "5" and b "4" display as IP54.
			ipRatingControl.setValue( "IP" + a + b);
			// Kept as the current digits, so a later change of another control stores them again.
			selectedIpRatingA = a;
			selectedIpRatingB = b;
		}
		addView(ipRatingView);

		for(int i =0;i<checkboxControls.size();i++)
		{
			SingleCheckBox vcheckboxControl = checkboxControls.get(i);
			RelativeLayout vcheckboxView = vcheckboxControl.draw();
			addView(vcheckboxView);
		}
		ipRatingView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{

				// Clears the previous overlay's children and drops the reference before building a
				// new picker.
				if (customDoublePickerOverLay != null)
				{
					customDoublePickerOverLay.removeAllViews();
					customDoublePickerOverLay = null;
				}

				// Positions stay -1 when no IP rating is stored. Otherwise they are looked up from
				// the stored digits, and an unknown digit also gives -1.
				int selectedItemLeft = -1;
				int selectedItemRight = -1;

				HashMap<String, Object> filter =  LoudspeakerFilter.getInstance().getEnvironmentFilter();
				if (filter != null && filter.containsKey(ipratingFilterKey))
				{
					HashMap<String,String> values = (HashMap<String,String >) filter.get(ipratingFilterKey);

					String a = values.get("a");
					selectedItemLeft = getIPRatingPosition(a);

					String b = values.get("b");
					selectedItemRight = getIPRatingPosition(b);
				}	
				customDoublePickerOverLay = new CustomDoublePickerOverLay(activity, EnvironmentsUI.this, ipratingFilterValues, selectedItemLeft, selectedItemRight);

				// Adds the overlay on top of the activity's content at full size, then plays the
				// R.anim.bt animation on it.
				activity.addContentView(customDoublePickerOverLay, new LinearLayout.LayoutParams( new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));            	
				Utils.playAnim(activity, customDoublePickerOverLay, R.anim.bt);
			}
		});
	}

	/**
	 * Called when the switch is toggled: only the active flag changes, and the stored filter map
	 * is kept.
	 */
	@Override
	public void filterChanged() {
		LoudspeakerFilter.getInstance().setEnvironmentFilterActive(topSwitchControl.isSelected());
		applyFilter();
	}

	private void applyFilter() {
		delegate.filterChanged();
	}

	/**
	 * Picker callback with both chosen positions. is_hide decides between closing the overlay and
	 * taking the new digits, and either path ends in filterValuesChanged.
	 */
	@Override
	public void done(int list1_pos, int list2_pos, boolean is_hide)
	{
		// Closing keeps the current digits, yet the call below still re-stores them and turns the
		// switch on.
		if (is_hide)
		{
			customDoublePickerOverLay.removeAllViews();
			customDoublePickerOverLay = null;
		}
		else
		{
			// Negative positions are clamped to 0, so the array lookups below stay in range.
			if (list1_pos < 0)
			{
				list1_pos = 0;
			}

			if (list2_pos < 0)
			{
				list2_pos = 0;
			}

			selectedIpRatingA = ipratingFilterValues[list1_pos];
			selectedIpRatingB = ipratingFilterValues[list2_pos];

			ipRatingControl.setValue("IP" + ipratingFilterValues[list1_pos] + ipratingFilterValues[list2_pos]);
			// The row is selected only if at least one position is above 0. Example: positions -1
			// and 3 clamp to 0 and 3, show IPx2 and select the row; positions 0 and 0 show IPxx
			// and deselect it.
			if (list1_pos <= 0 && list2_pos <= 0)
				ipRatingControl.setSelected(false);
			else
				ipRatingControl.setSelected(true);
		}
		filterValuesChanged(this);
	}
	/**
	 * Resets the controls and clears the IP digits, so the next filterValuesChanged leaves out the
	 * iprating entry. Nothing is stored or notified here.
	 */
	public void reset() {
		topSwitchControl.reset();  
		en54filterCheckbox.reset();
		ipRatingControl.reset();
		for(int i =0;i<checkboxControls.size();i++)
		{
			SingleCheckBox checkboxControl = checkboxControls.get(i);
			checkboxControl.reset();
		}
		selectedIpRatingA = null;
		selectedIpRatingB = null;
	}        	

	@Override
	public void filterValuesChanged(final Object sender) 
	{		
		// Any change turns the switch on, matching the active flag stored below.
		topSwitchControl.setSelected(true);

		// run() is called directly, not start(), so this body runs synchronously on the calling
		// thread.
		new Thread()
		{
			public synchronized void run()
			{
				HashMap<String,Object> environmentFilter = new HashMap<String, Object>();
				environmentFilter.clear();

				// Each control writes into this one map: EN54 first, then the IP rating, then the
				// eight checkboxes.
				en54filterCheckbox.populateFilter(environmentFilter);

				if (selectedIpRatingA != null || selectedIpRatingB != null)
				{
					HashMap<String,Object> ip_rating = new HashMap<String,Object>();
					ip_rating.put("a", String.valueOf( selectedIpRatingA ));
					ip_rating.put("b", String.valueOf( selectedIpRatingB ));

					int selectedItemLeft = getIPRatingPosition(selectedIpRatingA);
					int selectedItemRight = getIPRatingPosition(selectedIpRatingB);

					// The rating is kept only if some digit maps above position 0. Example: IPx4
					// gives positions 0 and 5 and is stored. IPxx gives 0 and 0 and is left out,
					// so the next draw shows the row unselected.
					if (selectedItemLeft > 0 || selectedItemRight > 0)
						environmentFilter.put(ipratingFilterKey, ip_rating);
				}

				for(int i =0;i<checkboxControls.size();i++)
				{
					SingleCheckBox checkboxControl = checkboxControls.get(i);
					checkboxControl.populateFilter(environmentFilter);
				}


				Log.d("ENVIRONMENT_UI", "####################################################################");   
				for (String key : environmentFilter.keySet())
					Log.d("ENVIRONMENT_UI", key + ":" + environmentFilter.get(key));
				Log.d("ENVIRONMENT_UI", "####################################################################");


				LoudspeakerFilter.getInstance().setEnvironmentFilterActive(true);
				// Replaces the whole stored environment filter, so any key not added above is
				// dropped.
				LoudspeakerFilter.getInstance().setEnvironmentFilter(environmentFilter);
				// On the UI thread the runnable runs at once; from any other thread it is queued.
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
