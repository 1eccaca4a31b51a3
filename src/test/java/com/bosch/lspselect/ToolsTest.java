/*
 * Exercises the tools tab: the ceiling speaker tool, a FilterActivity with filterType 5, and the
 * SPL measuring tool. The SPL test feeds a fixed microphone signal through Robolectric's
 * ShadowAudioRecord and reads the measured level. That level goes back in the result's SPL extra,
 * after which the main screen starts the ceiling tool with it as min_spl. The last test calls
 * LoudspeakerFilter.numberOfSpeakersNeeded directly with rooms set on the singleton, covering its
 * null branches and its spacing and level arithmetic.
 */
package com.bosch.lspselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bosch.lspselect.model.Loudspeaker;
import com.bosch.lspselect.model.LoudspeakerFilter;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

public class ToolsTest extends AppTest {

	@After
	public void clearMicrophone() {
		// The audio source is static, so it is cleared after each test to keep later tests from
		// reading these canned samples.
		ShadowAudioRecord.clearSource();
	}

	static ListView openTools(BoschLSPSelectActivity main) {
		AppDriver.tap(main, R.id.tab_tools);
		assertTrue(main.findViewById(R.id.tab_tools).isSelected());
		return AppDriver.listView(main, R.id.lvTools);
	}

	/** The tools tab lists both tools; row 0 opens the ceiling tool, row 1 the SPL tool. */
	@Test
	public void toolsTabOpensCeilingAndSplTools() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		ListView tools = openTools(main);
		assertEquals(Arrays.asList("Ceiling speakers", "SPL measuring tool"), AppDriver.rowTexts(tools, R.id.listview_item_title));

