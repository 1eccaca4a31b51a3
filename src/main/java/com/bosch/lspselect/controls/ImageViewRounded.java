/*
 * Clips everything the image view draws to a rectangle with rounded corners that covers the whole
 * view, so the image inside shows rounded corners.
 */
package com.bosch.lspselect.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * ImageView that draws its image clipped to a rectangle with rounded corners.
 */
public class ImageViewRounded extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public ImageViewRounded(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is 8 dp in pixels; on a density-2 screen that is 16 px.
		float radius = 8 * getResources().getDisplayMetrics().density;
		bounds.set(0, 0, getWidth(), getHeight());
		// The path is reused across draws, so it is reset first; without this, each draw would add
		// another rectangle to it.
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
