/*
 * Lists loudspeakers from a LoudspeakerAdapter in one of three layouts, picked by the flags given
 * to init, shows a count of shown against total products, and passes taps to a CollectionDelegate.
 * Only the plain collection layout gets a filter overlay. In it, four tab buttons ask the delegate
 * to load a filter group, and four toggle buttons flip the matching flag on the shared
 * LoudspeakerFilter singleton and apply it. After each toggle, updateFilterState refreshes the
 * adapter, the count, the toggles and the filter button label. Call init before onCreateView,
 * which reads the adapter and delegate.
 */
package com.bosch.lspselect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.model.Loudspeaker;
import com.bosch.lspselect.model.LoudspeakerAdapter;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.utils.StaticsInfo;

public class Collection extends Fragment {

	// ////////////////////////////////////////////////
	// Properties //
	// ////////////////////////////////////////////////

	Context context;
	private LoudspeakerAdapter adapter;
	private CollectionDelegate delegate;
	private TextView filterResultTV;
	private boolean is_categories_uniques = false;
	private boolean is_favorities = false;
	/**
	 * Bound in every layout, but it gets a click listener, through a cast to Button, only in the
	 * plain collection layout.
	 */
	private TextView filtersBtn;
	/**
	 * Stays null in the favourites and unique-categories layouts, which is why updateState checks
	 * it before use.
	 */
	private RelativeLayout overlay;
	private Button tab_fspecifications;
	private Button tab_finstallation;
	private Button tab_fenvironment;
	private Button tab_faccessories;
	/**
	 * The four toggles show the singleton's active flags through their selected state. They are
	 * bound only in the plain collection layout, and the update methods below read them.
	 */
	private ImageButton btn_specificationsFilter;
	private ImageButton btn_installationFilter;
	private ImageButton btn_environmentFilter;
	private ImageButton btn_accessoriesFilter;

	// ////////////////////////////////////////////////
	// Constructor / Helpers //
	// ////////////////////////////////////////////////

	public void init(final Context context, final LoudspeakerAdapter tableAdapter, final CollectionDelegate delegate,
			boolean is_categories_uniques, boolean is_favorities) {
		this.context = context;
		this.adapter = tableAdapter;
		this.delegate = delegate;
		this.is_categories_uniques = is_categories_uniques;
		this.is_favorities = is_favorities;
	}

	// ////////////////////////////////////////////////
	// States //
	// ////////////////////////////////////////////////

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		final View fragmentView;
		// Favourites wins over unique categories when both flags are set, and either flag leaves
		// out the filter controls.
		if (is_favorities) {
			fragmentView = inflater.inflate(R.layout.favorities, container, false);
		}else if (is_categories_uniques) {
			fragmentView = inflater.inflate(R.layout.categories_uniques, container, false);
		} else {
			fragmentView = inflater.inflate(R.layout.collection, container, false);
		}
		
		filtersBtn = (TextView) fragmentView.findViewById(R.id.filters_btn); 
		filterResultTV = (TextView) fragmentView.findViewById(R.id.TextView01); 
		// With 12 rows in the adapter and a total of 80, this reads as 12 of 80 products under the
		// string's format.
		filterResultTV.setText(String.format(getString(R.string.d_of_d_products), adapter.getCount(), StaticsInfo._TOTAL_NO_ROWS_));

