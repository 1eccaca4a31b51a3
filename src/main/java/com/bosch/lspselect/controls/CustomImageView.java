/*
 * ImageView that always measures to a fixed mWidth by mHeight and remembers a default, a selected
 * and a transition image, given either as resource ids or as drawables. Each setter stores its
 * image and shows it at once. The default and transition setters clear mSelected, the selected
 * setters set it, and isSelected reports that flag. setBadgeValue draws a BadgeValueShape over the
 * image for a positive number. startTransition and the badge need the context and size that the
 * sized constructors or drawCustomImage set. The one-argument constructor leaves them unset.
 */
package com.bosch.lspselect.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class CustomImageView extends ImageView
{
	private Context mContext;
	
	private int mHeight;
    private int mWidth;
    
    int mDefaultImage;
    int mSelectedImage;
    int mTransitionImage;
    Drawable mDefaultImageDrawable;
    Drawable mSelectedImageDrawable;
    
    /**
     * Tracks which image is shown; it is reported by isSelected in place of the View's own
     * selection state.
     */
    private boolean mSelected=false;
    
    boolean mRenderBadgeValue;
    String mBadgeValue;
    ShapeDrawable mBadgeValueBox;
    
    /**
     * Calls requestLayout so onMeasure reports the new size. A badge built earlier keeps the
     * bounds it was given when it was created.
     */
    public void SetWidthHeight(int _width,int _height)
    {
    	mWidth=_width;
    	mHeight=_height;
        requestLayout();
        invalidate();
    }
    
    public int getDefaultImage()
    {
    	return mDefaultImage;
    }
    
    public Drawable getDefaultImageDrawable()
    {
    	return mDefaultImageDrawable;
    }
    
    /**
     * Showing the default image counts as not selected; the setters below keep the same rule for
     * each image kind.
     */
    public void setDefaultImage(int _DefaultImage)
    {
    	mSelected=false;
    	mDefaultImage=_DefaultImage;
    	setImageResource(_DefaultImage);
    }
    
    public void setDefaultImageDrawable(Drawable _DefaultImage)
    {
    	mSelected=false;
    	mDefaultImageDrawable=_DefaultImage;
    	setImageDrawable(_DefaultImage);
    }
    
    public int getTransitionImage()
    {
    	return mTransitionImage;
    }
    
    public void setTransitionImage(int _TransitionImage)
    {
    	mSelected=false;
    	mTransitionImage=_TransitionImage;
        setImageResource(_TransitionImage);
    }
    
    public int getSelectedImage()
    {
    	return mSelectedImage;
    }
    
    public Drawable getSelectedImageDrawable()
    {
    	return mSelectedImageDrawable;
    }
    
    public void setSelectedImage(int _SelectedImage)
    {
    	mSelected=true;
    	mSelectedImage=_SelectedImage;
        setImageResource(_SelectedImage);
    }
    
    public void setSelectedImageDrawable(Drawable _SelectedImage)
    {
    	mSelected=true;
    	mSelectedImageDrawable=_SelectedImage;
        setImageDrawable(_SelectedImage);
    }
    
    /**
     * Stores both images but shows only the default, so the view starts unselected.
     */
    public void SetDefaultAndSelectedImage(int _DefaultImage,int _SelectedImage)
    {
    	mSelected=false;
    	mDefaultImage=_DefaultImage;
    	mSelectedImage=_SelectedImage;
    	setImageResource(_DefaultImage);
    }
    
    public void SetDefaultAndSelectedImageDrawable(Drawable _DefaultImage,Drawable _SelectedImage)
    {
    	mSelected=false;
    	mDefaultImageDrawable=_DefaultImage;
    	mSelectedImageDrawable=_SelectedImage;
    	setImageDrawable(_DefaultImage);
    }    
    
    public String getBadgeValue()
    {
    	return mBadgeValue;
    }
    
    /**
     * A positive number such as "3" builds a new badge box and redraws. Zero or a negative number
     * only clears the render flag and does not invalidate. A non-number such as "abc", or null,
     * throws NumberFormatException inside parseInt; it is swallowed, so nothing changes.
     */
    public void setBadgeValue(String _BadgeValue)
    {
    	try 
    	{
    		Integer tmp= Integer.parseInt(_BadgeValue);
        	if (tmp>0)
        	{
        		mBadgeValue=_BadgeValue;
        		CreateBox_BadgeValue();
        		mRenderBadgeValue=true;
        		invalidate();
        	}
        	else
        	{
        		mBadgeValue=_BadgeValue;
        		mRenderBadgeValue=false;
        	}			
		} 
    	catch (NumberFormatException e)
    	{
		}
    }
    
    
    /**
     * The resource must be a TransitionDrawable or the cast throws. It crossfades over 2000 ms and
     * needs mContext, which is null after the one-argument constructor.
     */
    public void startTransition(int TransitionResourceID)
    {
    	Resources res = mContext.getResources();
    	TransitionDrawable transition = (TransitionDrawable) res.getDrawable(TransitionResourceID);
    	setImageDrawable(transition);
    	transition.startTransition(2000); 
    }
        
    private void CreateBox_BadgeValue()
    {	
    	// Border width 1, white border, red fill and white text.
    	mBadgeValueBox=new ShapeDrawable(new BadgeValueShape(1,Color.WHITE,Color.RED,Color.WHITE,mBadgeValue));
    	// Bounds cover the whole view at the current mWidth and mHeight; the shape then places the
    	// badge in the upper-right part of the clip.
    	mBadgeValueBox.setBounds(0,0,mWidth,mHeight);
    }
    
    
    /**
     * Sets the same state as the four-argument constructor, which lets a view built with the
     * one-argument constructor gain its context, size and image later.
     */
    public void drawCustomImage (Context context, int width, int height, int defaultImage)
    {
    	mContext=context;
    	mWidth=width;
    	mHeight=height;
    	mDefaultImage=defaultImage;
    	setImageResource(defaultImage);
    }
    
    /**
     * Leaves mWidth and mHeight at 0, so the view measures to 0 by 0 until SetWidthHeight or
     * drawCustomImage sets a size.
     */
    public CustomImageView(Context context) 
    {
        super(context);
        mSelected=false;
    }
    
    public CustomImageView(Context context,int width,int height,int defaultImage) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    	mDefaultImage=defaultImage;
        setImageResource(defaultImage);
        mSelected=false;
    }
    
    public CustomImageView(Context context,int width,int height,Drawable defaultImage) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    	mDefaultImageDrawable=defaultImage;
        setImageDrawable(defaultImage);
        mSelected=false;
    }    
    
    public CustomImageView(Context context,int width,int height) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
       	mSelected=false;
    }
    
    public CustomImageView(Context context,int width,int height,int defaultImage,int selectedImage) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    	mDefaultImage=defaultImage;
    	mSelectedImage=selectedImage;
        setImageResource(defaultImage);
        mSelected=false;
    }
    
    public CustomImageView(Context context,int width,int height,Drawable defaultImage,Drawable selectedImage) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    	mDefaultImageDrawable=defaultImage;
    	mSelectedImageDrawable=selectedImage;
        setImageDrawable(defaultImage);
        mSelected=false;
    }
    
    public CustomImageView(Context context,int width,int height,int defaultImage,int selectedImage, int transitionImage) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    	mDefaultImage=defaultImage;
    	mSelectedImage=selectedImage;
    	mTransitionImage=transitionImage;
        setImageResource(defaultImage);
        mSelected=false;
    }
        
    @Override
    public boolean isSelected()
    {
    	return mSelected;
    }
   
    @Override
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        // Drawn after the image so the badge lies on top; mBadgeValueBox is only non-null once a
        // positive value has been set.
        if (mRenderBadgeValue==true) mBadgeValueBox.draw(canvas);
    }
    
    @Override
    protected boolean setFrame(int l, int t, int r, int b)
    {
    	boolean result=super.setFrame(l, t, r, b);
    	return result;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The super call still runs, but its result is replaced; the specs from the parent are
        // never used for the final size.
        setMeasuredDimension(mWidth,mHeight);
    }
}
