/*
 * Shows a category's loudspeaker list on its own screen, using the Collection fragment that the
 * main activity stored in the application object just before starting it. Tapping a loudspeaker
 * opens the detail screen with that loudspeaker's id, and the filter callbacks do nothing here.
 */
package com.bosch.lspselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bosch.lspselect.fragments.Collection;
import com.bosch.lspselect.fragments.CollectionDelegate;
import com.bosch.lspselect.model.Loudspeaker;
import com.bosch.lspselect.model.LoudspeakerDataSource;
import com.bosch.lspselect.utils.Analytics;

public class CollectionActivity extends FragmentActivity 
implements CollectionDelegate {

	private FragmentManager fragmentManager;
	private LoudspeakerDataSource dataSource;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.collection_activity);
		
		//tracking screen
		Analytics.trackScreen("Collection");
	
		fragmentManager = getSupportFragmentManager();
		
		FragmentTransaction ft = fragmentManager.beginTransaction();
		
		BoschLSPSelect app = (BoschLSPSelect) getApplication();
		// Set by the main activity's processData before it started this activity; this screen
		// builds no collection of its own.
		Collection collection =  app.getCollectionForCategory();
		ft.replace(R.id.collection_activity_content, collection);
		ft.commit();
	}
	// Opens the detail screen for a loudspeaker picked in the collection fragment
	@Override
	public void loudspeakerSelected(Loudspeaker loudspeaker) {
		//reset scroll position
		LoudspeakerDetailActivity.scrollView1_posX = 0;
		// Resets the static scroll position so the detail screen opens at the top; unlike the main
		// activity, a failure here is not caught.
		LoudspeakerDetailActivity.scrollView1_posY = 0;
		Intent intent = new Intent();
		intent.setClass(CollectionActivity.this, LoudspeakerDetailActivity.class);
		intent.putExtra("loudspeaker", loudspeaker.getId());
		startActivity(intent);
	}

	/**
	 * Filter requests from the fragment are ignored on this screen; these methods exist only to
	 * satisfy CollectionDelegate.
	 */
	@Override
	public void loadFiltersSpecifications() {
		
	}

	@Override
	public void loadFiltersInstallation() {
		
	}

	@Override
	public void loadFiltersEnvironment() {
		
	}
	
	@Override
	public void loadFiltersAccessories() {
		
	}
}
