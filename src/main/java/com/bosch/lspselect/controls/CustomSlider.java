/*
 * Draws a two-knob range slider from an inflated layout and lets the user drag the knob under
 * their finger along a horizontal track. Knob bounds and the track width in pixels are only
 * computed in a runnable posted after measurement, so start values must be set before that
 * runnable runs. Each drag step moves the chosen knob and stretches the active trackpath to it. It
 * then reports both knob positions to the delegate as fractions, and releasing a knob calls the
 * delegate's endDrag. Knob.move recomputes the on/off state of both knobs and the trackpath
 * together, so the three images always change as one.
 */
package com.bosch.lspselect.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bosch.lspselect.R;

public class CustomSlider extends LinearLayout {

	private boolean isLogarithmic;

	private RelativeLayout component;
	private ImageView bar;
	private Knob leftKnob;
	private Knob rightKnob;
	private Trackpath trackpathActive;
	private Trackpath trackpathBackground;

	/**
	 * Fractions in 0..1, turned into pixel positions only inside the posted layout runnable.
	 */
	private float leftStartValue;
	private float rightStartValue;
	/**
	 * When true, the right knob's fraction spans the whole trackpath and the knob-collision check
	 * is skipped.
	 */
	private boolean leftDisabled;

	private Context context;

	private CustomSliderDelegate delegate;

	private boolean dragging;

	/**
	 * Knob picked on ACTION_DOWN; only meaningful while dragging is true.
	 */
	private Knob selectedKnob;
	private int widthOfBar;
	private int heightOfBar;
	private int widthOfKnob;
	private int widthOfTrackpath;
	private int radiusOfKnob;

	/**
	 * Pixel limits for knob centers, all zero until the posted layout runnable has run.
	 */
	private int maxXRightKnob;
	private int maxXLeftKnob;
	private int minXRightKnob;
	private int minXLeftKnob;

	public CustomSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomSlider(Context context) {
		super(context);
		init(context);
	}

	public void setDelegate(CustomSliderDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Has effect only if called before the posted layout runnable reads these fields.
	 */
	public void setStartValues(float left, float right) {
		this.leftStartValue = left;
		this.rightStartValue = right;
	}

	/**
	 * Needs init to have created leftKnob; after this, Knob.move ignores the left knob, so it
	 * stays where it is.
	 */
	public void disableLeft() {
		leftDisabled = true;
		leftKnob.disable();		
		minXRightKnob = minXLeftKnob;
	}

	private void init(Context context) {
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component = (RelativeLayout) inflater.inflate(R.layout.customslider, null, false);

		bar = (ImageView) component.findViewById(R.id.slider_background);

		ImageView leftKnobIV = (ImageView) component.findViewById(R.id.slider_left_knob);
		leftKnob = new Knob(leftKnobIV, true);

		ImageView rightKnobIV = (ImageView) component.findViewById(R.id.slider_right_knob);
		rightKnob = new Knob(rightKnobIV, false);

		ImageView trackpathActiveIV = (ImageView) component.findViewById(R.id.slider_trackpath_active);
		trackpathActive = new Trackpath(trackpathActiveIV);

		ImageView trackpathBackgroundIV = (ImageView) component.findViewById(R.id.slider_trackpath);
		trackpathBackground = new Trackpath(trackpathBackgroundIV);

		addView(component);
		setOrientation(LinearLayout.VERTICAL);

		// Sizes are only known after layout, so the geometry is computed once the view has been measured
		post(new Runnable() {

			@Override
			public void run() {
				widthOfKnob = leftKnob.image.getMeasuredWidth();
				radiusOfKnob = widthOfKnob / 2;
				widthOfBar = bar.getMeasuredWidth();
				heightOfBar = bar.getMeasuredHeight();

				// Example: a bar 300 wide and 20 high with a 30-wide knob gives minXLeft 10,
				// minXRight 40, maxXRight 290, maxXLeft 260 and a trackpath width of 280.
				minXLeftKnob = heightOfBar / 2;
				minXRightKnob = minXLeftKnob + widthOfKnob;
				maxXRightKnob = widthOfBar - (heightOfBar / 2);			
				maxXLeftKnob = maxXRightKnob - widthOfKnob;

				widthOfTrackpath = maxXRightKnob - minXLeftKnob;

				trackpathBackground.size(minXLeftKnob, maxXRightKnob);
				trackpathActive.size(minXLeftKnob,maxXRightKnob);
				trackpathActive.activate(false);

				leftKnob.init(minXLeftKnob);
				leftKnob.activate(false);

				rightKnob.init(maxXRightKnob);
				rightKnob.activate(false);

				int leftStartX = getLeftKnobX(leftStartValue);
				int rightStartX = getRightKnobX(rightStartValue);

				leftKnob.move(leftStartX);
				rightKnob.move(rightStartX);

				trackpathActive.size(leftStartX, rightStartX);
			}
		});
	}

	/**
	 * Maps a fraction to a left-knob center; with the example sizes, 0.5 gives (280-30)*0.5+10 =
	 * 135.
	 */
	public int getLeftKnobX(float value) {		
		return (int)((widthOfTrackpath - widthOfKnob) * value) + minXLeftKnob;
	}

	/**
	 * With the left knob disabled the right knob uses the full trackpath from minXLeftKnob, so 0.5
	 * gives 280*0.5+10 = 150 instead of 165.
	 */
	public int getRightKnobX(float value) {

		if (leftDisabled) {
			return (int)(widthOfTrackpath * value) + minXLeftKnob;
		}

		return (int)((widthOfTrackpath - widthOfKnob) * value) + minXRightKnob;
	}

	/**
	 * Inverse of getLeftKnobX, read from the stored knob center rather than the laid-out view.
	 */
	public float getLeftKnobValue() {
		return (float)(leftKnob.getCenterX() - minXLeftKnob) / (widthOfTrackpath - widthOfKnob);
	}

	/**
	 * Inverse of getRightKnobX; with the example sizes, a right knob at 290 gives (290-40)/250 =
	 * 1.0.
	 */
	public float getRightKnobValue() {
		if (leftDisabled) {
			return (float)(rightKnob.getCenterX() - minXLeftKnob) / (widthOfTrackpath);
		}
		return (float)(rightKnob.getCenterX() - minXRightKnob) / (widthOfTrackpath - widthOfKnob);
	}

	/**
	 * Takes pixel centers, not fractions, and sends no delegate callback.
	 */
	public void set(int min, int max) {
		leftKnob.move(min);
		rightKnob.move(max);
		trackpathActive.size(min, max);
	}

	/**
	 * Puts both knobs at their outer limits; a disabled left knob stays put because Knob.move
	 * ignores it.
	 */
	public void reset() {
		leftKnob.move(minXLeftKnob);
		rightKnob.move(maxXRightKnob);
		trackpathActive.size(minXLeftKnob, maxXRightKnob);
	}	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int eventaction = event.getAction();
		int touchX = (int)event.getX();

		switch (eventaction) {

		case MotionEvent.ACTION_DOWN:
			handleStartDrag(touchX);
			break;

		case MotionEvent.ACTION_MOVE:
			handleDrag(touchX);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			handleEndDrag(touchX);
			break;

		default:
			break;
		}

		return true;
	}

