/*
 * Sets up crash reporting, the runtime-permission helper and analytics tracking once when the
 * process starts. It also holds three shared objects that the activities pass to each other: a
 * collection fragment, the loudspeaker data source and the images data source. Each one stays null
 * until its setter is called. LoadDataTask in the main activity sets both data sources, and
 * processData stores the category collection before it starts CollectionActivity, which reads it
 * back.
 */
package com.bosch.lspselect;

import android.app.Application;

import com.bosch.lspselect.fragments.Collection;
import com.bosch.lspselect.model.ImagesDataSource;
import com.bosch.lspselect.model.LoudspeakerDataSource;
import com.bosch.lspselect.utils.Analytics;
import com.crashlytics.android.Crashlytics;
import com.karumi.dexter.Dexter;

import io.fabric.sdk.android.Fabric;

public class BoschLSPSelect extends Application {

	/**
	 * The last category collection built by the main activity; CollectionActivity shows this
	 * instance, so it has to be set before that activity starts.
	 */
	private Collection collectionForCategory;
	
	private LoudspeakerDataSource loudspeakerDataSource;
	
	private ImagesDataSource imageDataSource;
	
	@Override
	public void onCreate() {
		super.onCreate();

		Fabric.with(this, new Crashlytics());
    	
        //initialize dexter for runtime permissions
        Dexter.initialize(this);

		//initialize analytics tracking
		Analytics.initialize(this);
	}
	
	public Collection getCollectionForCategory() {
		return collectionForCategory;
	}
	public void setCollectionForCategory(Collection collectionForCategory) {
		this.collectionForCategory = collectionForCategory;
	}
	public LoudspeakerDataSource getLoudspeakerDataSource() {
		return loudspeakerDataSource;
	}
	public void setLoudspeakerDataSource(LoudspeakerDataSource loudspeakerDataSource) {
		this.loudspeakerDataSource = loudspeakerDataSource;
	}
	public ImagesDataSource getImagesDataSource() {
		return imageDataSource;
	}
	public void setImagesDataSource(ImagesDataSource imagesDataSource) {
		this.imageDataSource = imagesDataSource;
	}

}
