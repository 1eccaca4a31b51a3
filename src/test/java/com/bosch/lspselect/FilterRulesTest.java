/*
 * Checks LoudspeakerFilter.apply case by case, using loudspeakers built from small JSON sections
 * that replace the data source's whole list before each run. Each group of rules turns one filter
 * section on and gives it a map whose values are ranges, levels, y or n flags, or lists of flags.
 * It then asserts which ids pass, in input order. The last two tests check how a slider box turns
 * positions into stored ranges, and how FiltersUtils reads stored values back into flags and
 * ranges.
 */
package com.bosch.lspselect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bosch.lspselect.controls.CustomSliderBox;
import com.bosch.lspselect.model.Loudspeaker;
import com.bosch.lspselect.model.LoudspeakerDataSource;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.utils.FiltersUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** LoudspeakerFilter's rules, on loudspeakers made for each case. */
public class FilterRulesTest extends AppTest {

	private LoudspeakerFilter filter;
	private LoudspeakerDataSource dataSource;

	/**
	 * JUnit runs this after AppTest's reset, so every section starts inactive. The data source is
	 * attached so that apply reads the list that passing fills.
	 */
	@Before
	public void setUp() {
		filter = LoudspeakerFilter.getInstance();
		dataSource = LoudspeakerDataSource.getInstance(RuntimeEnvironment.getApplication());
		filter.setDataSource(dataSource);
	}

	/** A loudspeaker with the given id, type id and sections (JSON object texts). */
	static Loudspeaker speaker(String id, int typeId, String specification, String installation, String environment,
			String accessories) throws Exception {
		// The id also serves as the order, so the order follows the number given, and the name is
		// Test plus the id.
		JSONObject json = new JSONObject("{\"id\":\"" + id + "\",\"order\":" + id + ",\"type_id\":" + typeId
				+ ",\"name\":\"Test " + id + "\",\"driver\":\"n\",\"csp_support\":\"y\"}");
		json.put("specification", new JSONObject(specification));
		json.put("installation", new JSONObject(installation));
		json.put("environment", new JSONObject(environment));
		json.put("accessoiries", new org.json.JSONArray(accessories));
		return new Loudspeaker(json, RuntimeEnvironment.getApplication());
	}

	static Loudspeaker spec(String id, String specification) throws Exception {
		return speaker(id, 1, specification, "{}", "{}", "[]");
	}

	/** The ids that pass the filter among the given loudspeakers. */
	private List<String> passing(Loudspeaker... speakers) {
		// The list is cleared and refilled in place, so the data source keeps the same list object
		// that the filter reads.
		dataSource.allLoudspeakers.clear();
		dataSource.allLoudspeakers.addAll(Arrays.asList(speakers));
		List<String> ids = new ArrayList<String>();
		for (Loudspeaker ls : filter.apply()) {
			ids.add(ls.getId());
		}
		return ids;
	}

	/**
	 * Stores the bounds as boxed ints under min and max, the same form the slider test expects to
	 * find.
	 */
	static HashMap<String, Object> range(int min, int max) {
		HashMap<String, Object> range = new HashMap<String, Object>();
		range.put("min", min);
		range.put("max", max);
		return range;
	}

	/**
	 * Expects an even number of arguments, alternating key and value; an odd count throws at
	 * keysAndValues[i + 1].
	 */
	static HashMap<String, Object> map(Object... keysAndValues) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/**
	 * Turns the specification section on and replaces its whole map, so keys from an earlier call
	 * do not carry over.
	 */
	private void specification(Object... keysAndValues) {
		filter.setSpecificationFilterActive(true);
		filter.setSpecificationFilter(map(keysAndValues));
	}

	@Test
	public void rangesAreInclusiveAndMissingOrEmptyValuesFollowTheirRules() throws Exception {
		specification("sensitivity", range(90, 95));
		// Both ends are inclusive, so 90 and 95 pass while 89 and 96 fail. Id 5, which has no
		// sensitivity, passes because a missing value is not filtered out.
		assertEquals(Arrays.asList("1", "2", "5"), passing(spec("1", "{sensitivity:'90'}"), spec("2", "{sensitivity:'95'}"),
				spec("3", "{sensitivity:'89'}"), spec("4", "{sensitivity:'96'}"), spec("5", "{}")));
		// The values n and an empty string both pass, even with a range that starts at 0.
		specification("sensitivity", range(0, 95));
		assertEquals(Arrays.asList("1", "2"), passing(spec("1", "{sensitivity:'n'}"), spec("2", "{sensitivity:''}")));
		// Once the section is off, its stored range is ignored and 89 passes.
		filter.setSpecificationFilterActive(false);
		assertEquals(Arrays.asList("3"), passing(spec("3", "{sensitivity:'89'}")));
	}

