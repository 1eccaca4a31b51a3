package com.bosch.lspselect.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.bosch.lspselect.LoudspeakerDetailActivity;

/**
 * The detail screen's scroll view. It records its scroll position so that the screen can restore
 * it after a rebuild.
 */
public class ObservableScrollView extends ScrollView {

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		LoudspeakerDetailActivity.scrollView1_posX = x;
		LoudspeakerDetailActivity.scrollView1_posY = y;
	}
}
