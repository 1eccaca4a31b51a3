package com.bosch.lspselect.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bosch.lspselect.R;
import com.bosch.lspselect.filters.CommonUI;
import com.bosch.lspselect.utils.Utils;

/**
 * Implements a Multicheckbox item for use within a #MultiCheckBox.
 */
public class MultiCheckBoxItem extends LinearLayout {

    private Context context;
    
    private String tooltip;
    
    private int[] icons;
    
    /**
     * Own flag that overrides View's setSelected/isSelected; the View's built-in selected state is
     * not changed.
     */
    private boolean selected;
    
    private String[] tooltips;
    
    private ImageView iconIV;
    
    private ImageView switchIV;

    
    /**
     * Constructor
     * @param context   Context to create the item for. 
     */
    public MultiCheckBoxItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context);
    }

    /**
     * Constructor
     * @param context Context to create the item for. 
     */
    public MultiCheckBoxItem(Context context) {
        super(context);
        
        init(context);
    }
    

    /**
     * Initialize the MultiCheckBoxItem to set up the subviews and to configure them as needed. 
     * @param context   Creation context.
     */
    private void init(Context context) {
        ViewGroup.LayoutParams lp;

        this.context = context;
        
        // Create the icon image view
        iconIV = new ImageView(context);
        // Shown until setSelected draws one of the icons passed to setIcons.
        iconIV.setImageResource(R.drawable.filter_icon_acoustic_off);
        // 40 dp turned into pixels; at density 2.0 the icon is 80 x 80 px.
        int pixels = 40;
        final float scale = context.getResources().getDisplayMetrics().density;
        pixels = (int) (pixels * scale);
        lp = new LinearLayout.LayoutParams(pixels, pixels);
        ((LinearLayout.LayoutParams)lp).gravity = Gravity.CENTER_HORIZONTAL;
        iconIV.setLayoutParams(lp);
        this.addView(iconIV);

        // Create the switch image view
        switchIV = new ImageView(context);
        switchIV.setImageResource(R.drawable.filter_switch_off);
        // The 6 in the top margin below is raw pixels and is not scaled by density.
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams)lp).setMargins(0, 6, 0, 0);
        ((LinearLayout.LayoutParams)lp).gravity = Gravity.CENTER_HORIZONTAL;
        switchIV.setLayoutParams(lp);
        this.addView(switchIV);
        
        // Stack icon and switch vertically
        this.setOrientation(LinearLayout.VERTICAL);
    }
    
    /**
     * Sets a delegate to notify about changes on this item.
     * @param shareDelegate the delegate implementing #IReloadFilters
     */
    public void setDelegate(final CommonUI.IReloadFilters shareDelegate) {
        // Each click fades the item, flips its state and shows the tooltip only when switching on.
        // It then notifies the delegate after the new state is set, so the delegate reads the
        // updated value.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                
                MultiCheckBoxItem.this.setSelected(!isSelected());
                if (MultiCheckBoxItem.this.isSelected()) {
                    showTooltip();
                }
                
                // Inform the parent about changes
                shareDelegate.filterValuesChanged(this);
            }
        });
    }
    
    /**
     * Sets the icons for this item.
     * 
     * @param ic    array of ints denoting the different resources for this #MultiCheckBoxItem ic[0] means unselected, ic[1] means selected. 
     */
    public void setIcons(int[] ic) {
        // ic needs two entries, [0] for off and [1] for on. It must be set before any setSelected
        // call, because that redraws from it at once.
        icons = ic;
    }
    
    /**
     * Sets the state of this item.
     * @param sel   boolean indicating if the item has been selected.
     */
    @Override
    public void setSelected(boolean sel) {
        // Redraws immediately, unlike SingleCheckBox, which waits for its view.
        selected = sel;
        updateSelectionState();
    }
    
    /**
     * Returns a flag indicating if the checkbox is selected.
     * @return boolean result then <code>true</code> when selected here; otherwise <code>false</code>.
     */
    @Override
    public boolean isSelected() {
        return selected;    
    }
    
    /**
     * Reflects selection state in UI.
     */
    private void updateSelectionState() {
        if (selected) {
            iconIV.setImageResource(icons[1]);
            switchIV.setImageResource(R.drawable.filter_switch_on);
        }
        else {
            iconIV.setImageResource(icons[0]);
            switchIV.setImageResource(R.drawable.filter_switch_off);
        }
    }
    
    /**
     * Shows a tooltip in form of a toast message for the tapped item.
     */
    private void showTooltip() {
        // A null or empty tooltip shows nothing.
        if (tooltip != null && tooltip.length() > 0) {
            Utils.showToast(context, tooltip, Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * Sets the tooltip for this item. 
     * @param tt   The tooltip string.
     */
    public void setTooltip(String tt) {
        tooltip = tt;
    }
}
