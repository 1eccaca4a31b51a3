/*
 * Base class for the app's Robolectric tests. Before each test it nulls the static instance fields
 * of the data source and filter icons through reflection. It also sets every filter section of the
 * filter singleton to inactive with an empty map, clears its private loudspeakers list and zeroes
 * the stored scroll position. This way no test sees data, filter choices or scroll state left by
 * another.
 */
package com.bosch.lspselect;

import com.bosch.lspselect.model.LoudspeakerDataSource;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.model.LoudspeakerFilterIcons;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app keeps its data and filters in static singletons, which outlive one Robolectric test:
 * each test starts the app afresh, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshProcess() throws Exception {
		setStatic(LoudspeakerDataSource.class, "instance", null);
		setStatic(LoudspeakerFilterIcons.class, "instance", null);
		LoudspeakerFilter filter = LoudspeakerFilter.getInstance();
		filter.setSpecificationFilterActive(false);
		filter.setInstallationFilterActive(false);
		filter.setEnvironmentFilterActive(false);
		filter.setAccessoriesFilterActive(false);
		filter.setPowerTappingActive(false);
		filter.setCeilingSpeakerCalculationActive(false);
		filter.setSpecificationFilter(new HashMap<String, Object>());
		filter.setInstallationFilter(new HashMap<String, Object>());
		filter.setEnvironmentFilter(new HashMap<String, Object>());
		filter.setAccessoriesFilter(new HashMap<String, Object>());
		filter.setCeilingSpeakerCalculation(new HashMap<String, Object>());
		// The filter singleton itself is kept, so its private loudspeakers field is cleared
		// through reflection instead of replacing the instance.
		Field loudspeakers = LoudspeakerFilter.class.getDeclaredField("loudspeakers");
		loudspeakers.setAccessible(true);
		loudspeakers.set(filter, null);
		// ObservableScrollView writes these statics on every scroll change, so they are zeroed to
		// stop one test's scroll position from reaching the next.
		LoudspeakerDetailActivity.scrollView1_posX = 0;
		LoudspeakerDetailActivity.scrollView1_posY = 0;
	}

	/**
	 * This works only for static fields, since set is given a null target. getDeclaredField finds
	 * only fields declared on type itself, not inherited ones.
	 */
	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
