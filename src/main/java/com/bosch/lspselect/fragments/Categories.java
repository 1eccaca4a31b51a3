/*
 * Shows loudspeaker categories from a CategoriesAdapter in a list and, when a row is tapped,
 * passes that row's type ID to a CategoriesDelegate. Call init before onCreateView, because the
 * list is bound to the adapter there and taps go to the delegate.
 */
package com.bosch.lspselect.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.model.CategoriesAdapter;
import com.bosch.lspselect.model.Loudspeaker;

public class Categories extends Fragment {

	private CategoriesAdapter adapter;
	private CategoriesDelegate delegate;

	public void init(final CategoriesAdapter tableAdapter, final CategoriesDelegate delegate) {
		this.adapter = tableAdapter;
		this.delegate = delegate;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View fragmentView = inflater.inflate(R.layout.categories, container, false);
		Log.d("BOSCH", "categories fragment created");

		final ListView list = (ListView) fragmentView.findViewById(R.id.lvCategories);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				onListItemClick(parent, view, position, id);
			}
		});
		return fragmentView;
	}

	protected void onListItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The adapter's rows are Loudspeaker objects, and only the tapped row's type ID is passed
		// on, not the object itself.
		final Loudspeaker ls = adapter.getItem(position);
		delegate.categorySelected(ls.getType_ID());
	}

}
