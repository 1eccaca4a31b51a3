/*
 * Shows one list row per category from the data source, where each row gets a colored strip and a
 * title. The constructor copies getAllCategories into the adapter, so getCount comes from that
 * copy. getView reads getAllCategories again by position, so both lists must hold the same
 * categories in the same order. It inflates a new row, colors the strip with the category's
 * getColor, and sets the title from Constants.CATEGORIE_MAP keyed by getType. getItemViewType
 * sorts positions into four kinds for the list.
 */
package com.bosch.lspselect.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.utils.Constants;

public class CategoriesAdapter extends ArrayAdapter<Loudspeaker> {

    Context m_context;
    int m_layoutResourceId;
    private final LoudspeakerDataSource dataSource;
    private static final int TYPE_FIRST = 0;
    private static final int TYPE_LAST = 1;
    private static final int TYPE_DEFAULT = 2;
    private static final int TYPE_SINGLE = 3;
    /**
     * Four row kinds, values 0 to 3; getItemViewType must return only values below this count.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SINGLE + 1;

    static class ItemHolder{
        ImageView ivRideType, ivState;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public CategoriesAdapter(LoudspeakerDataSource dataSource, Context context, int layoutResourceId) {
        super(context, layoutResourceId);
        this.dataSource = dataSource;
        m_layoutResourceId = layoutResourceId;
        m_context = context;

        for (Loudspeaker lsp : dataSource.getAllCategories()) {
            this.add(lsp);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call. m_context must be an Activity or the cast throws
        // ClassCastException.
        View row = ((Activity) m_context).getLayoutInflater().inflate(R.layout.listview_categories_item, parent, false);

        try {
            // Position is looked up in the data source's current category list, not in the
            // adapter's own copy.
            Loudspeaker category = dataSource.getAllCategories().get(position);
            View categoryView = row.findViewById(R.id.listview_item_categoryView);
            categoryView.setBackgroundColor(category.getColor());
            TextView title = (TextView) row.findViewById(R.id.listview_item_title);
            title.setText(Constants.CATEGORIE_MAP.get(category.getType()));
        } catch (Exception ex){
            // On any failure the row is still returned, with whatever parts were already set
            // before the exception.
            Log.e("BOSCH", "Error creating list item view", ex);
        }
        return row;
    }

    /**
     * With 3 rows, position 0 gives TYPE_FIRST, 1 gives TYPE_DEFAULT and 2 gives TYPE_LAST. With 1
     * row, lastIndex is 0, so position 0 gives TYPE_SINGLE.
     */
    public int getItemViewType(int position) {
        int type = TYPE_DEFAULT;
        int lastIndex = getCount() - 1;
        if (position == 0) {
            type = lastIndex == 0 ? TYPE_SINGLE : TYPE_FIRST;
        } else if (position == lastIndex) {
            type = TYPE_LAST;
        }
        return type;
    }

    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public boolean areAllItemsEnabled(){
        return false;
    }

    @Override
    public boolean isEnabled(int position){
        return true;
    }
}
