/*
 * Callback a filter panel invokes after it changes the stored filter state.
 */
package com.bosch.lspselect.filters;

public interface FilterDelegate {
	public void filterChanged();
}