	@Test
	public void variSpeakersUseSplMaxForSensitivityAndOneAngleForBothHorizontalRanges() throws Exception {
		HashMap<String, Object> splRange = range(100, 120);
		specification("sensitivity", range(90, 95), "spl_max", splRange, "opening_angle_4k_h", range(80, 100),
				"opening_angle_1k_v", range(0, 5));
		// Type 5 records. With a sensitivity range of 90 to 95, spl_max 92 falls inside it and 99
		// falls outside.
		Loudspeaker variInRange = speaker("1", 5, "{spl_max:'92', opening_angle_1k_4k:'90', opening_angle_1k_v:'40'}", "{}", "{}", "[]");
		Loudspeaker variOutOfRange = speaker("2", 5, "{spl_max:'99', opening_angle_1k_4k:'90'}", "{}", "{}", "[]");
		Loudspeaker variWithoutAngle = speaker("3", 5, "{spl_max:'92'}", "{}", "{}", "[]");
		Loudspeaker variWideAngle = speaker("4", 5, "{spl_max:'92', opening_angle_1k_4k:'120'}", "{}", "{}", "[]");
		// the vari's spl_max is tested against the sensitivity range only, and the spl_max range
		// stands unchanged in the map afterwards
		specification("sensitivity", range(90, 95), "opening_angle_4k_h", range(80, 100), "opening_angle_1k_v", range(0, 5));
		// Only 1 passes. Record 2 fails on spl_max 99, record 3 fails because it has no
		// opening_angle_1k_4k, and record 4's angle of 120 is above the 80 to 100 range. Record 1
		// passes despite opening_angle_1k_v 40 against a range of 0 to 5.
		assertEquals(Arrays.asList("1"), passing(variInRange, variOutOfRange, variWithoutAngle, variWideAngle));
		// apply leaves no spl_max key in a map that had none.
		assertNull(filter.getSpecificationFilter().get("spl_max"));
		specification("sensitivity", range(90, 95), "spl_max", splRange);
		passing(variInRange);
		// After apply, a range equal to the one given is still stored under spl_max.
		assertEquals(splRange, filter.getSpecificationFilter().get("spl_max"));
	}

	@Test
	public void ratedPowerWithAndWithoutPowerTapping() throws Exception {
		String tapped = "{\"taps\":[\"3\",\"1.5\"]}";
		Loudspeaker sixWatts = speaker("1", 1, "{rated_power:'6'}", tapped, "{}", "[]");
		Loudspeaker unknownPower = speaker("2", 1, "{rated_power:'n'}", tapped, "{}", "[]");
		Loudspeaker noTaps = speaker("3", 1, "{rated_power:'6'}", "{\"taps\":[\"0\",\"1.5\"]}", "{}", "[]");
		specification("rated_power", range(2, 4));
		// Without tapping only rated power counts. Six watts is outside 2 to 4 for records 1 and
		// 3, while the unknown value n passes.
		assertEquals(Arrays.asList("2"), passing(sixWatts, unknownPower, noTaps));
		// with tapping, the levels 1.5, 3 and 6 W are tested: 3 W fits, and zero taps fit nothing
		filter.setPowerTappingActive(true);
		assertEquals(Arrays.asList("1", "2"), passing(sixWatts, unknownPower, noTaps));
		// The range 7 to 10 contains none of 1.5, 3 or 6 W, so the six-watt record fails even with
		// tapping, while the unknown power still passes.
		specification("rated_power", range(7, 10));
		filter.setPowerTappingActive(true);
		assertEquals(Arrays.asList("2"), passing(sixWatts, unknownPower));
	}

	@Test
	public void musicQualityLevels() throws Exception {
		Loudspeaker[] speakers = {spec("1", "{hq_music:'y'}"), spec("2", "{hq_music:'y+'}"), spec("3", "{hq_music:'y++'}"),
				spec("4", "{hq_music:'n'}"), spec("5", "{}")};
		// The levels are minimums: y meets 1, y+ meets 2 and y++ meets 3. The n value and the
		// missing value fail at every level tested.
		specification("hq_music", 1);
		assertEquals(Arrays.asList("1", "2", "3"), passing(speakers));
		specification("hq_music", 2);
		assertEquals(Arrays.asList("2", "3"), passing(speakers));
		specification("hq_music", 3);
		assertEquals(Arrays.asList("3"), passing(speakers));
	}

	/**
	 * Builds one type-1 loudspeaker per installation text, with ids from 1 upward in argument
	 * order, and returns the ids that pass.
	 */
	private List<String> installation(HashMap<String, Object> values, String... installations) throws Exception {
		filter.setInstallationFilterActive(true);
		filter.setInstallationFilter(values);
		Loudspeaker[] speakers = new Loudspeaker[installations.length];
		for (int i = 0; i < installations.length; i++) {
			speakers[i] = speaker(String.valueOf(i + 1), 1, "{}", installations[i], "{}", "[]");
		}
		return passing(speakers);
	}

