/*
 * Lists loudspeaker rows from one of three sources chosen at construction: a filter's results, the
 * data source's loudspeakers for the current category, or its favorites. refresh loads that list,
 * sorts it with LoudSpeakerSorter and copies it into the adapter. getView indexes the sorted
 * loudspeakers list by position, so the adapter and that list stay in step only through refresh.
 * After the source changes, call refresh and then notifyDataSetChanged. Row views are reused
 * through ItemHolder tags, and each bind sets the icon, color strip, name, type subtitle, EN54 and
 * UL badges, driver suffix and speaker count.
 */
package com.bosch.lspselect.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

public class LoudspeakerAdapter extends ArrayAdapter<Loudspeaker> {
    private final static int TYPE_FIRST = 0;
    private final static int TYPE_LAST = 1;
    private final static int TYPE_DEFAULT = 2;
    private final static int TYPE_SINGLE = 3;
    private final static int TYPE_MAX_COUNT = TYPE_SINGLE + 1;
    Context m_context;
    int m_layoutResourceId;
    /**
     * Read only when filter is null. The filter constructor leaves this null, and the data-source
     * constructor leaves filter null.
     */
    private LoudspeakerDataSource dataSource;
    private LoudspeakerFilter filter;
    private ArrayList<Loudspeaker> loudspeakers;
    /**
     * Chooses between the category list (false) and the favorites list (true) when a data source
     * is used.
     */
    private boolean favorites;

    public LoudspeakerAdapter(Context context, int layoutResourceId, LoudspeakerFilter filter) {
        super(context, layoutResourceId);
        m_layoutResourceId = layoutResourceId;
        m_context = context;
        this.filter = filter;

        refresh();
    }

    public LoudspeakerAdapter(Context context, int layoutResourceId, LoudspeakerDataSource dataSource, boolean favorites) {
        super(context, layoutResourceId);
        m_layoutResourceId = layoutResourceId;
        m_context = context;
        this.dataSource = dataSource;
        this.favorites = favorites;

        refresh();
    }

    public void refresh() {
        this.clear();
        // Precedence: a filter wins, then the data source's category list, then its favorites.
        if (this.filter != null) {
            loudspeakers = filter.getLoudspeakers();
        } else if (this.dataSource != null && !this.favorites) {
            loudspeakers = dataSource.getLoudspeakersForCategory();
        } else if (this.dataSource != null) {
            loudspeakers = dataSource.getFavorites();
        }
        // Sorting before copying makes adapter positions match indices in loudspeakers, which
        // getView relies on.
        Collections.sort(loudspeakers, new LoudSpeakerSorter());
        for (Loudspeaker lsp : loudspeakers) {
            this.add(lsp);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // A row view is inflated only when the list offers none to reuse. The holder is stored as
        // the view's tag, so findViewById runs once per row view rather than once per bind.
        if (convertView == null) {
            convertView = ((Activity) m_context).getLayoutInflater().inflate(R.layout.listview_collection_item, parent, false);

            holder = new ItemHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.listview_item_image);
            holder.categoryView = convertView.findViewById(R.id.listview_item_collectionsView);
            holder.title = (TextView) convertView.findViewById(R.id.listview_item_title);
            holder.title_extra = (TextView) convertView.findViewById(R.id.listview_item_extra_title);
            holder.title_extra_ul = (TextView) convertView.findViewById(R.id.listview_item_extra_title_ul);
            holder.subtitle = (TextView) convertView.findViewById(R.id.listview_item_subtitle);
            holder.numSpeakers = (TextView) convertView.findViewById(R.id.listview_item_numspeakers);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        try {
            Loudspeaker loudspeaker = loudspeakers.get(position);

            // The icon is loaded from assets on every bind. A null result clears the image instead
            // of leaving the reused row's old icon.
            holder.bitmap = loudspeaker.getIconImage();
            holder.image.setImageBitmap(holder.bitmap);
            holder.categoryView.setBackgroundColor(loudspeaker.getColor());
            holder.title.setText(loudspeaker.getName());
            String type = loudspeaker.getType();
            holder.subtitle.setText(Constants.CATEGORIE_MAP.get(type));

            // Each record needs an "environment" object: getEnvironment returns null without one,
            // and the NullPointerException that follows is not among the exceptions caught here.
            if(loudspeaker.getEnvironment().hasEn54()){
                // The third argument is the right-hand drawable, so the badge appears after the
                // text.
                holder.title_extra.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.en54, 0);
            } else {
                // Clearing the badge is needed because a reused row still carries the one from its
                // previous item.
                holder.title_extra.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            if(loudspeaker.getEnvironment().hasUL()){
                holder.title_extra_ul.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ul, 0);
            } else {
                holder.title_extra_ul.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            String driver = loudspeaker.getDriver();
            // A driver of "2" shows "+2", while "n" clears the text so a reused row loses its old
            // suffix.
            if(!driver.equals("n")) {
                holder.title_extra.setText("+"+driver);
            } else {
                holder.title_extra.setText("");
            }

            // The count comes from the extraData map. For example, numberOfSpeakers 4 shows "4";
            // without extraData the count is 0 and the view is hidden.
            if(loudspeaker.getNumSpeakersNeeded() > 0){
                holder.numSpeakers.setVisibility(View.VISIBLE);
                holder.numSpeakers.setText(String.valueOf(loudspeaker.getNumSpeakersNeeded()));
            } else {
                holder.numSpeakers.setVisibility(View.GONE);
            }

        } catch (IOException ex) {
            // Only IOException and JSONException from getIconImage are caught. The row is returned
            // with whatever its holder views already show, which may be a reused row's older
            // content.
            Log.e("BOSCH", "Error creating list item view", ex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Same classification as in CategoriesAdapter: with 3 rows, positions 0, 1 and 2 give
     * TYPE_FIRST, TYPE_DEFAULT and TYPE_LAST, and a single row gives TYPE_SINGLE.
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
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Caches one row view's child views. bitmap keeps the icon most recently bound to that row.
     */
    static class ItemHolder {
        View categoryView;
        TextView title, numSpeakers, title_extra, title_extra_ul, subtitle;
        ImageView image;
        Bitmap bitmap;
    }
}
