/*
 * Callbacks from Collection: a tapped loudspeaker, and requests to load each of the four filter
 * groups.
 */
package com.bosch.lspselect.fragments;

import com.bosch.lspselect.model.Loudspeaker;

public interface CollectionDelegate {
	void loudspeakerSelected(Loudspeaker ls);
	void loadFiltersSpecifications();
	void loadFiltersInstallation();
	void loadFiltersEnvironment();
	void loadFiltersAccessories();
}
