/*
 * Lists tools from a ToolsAdapter and passes the tapped row's position to a ToolsDelegate. Call
 * init to supply the adapter and delegate before the view is created.
 */
package com.bosch.lspselect.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.model.ToolsAdapter;

public class Tools extends Fragment {

	ToolsAdapter adapter;
	private ToolsDelegate delegate;

	public void init(ToolsAdapter tableAdapter, ToolsDelegate delegate) {
		this.adapter = tableAdapter;
		this.delegate = delegate;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.tools, container, false);

		ListView list = (ListView) fragmentView.findViewById(R.id.lvTools);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(parent, view, position, id);
			}
		});
		return fragmentView;
	}

	/**
	 * The list position itself is passed as the tool's id, so the delegate's handling depends on
	 * the row order in the adapter.
	 */
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		delegate.toolSelected(position);
	}

}