		AppDriver.tapRow(tools, 0);
		Intent ceiling = shadowOf(main).getNextStartedActivityForResult().intent;
		// The ceiling tool uses filterType 5, after the four filter categories 1 to 4.
		assertEquals(5, ceiling.getIntExtra("filterType", 0));
		AppDriver.tapRow(tools, 1);
		// The SPL tool is identified by its request code rather than by an extra.
		assertEquals(BoschLSPSelectActivity.RESULT_SPLTOOL, shadowOf(main).getNextStartedActivityForResult().requestCode);
	}

	/** Results of the ceiling tool reloads the collection with speaker counts and details. */
	@Test
	public void ceilingToolCountsSpeakersInCollectionAndDetail() {
		BoschLSPSelectActivity main = AppDriver.startMain();
		AppDriver.tapRow(openTools(main), 0);
		FilterActivity tool = (FilterActivity) AppDriver.start(shadowOf(main).peekNextStartedActivityForResult().intent);
		assertEquals("Ceiling speakers", AppDriver.text(tool, R.id.title));
		assertEquals(View.GONE, tool.findViewById(R.id.progressBarWrapper).getVisibility());
		// Polls until the tool has stored a calculation containing min_spl before pressing
		// Results.
		AppDriver.waitFor(() -> LoudspeakerFilter.getInstance().getCeilingSpeakerCalculation().containsKey("min_spl"));

		AppDriver.tap(tool, R.id.filter_results_btn);
		AppDriver.returnResult(main, tool);
		// After the result, the main screen switches to the collection tab.
		AppDriver.waitFor(() -> main.findViewById(R.id.tab_collection).isSelected());
		ListView list = AppDriver.listView(main, R.id.lvCollection);
		// room 20 m x 8 m, ceiling 330 cm, ears at 170 cm: 3.2 m apart for 90 degrees
		assertEquals(Arrays.asList("3", "", "21", "", "", "", ""), AppDriver.rowTexts(list, R.id.listview_item_numspeakers));

		// Row 2 is the speaker counted as 21 above, so its detail text repeats that figure.
		LoudspeakerDetailActivity detail = CatalogueTest.openDetail(main, 2);
		assertTrue(CatalogueTest.texts(detail.findViewById(R.id.detail_content)).contains(
				"Total number of speakers: 21\nDistance between speakers: 3.20 meter\nMax SPL at ear height: 92.92 dB"));
	}

	/** A 5 s recording of known samples gives its level; calculate hands it to the ceiling tool. */
	@Test
	public void splToolMeasuresAndPresetsTheCeilingTool() {
		// Every read fills the buffer with alternating +1000 and -1000, a square wave whose RMS
		// value is 1000.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
				for (int i = 0; i < sizeInShorts; i++) {
					audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 1000 : -1000);
				}
				// Reporting the full size tells the reader that every requested sample was filled.
				return sizeInShorts;
			}
		});
		BoschLSPSelectActivity main = AppDriver.startMain();
		AppDriver.tapRow(openTools(main), 1);
		final SPLToolActivity spl = (SPLToolActivity) AppDriver.start(shadowOf(main).peekNextStartedActivityForResult().intent);
		// The result area stays hidden until a measurement finishes.
		assertEquals(View.GONE, spl.findViewById(R.id.calucation_wrapper).getVisibility());

		AppDriver.tap(spl, R.id.header_info);
		assertEquals(spl.getString(R.string.spl_header_info),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((EditText) spl.findViewById(R.id.calibration_correction_edittext)).setText("2.5");
		// a lone sign, as typed on the way to a number, counts as 0
		((EditText) spl.findViewById(R.id.signal_noise_edittext)).setText("-");
		AppDriver.tap(spl, R.id.startButton);
		assertEquals("Measuring…", AppDriver.text(spl, R.id.startButton));
		AppDriver.waitFor(() -> spl.findViewById(R.id.calucation_wrapper).getVisibility() == View.VISIBLE);
		// square wave of amplitude 1000: 20 log10(1000) = 60 dB, plus 2.5 dB calibration
		assertEquals("Average SPL: 62.5 dB", AppDriver.text(spl, R.id.avg_spl));
		// The calibration correction is saved under "calcorrection" in the "default" preferences,
		// which the second SPL screen reads back.
		assertEquals(2.5f, spl.getSharedPreferences("default", Context.MODE_PRIVATE).getFloat("calcorrection", 0), 0);

		((EditText) spl.findViewById(R.id.signal_noise_edittext)).setText("3.5");
		AppDriver.withText(spl.findViewById(R.id.calucation_wrapper), "Calculate").performClick();
		// 66.0 equals the measured 62.5 plus the 3.5 now entered in the signal-to-noise field.
		assertEquals(66.0, shadowOf(spl).getResultIntent().getDoubleExtra("SPL", 0), 1e-9);
		AppDriver.returnResult(main, spl);

		Intent ceiling = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(5, ceiling.getIntExtra("filterType", 0));
		AppDriver.start(ceiling);
		// min_spl is compared as Integer 66; a stored Double 66.0 would not be equal to it.
		AppDriver.waitFor(() -> Integer.valueOf(66).equals(LoudspeakerFilter.getInstance().getCeilingSpeakerCalculation().get("min_spl")));

		SPLToolActivity again = (SPLToolActivity) AppDriver.start(new Intent(main, SPLToolActivity.class));
		assertEquals("2.5", AppDriver.text(again, R.id.calibration_correction_edittext));
		again.onBackPressed();
		// Leaving with back sets RESULT_CANCELED, so no SPL value is returned.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}

	private HashMap<String, Object> room(int minSpl) {
		// Heights are given in cm and the room in m. Stored on the singleton, this is the room
		// that numberOfSpeakersNeeded reads.
		HashMap<String, Object> room = FilterRulesTest.map("room_height", 300, "ear_height", 120, "room_width", 10,
				"room_length", 7, "min_spl", minSpl);
		LoudspeakerFilter.getInstance().setCeilingSpeakerCalculation(room);
		return room;
	}

	static Loudspeaker ceiling(String csp, String angle) throws Exception {
		// spl_max is 100 and the horizontal 4 kHz opening angle is the given value. For any csp
		// other than "y", csp_support in its JSON is replaced and a new Loudspeaker is built from
		// that.
		Loudspeaker ls = FilterRulesTest.spec("1", "{spl_max:'100', opening_angle_4k_h:'" + angle + "'}");
		return csp.equals("y") ? ls : new Loudspeaker(ls.jsonObject().put("csp_support", csp), null);
	}

	@Test
	public void numberOfSpeakersNeededBranches() throws Exception {
		LoudspeakerFilter filter = LoudspeakerFilter.getInstance();
		room(50);
		// A speaker without csp_support "y" gets no result, as does an opening angle of 0.
		assertNull(filter.numberOfSpeakersNeeded(ceiling("n", "90")));
		assertNull(filter.numberOfSpeakersNeeded(ceiling("y", "0")));

		// worked room: 10 m x 7 m, 1.8 m above the ears, 90 degrees: 3.6 m apart, 3 x 2 speakers
		HashMap<String, Object> result = filter.numberOfSpeakersNeeded(ceiling("y", "90"));
		// 3.6 m is 2 x 1.8 x tan 45°; 10 / 3.6 rounds up to 3 and 7 / 3.6 to 2.
		assertEquals(6, result.get("numberOfSpeakers"));
		assertEquals(3.6, (Double) result.get("speakerDistance"), 1e-9);
		// 10 log10(1.8²) is about 5.11, so the level at ear height is about 94.89 dB.
		assertEquals(100 - 10 * Math.log10(1.8 * 1.8), (Double) result.get("splAtEarHeight"), 1e-9);

		// the level at the coverage edge is 100 - 6 - 10 log10((1.8 / cos 45)^2) + 3 = 88.9 dB
		room(88);
		// A minimum of 88 lies below the edge level of about 88.9 dB and passes; 89 lies above it
		// and gives null.
		assertEquals(6, filter.numberOfSpeakersNeeded(ceiling("y", "90")).get("numberOfSpeakers"));
		room(89);
		assertNull(filter.numberOfSpeakersNeeded(ceiling("y", "90")));

		// 180 degrees is calculated as 140 degrees, with 6 dB added to the edge level (88.6 dB)
		room(88);
		result = filter.numberOfSpeakersNeeded(ceiling("y", "180"));
		// tan 70° gives about 9.89 m, so 10 m needs 2 rows and 7 m needs 1, 2 speakers in all.
		assertEquals(2 * 1.8 * Math.tan(Math.toRadians(70)), (Double) result.get("speakerDistance"), 1e-9);
		assertEquals(2, result.get("numberOfSpeakers"));
		room(89);
		assertNull(filter.numberOfSpeakersNeeded(ceiling("y", "180")));
	}
}
