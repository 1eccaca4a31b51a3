/*
 * Base LinearLayout for filter panels that holds the IReloadFilters listener; the panels shown set
 * it to themselves.
 */
package com.bosch.lspselect.filters;

import android.content.Context;
import android.widget.LinearLayout;

public class CommonUI extends LinearLayout{

	IReloadFilters delegate;
	public CommonUI(Context context) {
		super(context);
	}
	
	public void setDelegate(IReloadFilters delegate) {
		this.delegate = delegate;
	}
	
	
	public interface IReloadFilters {
		public void filterValuesChanged(Object sender);
	}

}
