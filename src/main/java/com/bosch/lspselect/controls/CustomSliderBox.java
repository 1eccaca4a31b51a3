/*
 * Builds one filter row around a CustomSlider: an icon, labels for the lower and upper value, and
 * a description. Slider fractions become integers within minValue..maxValue, either linearly or on
 * a fixed log scale, and are optionally rounded down to a snap step. Labels, colours and icon
 * update on every drag step, and the reload delegate is told only when a drag ends. populateFilter
 * then writes the range into a filter map if it is narrower than the full range. draw must run
 * before any value update or reset, because those touch the views it creates.
 */
package com.bosch.lspselect.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.filters.CommonUI;

import java.util.HashMap;

public class CustomSliderBox implements CustomSliderDelegate {

	private final String filterKey;
	/**
	 * Index 0 is the inactive icon and index 1 the active one, also used for the tooltip dialog.
	 */
	private final int[] icons;
	private final String description;
	private final int minValue;
	private final int maxValue;
	private final boolean leftDisabled;

	private final Context context;
	private final CommonUI.IReloadFilters delegate;

	private RelativeLayout component;
	private ImageView iconIV;
	private TextView leftValueTV;
	private TextView rightValueTV;
	private TextView tooltipTV;
	private FrameLayout sliderPanel;

	private CustomSlider slider;

	private int leftValue;
	private int rightValue;

	/**
	 * Stay zero when no start values were given; reset treats both being zero as having no start
	 * values.
	 */
	private int leftStartValue;
	private int rightStartValue;

	private String title;
	private String tooltip;

	private boolean logarithmic;

	private boolean snapping;
	private int snapValue;

	/**
	 * startValues holds [left, right] when present; null means the full minValue..maxValue range.
	 */
	public CustomSliderBox(Context context, String filter, int[] icons, String description, int minValue, int maxValue, int[] startValues, boolean leftDisabled, CommonUI.IReloadFilters delegate) {

		this.context = context;

		this.filterKey = filter;
		this.icons = icons;
		this.description = description;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.leftDisabled = leftDisabled;

		if (startValues == null) {
			leftValue = minValue;
			rightValue = maxValue;

		} else {
			leftValue = startValues[0];
			rightValue = startValues[1];

			leftStartValue = leftValue;
			rightStartValue = rightValue;
		}

		this.delegate = delegate;
	}

	public void setTooltip(String title, String tooltip) {
		this.title = title;
		this.tooltip = tooltip;
	}

	/**
	 * Inflates only on the first call; later calls return the same view.
	 */
	public RelativeLayout draw() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (component == null) {
			component = (RelativeLayout) inflater.inflate(R.layout.filter_item_slider, null, false);

			iconIV = (ImageView) component.findViewById(R.id.slider_icon);
			leftValueTV = (TextView) component.findViewById(R.id.slider_left_value);
			rightValueTV = (TextView) component.findViewById(R.id.slider_right_value);			
			tooltipTV = (TextView) component.findViewById(R.id.slider_tooltip);
			sliderPanel = (FrameLayout) component.findViewById(R.id.slider_panel);

			leftValueTV.setText(leftValue + "");
			rightValueTV.setText(rightValue + "");
			tooltipTV.setText(description);

			addSlider();
		}		