	public void setLogarithmic(boolean isLogarithmic) {
		this.isLogarithmic = isLogarithmic;
	}

	/**
	 * A touch that misses both knobs leaves dragging false, so the moves and release that follow
	 * do nothing.
	 */
	private void handleStartDrag(int touchX) {
		selectedKnob = getTouchedKnob(touchX);
		if (selectedKnob != null) {
			dragging = true;
			applyDrag(touchX);
		}
	}

	private void handleDrag(int touchX) {
		if (dragging) {
			applyDrag(touchX);
		}
	}

	private void handleEndDrag(int touchX) {
		if (dragging) {
			dragging = false;
			// Moving in place re-runs activate, so the knobs drop the drag-only image.
			selectedKnob.move(selectedKnob.getCenterX());

			// Fires only for a drag that began on a knob; the delegate must be set by then.
			delegate.endDrag();
		}
	}

	/**
	 * Clamping against the other knob comes first and the border clamp second, so the border wins
	 * when the two disagree. The knob and trackpath are updated before the values are read,
	 * because the values come from the knob centers.
	 */
	private void applyDrag(int touchX) {
		// Checking for the collisions

		int pos = touchX;
		pos = preventCollisionBetweenKnobs(pos);
		pos = preventCollisionWithBorder(pos);

		selectedKnob.move(pos);
		trackpathActive.resize(pos);

		float leftValue = getLeftKnobValue();
		float rightValue = getRightKnobValue();

		delegate.valuesChanged(leftValue, rightValue);
	}

	private int preventCollisionWithBorder(int x) {
		if (x < minXLeftKnob) {
			return minXLeftKnob;

		} else if (x > maxXRightKnob) {
			return maxXRightKnob;

		} else {
			return x;
		}
	}

	/**
	 * Keeps the left knob's center at least a radius left of the right knob's laid-out left edge,
	 * and the right knob's center a radius right of the left knob's right edge. Example: right
	 * knob left edge 200, radius 15, touch at 190 gives a left knob center of 185.
	 */
	private int preventCollisionBetweenKnobs(int x) {
		if (leftDisabled) {
			return x;
		}

		if (selectedKnob == leftKnob) {
			if (x + radiusOfKnob > rightKnob.getLeft()) {
				x = rightKnob.getLeft() - radiusOfKnob;
			}

		} else {
			if (x - radiusOfKnob < leftKnob.getRight()) {
				x = leftKnob.getRight() + radiusOfKnob;
			}
		}

		return x;
	}

