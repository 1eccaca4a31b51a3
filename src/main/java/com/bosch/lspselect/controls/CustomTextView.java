/*
 * A TextView with helpers that set HTML or plain black text and return this view wrapped in a new
 * horizontal LinearLayout. Each setMyText call adds this view to a fresh layout, so it can be
 * called only once per view, since a view may have only one parent.
 */
package com.bosch.lspselect.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomTextView extends TextView {

	public CustomTextView(Context ctx) {		
		super(ctx);
	}
	
	/**
	 * The text is parsed as HTML; mask 0x1 is Linkify.WEB_URLS, and LinkMovementMethod makes the
	 * links respond to taps.
	 */
	public void set(String text) {
		setText(Html.fromHtml(text));
        setAutoLinkMask(0x1);
        setLinksClickable(true);
        setMovementMethod(LinkMovementMethod.getInstance()) ;
	}
	
	public LinearLayout setMyText(String text) {

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		this.setText(text);
		this.setTextColor(Color.BLACK);	
		this.setLineSpacing(1, 1.1f);

		layout.addView(this);

		return (layout);
	}
	/**
	 * The drawable is not shown; it only sets the layout width to 90% of its minimum width, for
	 * example 200 gives 180.
	 */
	public LinearLayout setMyText(String text, Drawable img) {

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);		
		layout.setLayoutParams(new LinearLayout.LayoutParams(img.getMinimumWidth()*90/100, LinearLayout.LayoutParams.WRAP_CONTENT));

		this.setText(text);
		this.setTextColor(Color.BLACK);	
		this.setLineSpacing(1, 1.1f);

		layout.addView(this);

		return (layout);
	}
	
	public void size(int size) {
		this.setTextSize(size);
	}
}
