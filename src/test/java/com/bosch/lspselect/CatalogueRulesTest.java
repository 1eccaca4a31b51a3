/*
 * Checks the rules the catalogue depends on, using the shipped data set. It covers the data
 * source's ordering, grouping by category and lookup of neighbours, and favourites drawn from
 * preferences. It also covers icon file names and tooltips built from an installation record, and
 * the defaults Loudspeaker returns when fields are missing. Some loads go through a context whose
 * raw resources arrive in pieces of at most 500 bytes, so the parsing cannot rely on one read
 * returning a whole file.
 */
package com.bosch.lspselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.bosch.lspselect.model.ImagesDataSource;
import com.bosch.lspselect.model.Loudspeaker;
import com.bosch.lspselect.model.LoudspeakerDataSource;
import com.bosch.lspselect.model.LoudspeakerFilterIcons;
import com.bosch.lspselect.utils.StaticsInfo;
import com.bosch.lspselect.utils.Utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the catalogue screens rest on, on the shipped data. */
public class CatalogueRulesTest extends AppTest {

	/**
	 * Maps each loudspeaker to its name in list order, so the assertions check the order as well
	 * as which loudspeakers are present.
	 */
	static List<String> names(List<Loudspeaker> speakers) {
		List<String> names = new ArrayList<String>();
		for (Loudspeaker ls : speakers) {
			names.add(ls.getName());
		}
		return names;
	}