	/**
	 * The left hit zone runs a full knob width left of center but only a radius to the right; the
	 * right zone runs a full width both ways. The left knob is tested first, so where the zones
	 * overlap it wins. Returns null when the touch hits neither knob.
	 */
	private Knob getTouchedKnob(int x) {
		// Check left knob

		if (!leftDisabled) {
			int leftXcenter = leftKnob.getCenterX();

			if ((x <= leftXcenter && x >= leftXcenter - widthOfKnob) || (x >= leftXcenter && x <= leftXcenter + radiusOfKnob)) {
				return leftKnob;
			}
		}

		// Check right knob
		int rightXcenter = rightKnob.getCenterX();

		return ((x <= rightXcenter && x >= rightXcenter - widthOfKnob) || (x >= rightXcenter && x <= rightXcenter + widthOfKnob)) ? rightKnob : null;
	}

	/**
	 * Places its image with a left margin so the image's center sits at the given x; currentX
	 * holds that center.
	 */
	private class Knob {

		private int currentX;
		private final boolean isLeftKnob;
		private boolean disabled;
		public final ImageView image;

		public Knob(ImageView image, boolean isLeftKnob) {
			this.image = image;
			this.isLeftKnob = isLeftKnob;
		}

		public void disable() {
			this.disabled = true;
			image.setVisibility(View.INVISIBLE);
		}

		/**
		 * Sets the position only, without the disabled check or any image change.
		 */
		public void init(int x) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(image.getLayoutParams());
			lp.leftMargin = x - widthOfKnob / 2;
			lp.topMargin = image.getTop();
			image.setLayoutParams(lp);	
			currentX = x;	
		}

		/**
		 * For a disabled left knob this returns before anything changes, currentX included.
		 */
		public void move(int x) {
			if (isLeftKnob && disabled) {
				return;
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(image.getLayoutParams());
			lp.leftMargin = x - widthOfKnob / 2;
			lp.topMargin = image.getTop();
			image.setLayoutParams(lp);	

			boolean leftKnobActivated;
			boolean rightKnobActivated;

			// Uses the new x for this knob and the stored center for the other. If either knob is
			// off its outer limit, both knobs and the trackpath show as active.
			if (isLeftKnob) {
				leftKnobActivated = x > minXLeftKnob;
				rightKnobActivated = rightKnob.getCenterX() < maxXRightKnob;

			} else {			
				leftKnobActivated = leftKnob.getCenterX() > minXLeftKnob;
				rightKnobActivated = x < maxXRightKnob;
			}

			leftKnob.activate(leftKnobActivated || rightKnobActivated);
			rightKnob.activate(leftKnobActivated || rightKnobActivated);
			trackpathActive.activate(leftKnobActivated || rightKnobActivated);

			currentX = x;
		}

		public int getCenterX() {
			return currentX;
		}

		/**
		 * getLeft and getRight come from the last layout pass, so they can lag behind margins just
		 * set in move, unlike getCenterX.
		 */
		public int getLeft() {
			return image.getLeft();
		}		

		public int getRight() {
			return image.getRight();
		}

		/**
		 * Three images: off when both knobs rest at their limits, the active image while dragging,
		 * and the normal image otherwise.
		 */
		public void activate(boolean activated) {
			if (activated) {
				if (dragging) {
					image.setImageResource(R.drawable.doubleslidertrackimageactive);

				} else {
					image.setImageResource(R.drawable.doubleslidertrackimagenormal);
				}
			} else {
				image.setImageResource(R.drawable.doubleslidertrackimageoff);
			}
		}
	}

	/**
	 * An image stretched between a left margin and a right margin, where the right margin is the
	 * bar width minus the right x.
	 */
	private class Trackpath {

		public final ImageView image;

		public Trackpath(ImageView image) {
			this.image = image;
		}

		/**
		 * Keeps the other knob's end fixed at its center, found from its laid-out edge plus or
		 * minus half a knob, and moves the selected end to x. Example: bar 300 with the right knob
		 * dragged to 200 gives a right margin of 100.
		 */
		public void resize(int x) {
			int top = image.getTop();
			int left, right;

			if (selectedKnob == rightKnob) {
				left = leftKnob.getLeft() + widthOfKnob / 2;
				right = widthOfBar - x;

			} else {
				left = x;
				right = widthOfBar - (rightKnob.getRight() - widthOfKnob / 2);
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(image.getLayoutParams());
			lp.leftMargin = left;
			lp.topMargin = top;
			lp.rightMargin = right;
			image.setLayoutParams(lp);
		}

		/**
		 * Left and right are pixel x positions; right 290 on a 300-wide bar gives a right margin
		 * of 10.
		 */
		public void size(int left, int right) {
			int top = image.getTop();

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(image.getLayoutParams());
			lp.leftMargin = left;
			lp.topMargin = top;
			lp.rightMargin = widthOfBar - right;
			image.setLayoutParams(lp);
		}

		/**
		 * Always changes the active trackpath's image, whichever instance this is called on.
		 */
		public void activate(boolean activate) {
			if (activate) {
				trackpathActive.image.setImageResource(R.drawable.slidertrackpathbackgroundactive);

			} else {
				trackpathActive.image.setImageResource(R.drawable.slidertrackpathbackgroundoff);
			}
		}		
	}
}
