/*
 * Draws a numeric badge in the upper-right part of the canvas clip: a rounded rectangle with a
 * border and the badge text on top. Each draw builds its own Paint and ignores the one passed in.
 * It fills the outer rounded rectangle with the border color, then the inner one with the shape
 * color, so a ring mBorderWidth wide shows around the fill. onResize records the size the owning
 * drawable gives, rect() exposes it, and clone gives the copy its own bounding rectangle.
 */
package com.bosch.lspselect.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class BadgeValueShape extends Shape 
{
	private RectF mOuterOval;
    private RectF mInnerOval;
    private RectF mBoundingRect = new RectF();
    private Rect mBadgeValueBounds;
    private String mBadgeValue;
    private int mBorderWidth;
    private int mBorderColor;
    private int mShapeColor;
    private int mTextColor;
    
    public BadgeValueShape(int _BorderWidth,int _BorderColor,int _ShapeColor,int _TextColor,String _BadgeValue)
    {
    	mBorderWidth=_BorderWidth;
    	mBorderColor=_BorderColor;
    	mShapeColor=_ShapeColor;
    	mTextColor=_TextColor;
    	mBadgeValue=_BadgeValue;
    }
    
	@Override
	public void draw(Canvas canvas, Paint paint) 
	{
		Rect clipBounds=canvas.getClipBounds();
		
		// Text is measured at size 10 with a new Paint each call, so the badge size depends only
		// on the string and the border width.
		mBadgeValueBounds = new Rect();
        Paint _paint = new Paint();
        _paint.setStyle(Paint.Style.FILL);
        _paint.setTextSize(10);
        _paint.setTextAlign(Paint.Align.CENTER);
        _paint.getTextBounds(mBadgeValue, 0, mBadgeValue.length(), mBadgeValueBounds);
		
        // The center sits at 1.5 times the clip's center x and half its center y; for a 0..100
        // square clip that is (75, 25).
        int Center_X=clipBounds.centerX()+clipBounds.centerX()/2;
        int Center_Y=clipBounds.centerY()-clipBounds.centerY()/2;
        // Halving the text size rounds up: a width of 15 gives 7 + 1 = 8, so the box never ends up
        // narrower than the text.
        int remW=mBadgeValueBounds.width()%2;
    	int remH=mBadgeValueBounds.height()%2;
    	int Width=(mBadgeValueBounds.width()/2)+remW;
    	int Height=(mBadgeValueBounds.height()/2)+remH;
    	
    	
    	// A 2-pixel pad on each side; with center x 75 and half width 8 the box spans 65 to 85
    	// before the border is added.
    	int left=Center_X-(Width+2);
    	int top=Center_Y-(Height+2);
		int right=Center_X+(Width+2);
		int bottom=Center_Y+(Height+2);
    	
		// The outer box grows by twice the border and the inner box by one border, so the inner
		// fill leaves a ring mBorderWidth wide.
		mOuterOval = new RectF(left-(mBorderWidth*2),
                (top-(mBorderWidth*2)),
                right+(mBorderWidth*2),
                bottom+(mBorderWidth*2));
        mInnerOval = new RectF(left-mBorderWidth,
                (top-mBorderWidth),
                right+mBorderWidth,
                bottom+mBorderWidth);
		
		
		_paint.setColor(mBorderColor);
        canvas.drawRoundRect(mOuterOval,6, 6, _paint);
        
        _paint.setColor(mShapeColor);
        canvas.drawRoundRect(mInnerOval,6, 6, _paint);
        
        _paint.setColor(mTextColor);
        // With center alignment the x is the text's middle, shifted left by the odd-width
        // remainder; the baseline is Center_Y + Height, the bottom edge of the unpadded text box.
        canvas.drawText(mBadgeValue, Center_X-remW, Center_Y+Height, _paint);
	}

	@Override
    protected void onResize(float width, float height) 
	{
        mBoundingRect.set(0, 0, width, height);
    }
	
	protected final RectF rect() 
	{
        return mBoundingRect;
    }
	@Override 
    public BadgeValueShape clone() throws CloneNotSupportedException 
	{
		BadgeValueShape shape = (BadgeValueShape) super.clone();
        // The copy gets its own RectF so that onResize on one shape does not move the other.
        shape.mBoundingRect = new RectF(mBoundingRect);
        return shape;
    }	
}
