package com.bosch.lspselect.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bosch.lspselect.R;
import com.bosch.lspselect.filters.CommonUI;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements a multi-checkbox. It contains a list
 * of MultiCheckBoxItem objects.
 */
public class MultiCheckBox implements CommonUI.IReloadFilters {
    
    private final Context context;
    
    private final String filterKey; 
    
    private final int[][] icons;
    
    private final String[] tooltips;
    
    private final boolean multiSelectPossible;
    
    /**
     * Caller's array, held by reference and written by updateSelectionState. Index i matches item
     * i, so it needs at least icons.length entries.
     */
    private boolean[] selectionState;
    
    private final CommonUI.IReloadFilters delegate;
    
    private LinearLayout component;
    
    private ArrayList<MultiCheckBoxItem> items;
    
    
    /**
     * Constructor
     *
     * @param context       Context to create the control for.
     * @param filterKey     Filter key to use when creating the filter parameter map.  
     * @param icons         Resource ids for icons.
     * @param tooltips      Tooltips for multicheckbox items.
     * @param multiSelInd   Flag indicating if multiple entries can be selected.
     * @param selState      Current selection state.
     * @param shareDelegate Delegate to notify on state changes.
     */
    public MultiCheckBox(Context context, String filterKey, int[][] icons, String[] tooltips, boolean multiSelInd, boolean[] selState, CommonUI.IReloadFilters shareDelegate) {
        this.context = context;
        this.filterKey = filterKey;
        this.icons = icons;
        this.tooltips = tooltips;
        multiSelectPossible = multiSelInd;
        selectionState = selState;
        delegate = shareDelegate;
    }

    /**
     * Creates the view for the control.
     * 
     * @return object of type <code>LinearLayout</code>
     */
    public LinearLayout draw()  {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view and items are built only on the first draw; later calls return the same view.
        // Until then items is null, so reset, setSelectionState, isSelected and populateFilter
        // throw NullPointerException.
        if (component == null) {
            component = (LinearLayout) inflater.inflate(R.layout.filter_item_multicheckbox, null, false);
            // Drops any children of the inflated layout so that only the items built below are
            // shown.
            component.removeAllViews();
        
            items = new ArrayList<MultiCheckBoxItem>();
            for (int i=0; i<icons.length; i++) {
                MultiCheckBoxItem item = new MultiCheckBoxItem(context);
                item.setIcons(icons[i]);
                if (tooltips != null) {
                    // When given, tooltips needs at least icons.length entries.
                    item.setTooltip(tooltips[i]);
                }
                item.setDelegate(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.weight = 0.2f;
                item.setLayoutParams(lp);
                items.add(item);
                component.addView(item);
            }

            // Set up the initial selection state
            updateSelection();
        }
        
        return component;
    }
    
    /**
     * Returns the view for the control.
     * 
     * @return object of type <code>LinearLayout</code>
     */
    public LinearLayout getComponent() {
        return component;
    }
    
    /**
     * Returns the current selection state.
     * @return array of booleans where each item represents the state of the corresponding item in the multicheckbox.
     */
    public boolean[] getSelectionState() {
        return selectionState;
    }
    
    /**
     * Resets the state.
     */
    public void reset() {
        // Replaces the reference with a fresh all-false array of the same length. The caller's old
        // array keeps its values.
        boolean []newState = new boolean[selectionState.length];
        setSelectionState(newState);
    }
    
    /**
     * Sets the selection state.
     */
    public void setSelectionState(boolean[] state) {
        selectionState = state;
        updateSelection();
    }
    
    /**
     * Updates selection.
     */
    private void updateSelection() {
        
        for (int i=0; i<items.size(); i++) {
            MultiCheckBoxItem item = items.get(i);
            item.setSelected(selectionState[i]);
        }
    }
    
    /**
     * Returns a flag indicating whether a state different from "none selected" is set.
     * @return boolean result then true: something is selected in the multicheckbox; otherwise false.
     */
    public boolean isSelected() {
        for (int i=0; i<items.size(); i++) {
            MultiCheckBoxItem item = items.get(i);
            if (item.isSelected()) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Populates the filter parameter.
     * @param filter    filter parameters; a single selected item will be added under the filter key with its 1-based index.
     *                  In case multi-selection is possible a list of "y"/"n" values is added.
     * @return boolean result     true if a value was added; otherwise false.
     */
    public boolean populateFilter(HashMap<String, Object> filter) {
        if (!multiSelectPossible) {
            for (int i=0; i<items.size(); i++) {
                MultiCheckBoxItem item = items.get(i);
                if (item.isSelected()) {
                    // Single selection stores the 1-based index of the first selected item as an
                    // Integer; the third item gives 3.
                    filter.put(filterKey, i+1);
                    return true;
                }
            }
        }
        else {
            // Each item adds "y" or "n" in item order, e.g. [n, y, y]. The list is stored only if
            // at least one item is on, so with nothing selected the map is untouched and false is
            // returned.
            boolean itemsAdded = false;
            ArrayList<String> array = new ArrayList<String>();
            for (int i=0; i<items.size(); i++) {
                MultiCheckBoxItem item = items.get(i);
                if (item.isSelected()) {
                    array.add("y");
                    itemsAdded = true;
                }
                else {
                    array.add("n");
                }
            }
         
            if (itemsAdded) {
                filter.put(filterKey, array);
                return true;
            }
        }
            
        return false;
    }
    
    /**
     * Delegate item relaying modification states to parent change listener.
     * @param sender the item that notifies about changes.
     */
    @Override
    public void filterValuesChanged(Object sender) {
        // Only single-select mode rewrites selectionState on a click. In multi-select mode it
        // keeps its last set value, and populateFilter reads the items themselves.
        if (!multiSelectPossible) {
            updateSelectionState();
        }
        
        delegate.filterValuesChanged(this);
    }
    
    /**
     * Updates selection state.
     */
    private void updateSelectionState() {
        // Clearing must come first. The first loop turns off the items recorded as selected before
        // the click. The second records whatever is still on, which is the newly clicked item.
        // Clicking the already selected item leaves nothing selected. In the reverse order the new
        // item would be recorded and then cleared.
        for (int i=0; i<items.size(); i++) {
            boolean state = selectionState[i];
            if (state) {
                MultiCheckBoxItem item = items.get(i);
                item.setSelected(false);
                selectionState[i] = false;
            }
        }
        for (int i=0; i<items.size(); i++) {
            MultiCheckBoxItem item = items.get(i);
            if (item.isSelected()) {
                selectionState[i] = true;
            }
        }
    }
}
