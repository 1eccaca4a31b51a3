package com.bosch.lspselect.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.filters.FilterDelegate;

/**
 * Implements a control to display at the top of a filter fragment for switching a complete filter type on/off.
 */
public class TopSwitch {

    private final Context context;
    
    private final String title;
    
    private final FilterDelegate delegate;
    
    private RelativeLayout component;
    
    private TextView titleTV;
    
    private ImageView switchIV;
    
    private boolean selected;
    
    
    /**
     * Constructor
     *
     * @param context   Context to create the control for.
     * @param title     Title to display.
     * @param delegate  Delegate to inform on status changes.
     */
    public TopSwitch(Context context, String title, FilterDelegate delegate) {
        this.context = context;
        this.title = title;
        this.delegate = delegate;
    }
    
    /**
     * Creates the view for the control.
     * 
     * @return object of type <code>RelativeLayout</code>
     */
    public RelativeLayout draw() {
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflated once; later calls return the same view.
        if (component == null) {
            component = (RelativeLayout) inflater.inflate(R.layout.filter_item_topswitch, null, false);
            
            switchIV = (ImageView) component.findViewById(R.id.topswitch_switch);
            titleTV = (TextView) component.findViewById(R.id.topswitch_title);

            // Set up the title 
            titleTV.setText(title);
            
            // Toggles, then calls filterChanged with no arguments, so the delegate has to read
            // isSelected for the new value.
            component.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
                    setSelected(!isSelected());
                    
                    // Inform the delegate about changes
                    delegate.filterChanged();
                }
            });
            
            // Applies any state set before the view existed.
            updateSelectionState();
        }
        
        return component;
    }

    /**
     * Before draw the value is only stored, since switchIV is still null.
     */
    public void setSelected(boolean state) {
        selected = state;
        
        if (component != null) {
            updateSelectionState();
        }
    }
    
    private void updateSelectionState() {
        if (selected) {
            switchIV.setImageResource(R.drawable.filter_switch_on);
        }
        else {
            switchIV.setImageResource(R.drawable.filter_switch_off);
        }
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    /**
     * Only switches off; the delegate is not notified.
     */
    public void reset() {
        setSelected(false);
    }
}