		return component;
	}

	/**
	 * Removing the old slider first lets reset rebuild it with fresh positions. Example: min 0,
	 * max 200, left value 50 gives a start fraction of 0.25.
	 */
	private void addSlider() {
		sliderPanel.removeView(slider);
		slider = new CustomSlider(context);
		slider.setDelegate(this);	

		if (leftDisabled) {
			slider.disableLeft();
			leftValueTV.setVisibility(View.GONE);
		}

		float leftStartValueFloat = (float)(leftValue - minValue) / (maxValue - minValue);
		float rightStartValueFloat = (float)(rightValue - minValue) / (maxValue - minValue);

		slider.setStartValues(leftStartValueFloat, rightStartValueFloat);

		updateValueColorAndIcon();

		sliderPanel.addView(slider);		
	}

	private void updateValueColorAndIcon() {
		if (!isActive()) {
			iconIV.setImageResource(icons[0]);
			leftValueTV.setTextColor(Color.parseColor("#808184"));
			rightValueTV.setTextColor(Color.parseColor("#808184"));

		} else {
			iconIV.setImageResource(icons[1]);
			leftValueTV.setTextColor(Color.parseColor("#013c6c"));
			rightValueTV.setTextColor(Color.parseColor("#013c6c"));
		}
	}

	/**
	 * Active means the range has been narrowed from either end.
	 */
	public boolean isActive() {
		return leftValue > minValue || rightValue < maxValue;
	}

	@Override
	public void valuesChanged(float newLeftValue, float newRightValue) {
		// Captured before the update so the tooltip appears only when the range goes from full to
		// narrowed.
		boolean wasActive = isActive();

		if (logarithmic) {
			float left = interpolateToLogarithmicValue(newLeftValue);
			float right = interpolateToLogarithmicValue(newRightValue);

			Log.d("CustomSliderBox", String.format("%s - %s == %s - %s", newLeftValue, newRightValue, left, right));

			leftValue = (int)left;
			rightValue = (int)right;			

		} else {
			// Example: min 10, max 110 and fraction 0.25 give 35; the cast truncates toward zero.
			leftValue = (int)((maxValue - minValue) * newLeftValue) + minValue;
			rightValue = (int)((maxValue - minValue) * newRightValue) + minValue;
		}

		// Rounds down to a multiple of snapValue, for example 37 with a step of 5 becomes 35; this
		// also applies to log-scale values.
		if (snapping) {
			leftValue = leftValue - (leftValue % snapValue);
			rightValue = rightValue - (rightValue % snapValue);
		}

		leftValueTV.setText(leftValue + "");
		rightValueTV.setText(rightValue + "");

		Log.d("SLIDER", "left="+ leftValue + " right" + rightValue);

		updateValueColorAndIcon();

		boolean isActive = isActive();
		if (!wasActive && isActive && tooltip != null) {
			showTooltip();
		}
	}

	@Override
	public void endDrag() {
		delegate.filterValuesChanged(this);
	}

	/**
	 * Interpolates linearly in log space, so 0 maps to LOG_SCALE_MIN, 1 maps to 350 and 0.5 maps
	 * to the geometric mean of the two bounds. minValue and maxValue play no part here.
	 */
	private float interpolateToLogarithmicValue(float sliderValue) {
		final double min = 0;
		final double max = 1;

		final double LOG_SCALE_MIN = 0.49998998641967773;
		final double LOG_SCALE_MAX = 350;

		final double minv = Math.log(LOG_SCALE_MIN);
		final double maxv = Math.log(LOG_SCALE_MAX);
		// calculate adjustment factor
		final double scale = (maxv - minv) / (max - min);

		return (float) Math.exp(minv + scale * (sliderValue - min));
	}

	public int getRightValue() {
		return rightValue;
	}

	public void showTooltip() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setTitle(title);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setMessage(tooltip);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setIcon(icons[1]);
		alertDialog.show();		
	}

	/**
	 * Adds an entry only when the range differs from the full range; the entry is a map with "min"
	 * and "max" keys.
	 */
	public void populateFilter(HashMap<String, Object> filter) {
		if (leftValue != minValue || rightValue != maxValue) {
			HashMap<String, Integer> minMax = new HashMap<String, Integer>();
			minMax.put("min", leftValue);
			minMax.put("max", rightValue);
			filter.put(filterKey, minMax);
		}
	}

	/**
	 * A soft reset restores the start values when any were given; a hard reset, or no start
	 * values, returns to the full range. The soft path rebuilds the slider, since start positions
	 * are only applied at layout time. The full-range path moves the existing knobs with
	 * slider.reset().
	 */
	public void reset(boolean hardReset) {
		Log.i("CustomSlider", "Right value:"+leftStartValue);
		Log.i("CustomSlider", "Right value:"+rightStartValue);
		if (!hardReset && (leftStartValue != 0 || rightStartValue != 0)) {
			leftValue = leftStartValue;
			rightValue = rightStartValue;

			leftValueTV.setText(leftValue + "");
			rightValueTV.setText(rightValue + "");

			// recreate the slider so its knobs and trackpath match the restored values
			addSlider();

		} else {
			leftValue = minValue;
			rightValue = maxValue;

			slider.reset();	

			leftValueTV.setText(leftValue + "");
			rightValueTV.setText(rightValue + "");

			updateValueColorAndIcon();
		}
	}

	public void setLogarithmic(boolean logarithmic) {
		this.logarithmic = logarithmic;		
	}

	/**
	 * The step must be nonzero, because the remainder in valuesChanged divides by it; nothing here
	 * turns snapping off again.
	 */
	public void setSnap(int value) {
		snapping = true;
		snapValue = value;
	}
}
