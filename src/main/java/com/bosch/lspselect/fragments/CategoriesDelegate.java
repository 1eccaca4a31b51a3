/*
 * Callback that receives the type ID of the category tapped in Categories.
 */
package com.bosch.lspselect.fragments;

public interface CategoriesDelegate {

	void categorySelected(int category);

}