	@Test
	public void installationRules() throws Exception {
		// audiofilter 1 needs network_100 set to y. Both n and a missing value fail, unlike
		// missing values against specification ranges.
		assertEquals(Arrays.asList("1"), installation(map("audiofilter", 1), "{network_100:'y'}", "{network_100:'n'}", "{}"));
		// With audiofilter 3, 8_ohm set to y,4 passes and Y fails.
		assertEquals(Arrays.asList("1"), installation(map("audiofilter", 3), "{'8_ohm':'y,4'}", "{'8_ohm':'Y'}"));
		// mountingfilter 3 selects pendant_mount y and rejects n.
		assertEquals(Arrays.asList("2"), installation(map("mountingfilter", 3), "{pendant_mount:'n'}", "{pendant_mount:'y'}"));
		// depth: asterisks dropped, truncated to whole mm, zero rejected, non-numeric passes
		assertEquals(Arrays.asList("1", "4"), installation(map("mounting_depth", range(0, 62)),
				"{mounting_depth:'62.8*'}", "{mounting_depth:'63'}", "{mounting_depth:'0.5'}", "{mounting_depth:'-'}", "{}"));
		String springs = "{mounting:[{tooltip:'Mounting method: Springs'}]}";
		// ceilingfilter is a list of five flags. With only the fifth set, the Springs tooltip
		// passes, Clips fails, and a record with no mounting list passes.
		assertEquals(Arrays.asList("1", "3"), installation(map("ceilingfilter", new ArrayList<String>(Arrays.asList("n", "n", "n", "n", "y"))),
				springs, "{mounting:[{tooltip:'Mounting method: Clips'}]}", "{}"));
		// With the third materials flag set, Materials_Steel.png passes and Materials_ABS.png
		// fails.
		assertEquals(Arrays.asList("1"), installation(map("materialsfilter", new ArrayList<String>(Arrays.asList("n", "n", "y", "n", "n"))),
				"{materials:[{image:'Materials_Steel.png'}]}", "{materials:[{image:'Materials_ABS.png'}]}"));
		// paintable y also accepts Y. A supervision_board value of n in the filter excludes none
		// of these records, and record 2 fails only on paintable n.
		assertEquals(Arrays.asList("1", "3"), installation(map("paintable", "y", "supervision_board", "n"),
				"{paintable:'Y'}", "{paintable:'n'}", "{paintable:'y', supervision_board:'n'}"));
		// supervision_board y requires the board, so the record without the key fails.
		assertEquals(Arrays.asList("2"), installation(map("supervision_board", "y"), "{}", "{supervision_board:'y'}"));
	}

	/**
	 * Builds one type-1 loudspeaker per environment text, with ids from 1 upward, and returns the
	 * ids that pass.
	 */
	private List<String> environment(HashMap<String, Object> values, String... environments) throws Exception {
		filter.setEnvironmentFilterActive(true);
		filter.setEnvironmentFilter(values);
		Loudspeaker[] speakers = new Loudspeaker[environments.length];
		for (int i = 0; i < environments.length; i++) {
			speakers[i] = speaker(String.valueOf(i + 1), 1, "{}", "{}", environments[i], "[]");
		}
		return passing(speakers);
	}

	@Test
	public void environmentRules() throws Exception {
		String[] en54 = {"{en54_24:'y,A'}", "{en54_24:'y,B**'}", "{en54_24:'n'}", "{}"};
		// Level 1 accepts both y ratings, A and B**, while n and a missing rating fail.
		assertEquals(Arrays.asList("1", "2"), environment(map("en54filter", 1), en54));
		// Level 2 accepts only the B rating.
		assertEquals(Arrays.asList("2"), environment(map("en54filter", 2), en54));
		// IP digits are minimums; x in the filter means any, in the rating it fails a digit
		assertEquals(Arrays.asList("1", "2"), environment(map("iprating", map("a", "5", "b", "4")),
				"{ip_rating:'54'}", "{ip_rating:'65'}", "{ip_rating:'44'}", "{ip_rating:'X4'}", "{ip_rating:'5'}", "{}"));
		// With a set to x, any first digit passes, X included, and b at 4 is a minimum, so X4 and
		// 05 pass while 53 fails.
		assertEquals(Arrays.asList("1", "2"), environment(map("iprating", map("a", "x", "b", "4")),
				"{ip_rating:'X4'}", "{ip_rating:'05'}", "{ip_rating:'53'}"));
		assertEquals(Arrays.asList("1", "3"), environment(map("salt", "y", "ballproof", "n"),
				"{salt_resistent:'y'}", "{salt_resistent:'n'}", "{salt_resistent:'N', ball_proof:'n'}", "{}"));
		// explosion y requires explosion_proof y.
		assertEquals(Arrays.asList("1"), environment(map("explosion", "y"), "{explosion_proof:'y'}", "{explosion_proof:'n'}"));
	}

