/*
 * Horizontal progress bar made from an inflated layout holding one bar image. After the first
 * layout pass a posted runnable records the image's width as the full width, along with its
 * starting margins. It then shows startValue. setValue turns a 0..1 fraction into pixels and
 * narrows the bar by enlarging its right margin. setStartValue only has an effect if it is called
 * before the posted init runs. Before that, maxWidth is 0.
 */
package com.bosch.lspselect.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bosch.lspselect.R;

public class CustomProgressBar extends LinearLayout {

	private Context context;
	private RelativeLayout component;
	private Bar bar;
	private int maxWidth;
	private int startLeftMargin;
	private int startRightMargin;
	private float startValue;

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomProgressBar(Context context) {
		super(context);
		init(context);
	}
	
	public void setStartValue(float value) {
		startValue = value;
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component = (RelativeLayout) li.inflate(R.layout.customprogressbar, null, false);
		ImageView barIV = (ImageView) component.findViewById(R.id.progress_bar);
		bar = new Bar(barIV);
		this.addView(component);
		this.setOrientation(LinearLayout.VERTICAL);

		// Posted so that init runs after layout, when getWidth returns the bar's real width rather
		// than 0.
		this.post(new Runnable() {
			public void run() {
				init();
			}
		});
	}

	public void init() {
		maxWidth = bar.image.getWidth();
		startLeftMargin = ((RelativeLayout.LayoutParams) bar.image.getLayoutParams()).leftMargin;
		startRightMargin = ((RelativeLayout.LayoutParams) bar.image.getLayoutParams()).rightMargin;
		Log.d("PROGRESSBAR", maxWidth + " " + startRightMargin);
		// A start value of 0.5 with a 200-pixel bar gives startX 100.
		int startX = (int)(maxWidth*startValue);
		bar.size(startLeftMargin, startX);
	}

	public void setValue(float value) {
		// 0<=value<=1
		int newX = (int)(maxWidth*value);
		// Any nonzero value shows at least 16 pixels; with maxWidth 200 a value of 0.05 gives 10,
		// raised to 16. A value of exactly 0 stays at 0.
		if( newX<16 && value>0 ) newX=16;
		bar.size(startLeftMargin, newX);

	}

	private class Bar {
		public final ImageView image;

		public Bar(ImageView image) {
			this.image = image;
		}

		public void size(int x, int rightX) {
			int y = image.getTop();
			Log.d("FILTER", "RESIZE PROGRESSBAR x=" + x + " x2=" + rightX);
			// Copies the current params so the rules from the layout survive; only the margins are
			// changed.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(image.getLayoutParams());
			lp.leftMargin = x;
			// The top margin is taken from the image's current top, keeping its vertical place.
			lp.topMargin = y;
			// The right margin grows by the unfilled part, maxWidth - rightX; with maxWidth 200,
			// rightX 50 and a starting right margin of 10 it becomes 160.
			lp.rightMargin = maxWidth-rightX+startRightMargin;
			image.setLayoutParams(lp);
		}
	}
}