	/** The app's context, whose raw resources arrive 500 bytes a read, as a stream may deliver them. */
	static Context readInChunks() {
		final Resources resources = RuntimeEnvironment.getApplication().getResources();
		// A Resources object over the same assets, metrics and configuration as the application's,
		// differing only in openRawResource.
		final Resources chunked = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				// In FilterInputStream, read(byte[]) delegates to the three-argument read, so
				// every bulk read is capped. The single-byte read is not overridden and passes
				// through unchanged.
				return new FilterInputStream(resources.openRawResource(id)) {
					@Override
					public int read(byte[] buffer, int offset, int length) throws IOException {
						// Smaller requests are left alone: a 200-byte request still asks for 200
						// bytes, while an 8192-byte request asks for 500.
						return super.read(buffer, offset, Math.min(length, 500));
					}
				};
			}
		};
		// Only getResources is redirected; every other call, preferences included, goes to the
		// application itself.
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Resources getResources() {
				return chunked;
			}
		};
	}

	@Test
	public void dataSourceOrdersCategorisesAndFindsNeighbours() {
		// The data source is built from the chunked context, so its JSON load has to put the file
		// together from many partial reads.
		LoudspeakerDataSource ds = LoudspeakerDataSource.getInstance(readInChunks());
		// The expected order is not alphabetical, so this checks the data source's own ordering.
		// It also expects the total row count in StaticsInfo to match the seven entries.
		assertEquals(Arrays.asList("Ceiling C12 Pro", "Projector P10", "Ceiling C6", "Cabinet B30", "Column K40",
				"Vari-array H2", "Horn H25"), names(ds.getAllLoudspeakers()));
		assertEquals(7, StaticsInfo._TOTAL_NO_ROWS_);

		// The expected categories list holds all the loudspeakers except Ceiling C6, the second
		// ceiling model. It keeps one entry per type, in list order.
		ds.prepareAllCategories();
		assertEquals(Arrays.asList("Ceiling C12 Pro", "Projector P10", "Cabinet B30", "Column K40", "Vari-array H2",
				"Horn H25"), names(ds.getAllCategories()));
		// Category 1 is expected to hold both ceiling models, in the same order as the full list.
		ds.prepareLoudspeakersForCategory(1);
		assertEquals(Arrays.asList("Ceiling C12 Pro", "Ceiling C6"), names(ds.getLoudspeakersForCategory()));

		// Neighbours follow the full list order. 101 is expected to have no predecessor and 107 no
		// successor, and the unknown id 999 gives null instead of throwing.
		assertNull(ds.getPreviousLoudspeakerById("101"));
		assertEquals("Ceiling C12 Pro", ds.getPreviousLoudspeakerById("102").getName());
		assertEquals("Ceiling C6", ds.getNextLoudspeakerById("102").getName());
		assertNull(ds.getNextLoudspeakerById("107"));
		assertNull(ds.getNextLoudspeakerById("999"));
	}

	@Test
	public void favouritesAreTheLoudspeakersWhosePreferenceHoldsTheirId() {
		LoudspeakerDataSource ds = LoudspeakerDataSource.getInstance(RuntimeEnvironment.getApplication());
		Utils.setPref(RuntimeEnvironment.getApplication(), "SPEAKER_ID_PREF_105", "105");
		Utils.setPref(RuntimeEnvironment.getApplication(), "SPEAKER_ID_PREF_101", "101");
		// Three keys are stored: 105 and 101 each hold their own id, while 102's key holds 999.
		// Only the first two are expected as favourites, so the stored value must equal the id and
		// not merely exist.
		Utils.setPref(RuntimeEnvironment.getApplication(), "SPEAKER_ID_PREF_102", "999");
		ds.prepareFavorites();
		// The expected favourites follow the list order, with 101 before 105, even though 105 was
		// stored first.
		assertEquals(Arrays.asList("Ceiling C12 Pro", "Column K40"), names(ds.getFavorites()));
		// a second toggle clears the favourite
		assertFalse(Utils.setPref(RuntimeEnvironment.getApplication(), "SPEAKER_ID_PREF_101", "101"));
		ds.prepareFavorites();
		assertEquals(Arrays.asList("Column K40"), names(ds.getFavorites()));
	}

	@Test
	public void iconFileNamesAndTooltipsFromTheRecord() throws Exception {
		// The image data source also reads through the chunked context, and it is loaded before it
		// is handed to the icon singleton.
		ImagesDataSource images = new ImagesDataSource(readInChunks());
		images.loadFromJson();
		LoudspeakerFilterIcons icons = LoudspeakerFilterIcons.getInstance(RuntimeEnvironment.getApplication(), images);
		// The record mixes value forms: y with a trailing comma, a cut_out of zero, a decimal
		// depth, an asterisk in paintable, and image lists that carry remarks.
		JSONObject installation = new JSONObject("{network:'y', network_70:'y', network_100:'n', taps:['4','1.5'],"
				+ " flush_mount:'y,', cut_out:'0', mounting_depth:'62.8', paintable:'*2',"
				+ " materials:[{image:'Materials_Steel.png', remark:'', tooltip:'Material used in loudspeaker: Steel'}],"
				+ " mounting:[{image:'Mount_Clips.png', remark:'b', tooltip:'Mounting method: Clips'}]}");
		List<String> files = new ArrayList<String>();
		List<String> tooltips = new ArrayList<String>();
		// Only the listed keys are turned into icons, and materials and mounting are added from
		// the record after them. network_100 set to n and cut_out set to 0 produce no icon.
		icons.getIconFilenamesAndTooltips(installation, new ArrayList<String>(Arrays.asList("network_70", "network_100",
				"taps", "flush_mount", "cut_out", "mounting_depth", "paintable")), (ArrayList<String>) files,
				(ArrayList<String>) tooltips);
		// Taps 4 and 1.5 give Taps_4_1,5.png, with a comma as the decimal mark. The mounting
		// remark b goes before the extension, so Mount_Clips.png becomes Mount_Clipsb.png.
		assertEquals(Arrays.asList("70V.png", "Taps_4_1,5.png", "Flush.png", "Depth_62.8.png", "Paintable*2.png",
				"Materials_Steel.png", "Mount_Clipsb.png"), files);
		// The tooltips run parallel to the file names, one for each icon in the same order, seven
		// of each here.
		assertEquals(Arrays.asList("Rated voltage", "Number of taps (right) and rated power of lowest tap [W] (bottom)",
				"Flush mounting possible", "Minimum required mounting depth [mm]", "Easy Paintable",
				"Material used in loudspeaker: Steel", "Mounting method: Clips"), tooltips);

		// a vari without spl_max_continuous shows spl_max at the typical throw
		files.clear();
		icons.getIconFilenamesAndTooltips(new JSONObject("{spl_max:'96', typical_throw:'20'}"),
				new ArrayList<String>(Arrays.asList("spl_max_continuous")), (ArrayList<String>) files, new ArrayList<String>());
		// spl_max 96 and typical_throw 20 fill in the name as SPLc_96_20.png.
		assertEquals(Arrays.asList("SPLc_96_20.png"), files);
		// without a maximum SPL that fallback shows nothing, and the other icons still come
		files.clear();
		icons.getIconFilenamesAndTooltips(new JSONObject("{spl_max:'0', typical_throw:'20', sensitivity:'90'}"),
				new ArrayList<String>(Arrays.asList("spl_max_continuous", "sensitivity")), (ArrayList<String>) files,
				new ArrayList<String>());
		assertEquals(Arrays.asList("Sens_90.png"), files);
		// a missing icon file falls back to _notfound.png
		assertEquals(2, icons.getIcons(new ArrayList<String>(Arrays.asList("70V.png", "none.png"))).size());
	}

	@Test
	public void loudspeakerFallbacks() throws Exception {
		// A record that has only an id, a type, two remarks and a configuration, so every getter
		// checked below has to fall back to a default.
		Loudspeaker bare = new Loudspeaker(new JSONObject("{id:'1', type_id:3, remark_1:'* Bi-Directional',"
				+ " remark_2:'Unmapped remark', configuration:{base_units:'1', extenders:'n'}}"),
				RuntimeEnvironment.getApplication());
		// With no order field the order is -1, with no name it is null, and the number of speakers
		// needed defaults to 0.
		assertEquals(-1, bare.getOrder());
		assertNull(bare.getName());
		assertEquals(0, bare.getNumSpeakersNeeded());
		assertNull(bare.getIconImage());
		assertNull(bare.getEnvironment());
		assertFalse(bare.inSpeakerTool());
		// With no colour in the record, type 3 is expected to give rgb(189, 70, 71).
		assertEquals(android.graphics.Color.rgb(189, 70, 71), bare.getColor());
		// A remark that starts with an asterisk and an unmapped remark are both returned as
		// written, and the absent third remark gives null.
		assertEquals("* Bi-Directional", bare.getRemarks(RuntimeEnvironment.getApplication(), 1));
		assertEquals("Unmapped remark", bare.getRemarks(RuntimeEnvironment.getApplication(), 2));
		assertNull(bare.getRemarks(RuntimeEnvironment.getApplication(), 3));
		// extenders set to n counts as 0 base extenders, and base_units set to 1 gives one base
		// unit.
		assertEquals(0, bare.getNumberOfBaseExtenders());
		assertEquals(1, bare.getNumberOfBaseUnits());
	}
}