	@Test
	public void accessoriesRequireTheirImages() throws Exception {
		filter.setAccessoriesFilterActive(true);
		filter.setAccessoriesFilter(map("surface", "y", "backbox", "n"));
		// Surface accessories are matched by image name whatever the case or suffix, so Surf
		// box.png and surf box_1.png both count. backbox n does not exclude record 2, which also
		// has a back box. Record 3 has no surface image and record 4 has no accessories, so both
		// fail.
		assertEquals(Arrays.asList("1", "2"), passing(
				speaker("1", 1, "{}", "{}", "{}", "[{image:'Surf box.png'}]"),
				speaker("2", 1, "{}", "{}", "{}", "[{image:'surf box_1.png'}, {image:'Backbox.png'}]"),
				speaker("3", 1, "{}", "{}", "{}", "[{image:'Backbox.png'}]"),
				speaker("4", 1, "{}", "{}", "{}", "[]")));
	}

	@Test
	public void slidersTurnFractionsIntoSnappedOrLogarithmicValues() {
		int[] icons = {R.drawable.filter_icon_horizontal1k_off, R.drawable.filter_icon_horizontal1k};
		// An angle slider for the key opening_angle_1k_h, with 50 and 270 as its ends.
		CustomSliderBox angle = new CustomSliderBox(RuntimeEnvironment.getApplication(), "opening_angle_1k_h", icons,
				"angle", 50, 270, null, false, null);
		angle.draw();
		angle.setSnap(5);
		HashMap<String, Object> stored = new HashMap<String, Object>();
		angle.populateFilter(stored);
		// A slider that has not been moved stores nothing, so an untouched filter adds no key.
		assertTrue(stored.isEmpty());
		angle.valuesChanged(0.1f, 0.555f);
		angle.populateFilter(stored);
		// Positions map linearly over 50 to 270. Position 0.1 gives 72 and 0.555 gives 172.1,
		// which snap to steps of 5 as 70 and 170.
		assertEquals(range(70, 170), stored.get("opening_angle_1k_h"));

		CustomSliderBox power = new CustomSliderBox(RuntimeEnvironment.getApplication(), "rated_power", icons,
				"power", 0, 350, null, false, null);
		power.draw();
		power.setLogarithmic(true);
		power.valuesChanged(0f, 0.5f);
		// On the logarithmic scale from 0 to 350 the midpoint gives 13, not 175, while the full
		// position still reaches 350.
		assertEquals(13, power.getRightValue());
		power.valuesChanged(0f, 1f);
		assertEquals(350, power.getRightValue());
	}

	@Test
	public void filtersUtilsReadsStoredFlagsAndRanges() {
		int[][] three = new int[3][];
		// A stored number marks a single position counting from 1, so 2 sets index 1.
		assertArrayEquals(new boolean[] {false, true, false}, FiltersUtils.getFlags(three, "k", map("k", 2)));
		// The numeric string 3.9 is cut to 3 and sets index 2.
		assertArrayEquals(new boolean[] {false, false, true}, FiltersUtils.getFlags(three, "k", map("k", "3.9")));
		// A single y, in either case, sets the first flag.
		assertArrayEquals(new boolean[] {true, false, false}, FiltersUtils.getFlags(three, "k", map("k", "Y")));
		// A list sets each flag whose element is y in either case, here indices 0 and 2.
		assertArrayEquals(new boolean[] {true, false, true},
				FiltersUtils.getFlags(three, "k", map("k", new ArrayList<String>(Arrays.asList("y", "n", "Y")))));
		// A null map gives all flags false.
		assertArrayEquals(new boolean[3], FiltersUtils.getFlags(three, "k", null));
		// With an array of keys, each key decides its own position: a with y gives true, and b
		// with 2 gives false.
		assertArrayEquals(new boolean[] {true, false}, FiltersUtils.getFlags(three, new String[] {"a", "b"}, map("a", "y", "b", 2)));
		// A stored range reads back as the pair min, max.
		assertArrayEquals(new int[] {10, 20}, FiltersUtils.getMinMaxValues("k", map("k", range(10, 20))));
		// A key that is not in the map gives null instead of an empty pair.
		assertNull(FiltersUtils.getMinMaxValues("other", map("k", range(10, 20))));
	}
}
