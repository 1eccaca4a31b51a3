/*
 * Rounded-image variant of the badge-capable image view, built on ImageViewRounded. It stores a
 * default, a selected and a transition image, as resource ids or as drawables, and each setter
 * shows its image at once. Unlike CustomImageView it keeps no selected flag, and every constructor
 * takes a size and the context. So startTransition and the badge sizing work whichever constructor
 * was used. The measured size is always mWidth by mHeight, and a positive badge value draws a
 * BadgeValueShape over the image.
 */
package com.bosch.lspselect.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.TransitionDrawable;

public class CustomImageViewRoundRec extends ImageViewRounded 
{
	private Context mContext;
	
	private int mHeight;
    private int mWidth;
    
    int mDefaultImage;
    int mSelectedImage;
    int mTransitionImage;
    Drawable mDefaultImageDrawable;
    Drawable mSelectedImageDrawable;
    
    
    boolean mRenderBadgeValue;
    String mBadgeValue;
    ShapeDrawable mBadgeValueBox;
    
    /**
     * Calls requestLayout so onMeasure picks up the new size. An existing badge box keeps the
     * bounds from when it was built.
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
     * Only stores and shows the image; no selection state is changed here or in the other setters.
     */
    public void setDefaultImage(int _DefaultImage)
    {
    	mDefaultImage=_DefaultImage;
    	setImageResource(_DefaultImage);
    }
    
    public void setDefaultImageDrawable(Drawable _DefaultImage)
    {
    	mDefaultImageDrawable=_DefaultImage;
    	setImageDrawable(_DefaultImage);
    }
    
    public int getTransitionImage()
    {
    	return mTransitionImage;
    }
    
    public void setTransitionImage(int _TransitionImage)
    {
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
    	mSelectedImage=_SelectedImage;
        setImageResource(_SelectedImage);
    }
    
    public void setSelectedImageDrawable(Drawable _SelectedImage)
    {
    	mSelectedImageDrawable=_SelectedImage;
        setImageDrawable(_SelectedImage);
    }
    
    /**
     * Both images are stored, but the default is the one shown.
     */
    public void SetDefaultAndSelectedImage(int _DefaultImage,int _SelectedImage)
    {
    	mDefaultImage=_DefaultImage;
    	mSelectedImage=_SelectedImage;
    	setImageResource(_DefaultImage);
    }
    
    public void SetDefaultAndSelectedImageDrawable(Drawable _DefaultImage,Drawable _SelectedImage)
    {
    	mDefaultImageDrawable=_DefaultImage;
    	mSelectedImageDrawable=_SelectedImage;
    	setImageDrawable(_DefaultImage);
    }    
    
    public String getBadgeValue()
    {
    	return mBadgeValue;
    }
    
    /**
     * For a positive value such as "5" a fresh badge is built and the view is redrawn. For zero or
     * a negative value only the render flag is cleared, with no invalidate. Non-numeric text or
     * null makes parseInt throw NumberFormatException, which is caught, leaving the old badge
     * state.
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
     * The resource must be a TransitionDrawable or the cast throws; the crossfade runs over 2000
     * ms.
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
    	// Same badge style as the plain image view: 1-pixel white border, red fill, white text.
    	mBadgeValueBox=new ShapeDrawable(new BadgeValueShape(1,Color.WHITE,Color.RED,Color.WHITE,mBadgeValue));
    	// Bounds are fixed here from the current size, so the badge must be rebuilt to follow a
    	// later size change.
    	mBadgeValueBox.setBounds(0,0,mWidth,mHeight);
    }
    
    
    /**
     * Resets context, size and default image in one call; the selected and transition images are
     * left as they were.
     */
    public void drawCustomImage (Context context, int width, int height, int defaultImage)
    {
    	mContext=context;
    	mWidth=width;
    	mHeight=height;
    	mDefaultImage=defaultImage;
    	setImageResource(defaultImage);
    }
   
    public CustomImageViewRoundRec(Context context,int width,int height,int defaultImage) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    	mDefaultImage=defaultImage;
        setImageResource(defaultImage);
    }

    public CustomImageViewRoundRec(Context context,int width,int height,Drawable defaultImage) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    	mDefaultImageDrawable=defaultImage;
        setImageDrawable(defaultImage);
    }   
    
    
    /**
     * The image is left unset; a setter must supply one before anything but the badge is drawn.
     */
    public CustomImageViewRoundRec(Context context,int width,int height) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    }
    
    public CustomImageViewRoundRec(Context context,int width,int height,int defaultImage,int selectedImage) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    	mDefaultImage=defaultImage;
    	mSelectedImage=selectedImage;
        setImageResource(defaultImage);
    }
    
    public CustomImageViewRoundRec(Context context,int width,int height,Drawable defaultImage,Drawable selectedImage) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    	mDefaultImageDrawable=defaultImage;
    	mSelectedImageDrawable=selectedImage;
        setImageDrawable(defaultImage);
    }
    
    public CustomImageViewRoundRec(Context context,int width,int height,int defaultImage,int selectedImage, int transitionImage) 
    {
        super(context);
        mContext=context;
        mWidth=width;
    	mHeight=height;
    	mDefaultImage=defaultImage;
    	mSelectedImage=selectedImage;
    	mTransitionImage=transitionImage;
        setImageResource(defaultImage);
    }
        
    @Override
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        // Runs after the rounded image is drawn, so the badge sits above it; the box exists only
        // once a positive value was set.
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
        // The size from the parent's specs is discarded; mWidth and mHeight always win.
        setMeasuredDimension(mWidth,mHeight);
    }
}
