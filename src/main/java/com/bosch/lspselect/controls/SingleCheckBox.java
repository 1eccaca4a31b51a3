package com.bosch.lspselect.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.filters.CommonUI;

import java.util.HashMap;

/**
 * Implements a single checkbox control with an icon, a switch and a title.
 */
public class SingleCheckBox {
    
    private final Context context;
    
    private final String filterKey; 
    
    private final String title;
    
    private final int filterIconOff;
    
    private final int filterIconOn;
    
    private final CommonUI.IReloadFilters delegate;
    
    private RelativeLayout component;
    
    private ImageView iconIV;
    
    private ImageView switchIV;
    
    private TextView titleTV;
    
    private boolean selected;
    
    
    /**
     * Constructor
     * 
     * @param context       Context to create the control for.
     * @param title         Title to display.
     * @param filterKey     Filter key to use when creating the filter parameter map.  
     * @param filterIconOff Icon for the unselected state.
     * @param filterIconOn  Icon for the selected state.
     * @param shareDelegate Delegate to notify on checkbox state changes.
     */
    public SingleCheckBox(Context context, String title, String filterKey, int filterIconOff, int filterIconOn, CommonUI.IReloadFilters shareDelegate) {
        this.context = context;
        this.title = title;
        this.filterKey = filterKey;
        this.filterIconOff = filterIconOff;
        this.filterIconOn = filterIconOn;
        this.delegate = shareDelegate;
    }
    
    /**
     * Creates the view for the control.
     * 
     * @return object of type <code>RelativeLayout</code>
     */
    public RelativeLayout draw() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflated once. Later calls return the same view, and the listener and child lookups are
        // not repeated.
        if (component == null) {
            component = (RelativeLayout) inflater.inflate(R.layout.filter_item_checkbox, null, false);
            
            iconIV = (ImageView) component.findViewById(R.id.vcheckbox_icon);
            switchIV = (ImageView) component.findViewById(R.id.vcheckbox_switch);
            titleTV = (TextView) component.findViewById(R.id.vcheckbox_title);

            // Set up the title 
            titleTV.setText(title);
            
            // Toggles and redraws before notifying, so the delegate sees the new state.
            component.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                    setSelected(!isSelected());
                
                    // Inform the parent about changes
                    delegate.filterValuesChanged(this);
                }
            });
            
            // Applies any state set through setSelected before the view existed.
            updateSelectionState();
        }
        
        return component;
    }

    /**
     * Before draw the value is only stored, since the image views are still null.
     */
    public void setSelected(boolean state) {
        selected = state;
        
        if (component != null) {
            updateSelectionState();
        }
    }
    
    private void updateSelectionState() {
        if (selected) {
            iconIV.setImageResource(filterIconOn);
            switchIV.setImageResource(R.drawable.filter_switch_on);
        }
        else {
            iconIV.setImageResource(filterIconOff);
            switchIV.setImageResource(R.drawable.filter_switch_off);
        }
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    /**
     * Always writes a key, "y" or "n". Unlike MultiCheckBox, an unselected box still adds an
     * entry.
     */
    public void populateFilter(HashMap<String, Object> filterParams) {
        if (isSelected()) {
            filterParams.put(filterKey, "y");
        }
        else {
            filterParams.put(filterKey, "n");
        }
    }
    
    /**
     * Only changes the state; the delegate is not notified.
     */
    public void reset() {
        setSelected(false);
    }
}
