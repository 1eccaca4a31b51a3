/*
 * Shows an IP rating row with an icon and a value label. Deselecting switches to the off icon,
 * shows the "not set" text and clears the stored value, while selecting only switches the icon.
 * draw must run before setSelected or setValue, because they use the views it inflates.
 */
package com.bosch.lspselect.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.lspselect.R;

public class IPRatingControl {

	private final Context context;

	private RelativeLayout component;
	private ImageView iconIV;
	private TextView valueTV;

	private boolean selected;
	/**
	 * Null until setValue is called or the control is deselected, which sets it to an empty
	 * string.
	 */
	private String value;

	public IPRatingControl(Context context) {
		this.context = context;
	}

	public RelativeLayout draw() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (component == null) {
			component = (RelativeLayout) inflater.inflate(R.layout.filter_item_iprating, null, false);

			iconIV = (ImageView) component.findViewById(R.id.iprating_icon);
			valueTV = (TextView) component.findViewById(R.id.iprating_value);			

			valueTV.setText(R.string.not_set);
		}		

		return component;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;

		if (selected) {
			iconIV.setImageResource(R.drawable.filter_icon_iprating);

		} else {
			valueTV.setText(R.string.not_set);
			iconIV.setImageResource(R.drawable.filter_icon_iprating_off);

			value = "";
		}
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Does not change the selected state, so the caller must set it separately.
	 */
	public void setValue(String value) {
		this.value = value;
		valueTV.setText(value);
	}

	public String getValue() {
		return value;
	}

	public void reset() {
		setSelected(false);
	}
}