		final ListView list = (ListView) fragmentView.findViewById(R.id.lvCollection);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				onListItemClick(parent, view, position, id);
			}
		});
		
		// Filter wiring exists only for the plain collection layout.
		if (! is_categories_uniques && ! is_favorities) {
			((Button)filtersBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (overlay.getVisibility() == View.VISIBLE) {
						overlay.setVisibility(View.INVISIBLE);
					}else{
						overlay.setVisibility(View.VISIBLE);
					}
				}
			});

			overlay = (RelativeLayout) fragmentView.findViewById(R.id.collection_filters_overlay);
			overlay.setVisibility(View.INVISIBLE);
			// Returning true consumes every touch on the overlay, so touches don't reach the list
			// underneath while the panel is shown.
			overlay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			tab_fspecifications = (Button) fragmentView.findViewById(R.id.tab_fspecifications);
			tab_finstallation = (Button) fragmentView.findViewById(R.id.tab_finstallation);
			tab_fenvironment = (Button) fragmentView.findViewById(R.id.tab_fenvironment);
			tab_faccessories = (Button) fragmentView.findViewById(R.id.tab_faccessories);

			// Each tab only asks the delegate to load its filter group. Nothing in this fragment
			// changes until updateState or updateFilterState is called.
			tab_fspecifications.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delegate.loadFiltersSpecifications();
				}
			});

			tab_finstallation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delegate.loadFiltersInstallation();
				}
			});

			tab_fenvironment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delegate.loadFiltersEnvironment();
				}
			});

			tab_faccessories.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delegate.loadFiltersAccessories();
				}
			});
			
			btn_specificationsFilter = (ImageButton)fragmentView.findViewById(R.id.btn_fspecifications);
			btn_installationFilter = (ImageButton)fragmentView.findViewById(R.id.btn_finstallation);
			btn_environmentFilter = (ImageButton)fragmentView.findViewById(R.id.btn_fenvironment);
			btn_accessoriesFilter = (ImageButton)fragmentView.findViewById(R.id.btn_faccessories);
			
			// Flip the flag on the shared filter, apply it, then redraw so the list, count and
			// toggles match the new filter.
			btn_specificationsFilter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoudspeakerFilter.getInstance().setSpecificationFilterActive(!LoudspeakerFilter.getInstance().isSpecificationFilterActive());
					LoudspeakerFilter.getInstance().apply();
					updateFilterState(getActivity().getApplicationContext());
				}
			});

			btn_installationFilter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoudspeakerFilter.getInstance().setInstallationFilterActive(!LoudspeakerFilter.getInstance().isInstallationFilterActive());
					LoudspeakerFilter.getInstance().apply();
					updateFilterState(getActivity().getApplicationContext());
				}
			});

			btn_environmentFilter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoudspeakerFilter.getInstance().setEnvironmentFilterActive(!LoudspeakerFilter.getInstance().isEnvironmentFilterActive());
					LoudspeakerFilter.getInstance().apply();
					updateFilterState(getActivity().getApplicationContext());
				}
			});

			btn_accessoriesFilter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoudspeakerFilter.getInstance().setAccessoriesFilterActive(!LoudspeakerFilter.getInstance().isAccessoriesFilterActive());
					LoudspeakerFilter.getInstance().apply();
					updateFilterState(getActivity().getApplicationContext());
				}
			});

			// Syncs the toggles with flags the singleton may hold from earlier. The label must be
			// set after that, because it counts the selected toggles.
			updateFilterMenuState();
			updateFilterMenuButton(getActivity());
		}
		return fragmentView;
	}

	// ////////////////////////////////////////////////
	// Selecting Loudspeakers //
	// ////////////////////////////////////////////////

	protected void onListItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The position indexes the adapter's current rows, so the item matches the row that was
		// drawn.
		final Loudspeaker ls = adapter.getItem(position);
		delegate.loudspeakerSelected(ls);
	}

	// ////////////////////////////////////////////////
	// Filter Interactions //
	// ////////////////////////////////////////////////

	public void updateFilterState(Context ctx) {
		adapter.refresh();
		filterResultTV.setText(String.format(ctx.getString(R.string.d_of_d_products), adapter.getCount(), StaticsInfo._TOTAL_NO_ROWS_));
		updateFilterMenuState();
		updateFilterMenuButton(ctx);
	}
	
	/**
	 * Closes the filter panel if this layout has one, then redraws the same way as
	 * updateFilterState.
	 */
	public void updateState(Context ctx){
		if (overlay!=null) {
			overlay.setVisibility(View.INVISIBLE);
		}
		updateFilterState(ctx);
	}
	
	/**
	 * Counts the selected toggles and formats the count into the filters string. For example,
	 * specification and environment on gives 2. With none selected, the string is shown without
	 * formatting.
	 */
	private void updateFilterMenuButton(Context ctx){
		int nActive = 0;
        if (btn_specificationsFilter.isSelected()) {
        	nActive++;
        }
        if (btn_installationFilter.isSelected()) {
        	nActive++;
        }
        if (btn_environmentFilter.isSelected()) {
        	nActive++;
        }
        if (btn_accessoriesFilter.isSelected()) {
        	nActive++;
        }
        if (nActive>0) {
        	filtersBtn.setText(String.format(ctx.getString(R.string.filters), nActive));
        }else{
        	filtersBtn.setText(ctx.getString(R.string.filters));
        }
	}
	
	/**
	 * Copies each active flag from the filter singleton onto the matching toggle's selected state.
	 */
	private void updateFilterMenuState(){
        btn_specificationsFilter.setSelected(LoudspeakerFilter.getInstance().isSpecificationFilterActive());
        btn_installationFilter.setSelected(LoudspeakerFilter.getInstance().isInstallationFilterActive());
        btn_environmentFilter.setSelected(LoudspeakerFilter.getInstance().isEnvironmentFilterActive());
        btn_accessoriesFilter.setSelected(LoudspeakerFilter.getInstance().isAccessoriesFilterActive());
	}
}
