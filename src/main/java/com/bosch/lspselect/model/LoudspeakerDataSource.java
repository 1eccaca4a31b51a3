/*
 * Loads the raw JSON dataset into a lazily created singleton, sorts the loudspeakers by their
 * order value, and derives category, per-type and favorite lists from that master list. Each
 * prepare and lookup method first calls getAllLoudspeakers, which runs loadFromJson only while the
 * master list is empty, so callers never load explicitly. The derived lists are public instances
 * created once and refilled in place. Their getters return them as they stand, so the matching
 * prepare call must come first.
 */
package com.bosch.lspselect.model;

import android.content.Context;
import android.util.Log;

import com.bosch.lspselect.R;
import com.bosch.lspselect.utils.StaticsInfo;
import com.bosch.lspselect.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data provider for Loudspeaker data
 * makes sure the data is delivered where needed without the need for other
 * components to handle JSON data
 */
public class LoudspeakerDataSource {
	/**
	 * Created by the first getInstance call and kept from then on, so later calls ignore their
	 * context argument and share this one set of lists.
	 */
	private static LoudspeakerDataSource instance = null;
	private final Context m_context;
	public ArrayList<Loudspeaker> allLoudspeakers = null;
	public ArrayList<Loudspeaker> allCategories = null;
	public ArrayList<Loudspeaker> favorites = null;
	public ArrayList<Loudspeaker> loudspeakersForCategory = null;
	private int lastType;
	private LoudspeakerDataSource(final Context context) {
		this.m_context = context;
		allLoudspeakers = new ArrayList<Loudspeaker>();
		allCategories = new ArrayList<Loudspeaker>();
		favorites = new ArrayList<Loudspeaker>();
		loudspeakersForCategory = new ArrayList<Loudspeaker>();
		// -1 marks that no type has been prepared yet, so the first prepareLoudspeakersForCategory
		// call with any other id fills the list.
		lastType = -1;
	}

	public static LoudspeakerDataSource getInstance(Context context) {
		if (instance == null)
			instance = new LoudspeakerDataSource(context);
		return instance;
	}

	public void loadFromJson() throws IOException, JSONException {
	    InputStream is = m_context.getResources().openRawResource(R.raw.dataset);
	    // The whole resource is read in one go, with available() taken as its full size.
	    byte buffer[] = new byte[is.available()];
	    // readFully goes on reading until the buffer is full, however the stream splits it.
	    new DataInputStream(is).readFully(buffer);
	    is.close();
	    // Decodes the bytes with the platform default charset.
	    String jsontext = new String(buffer);
	    
		JSONArray jsonLoudspeakers = new JSONArray(jsontext);
		
		Log.d("BOSCH", "# loudspeakers loaded: " + jsonLoudspeakers.length());
		// The row count goes into a shared static field, and the loop below is bounded by that
		// field.
		StaticsInfo._TOTAL_NO_ROWS_ = jsonLoudspeakers.length();
		
		for(int i = 0; i < StaticsInfo._TOTAL_NO_ROWS_; i++) {
			JSONObject jsonLoudspeaker = jsonLoudspeakers.getJSONObject(i);
			Loudspeaker loudspeaker = new Loudspeaker(jsonLoudspeaker, m_context);
			allLoudspeakers.add(loudspeaker);
		}
		// Ascending by getOrder; Collections.sort is stable, so speakers with equal order keep
		// their dataset order.
		Collections.sort(allLoudspeakers, new LoudSpeakerSorter());
	}
	
	private class LoudSpeakerSorter implements Comparator<Loudspeaker> {

		@Override
		public int compare(Loudspeaker lhs, Loudspeaker rhs) {
			if (lhs.getOrder() > rhs.getOrder())
				return 1;
			else if (lhs.getOrder() == rhs.getOrder())
				return 0;
			return -1;
		}
		
	}
	
	public ArrayList<Loudspeaker> getAllLoudspeakers() {
		// Loading is tried only while the list is empty; a failure is printed and the list is
		// returned as it stands, so an empty result leads to another attempt on the next call.
		if (allLoudspeakers.size() == 0)
			try {
				loadFromJson();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return allLoudspeakers;
	}
	
	public void prepareAllCategories() {
		getAllLoudspeakers();
		// Built once: the first speaker of each distinct getType, in sorted order, stands for its
		// category, e.g. types A, B, A give two entries.
		if (allCategories.size() == 0) {
			ArrayList<String> categories = new ArrayList<String>();
			for (Loudspeaker ls : allLoudspeakers) {
				if (!categories.contains(ls.getType())) {
					categories.add(ls.getType());
					allCategories.add(ls);
				}
			}
		}
	}
	
	public ArrayList<Loudspeaker> getAllCategories() {
		return allCategories;
	}
	
	public void prepareLoudspeakersForCategory(int typeId) {
		getAllLoudspeakers();
		// Repeated calls for the same type reuse the list without filtering again.
		if (lastType != typeId) { // only reload if last type is different from current type
			lastType = typeId;
			loudspeakersForCategory.clear();
			for (int i = 0; i < allLoudspeakers.size(); i++) {
				Loudspeaker loudspeaker = allLoudspeakers.get(i);
				if (loudspeaker.getType_ID() == typeId) {
					loudspeakersForCategory.add(loudspeaker);
				}
			}
		}
	}
	
	public ArrayList<Loudspeaker> getLoudspeakersForCategory() {
		return loudspeakersForCategory;
	}
	
	public void prepareFavorites() {
		getAllLoudspeakers();
		favorites.clear();
		for (int i = 0; i < allLoudspeakers.size(); i++) {
			Loudspeaker ls = allLoudspeakers.get(i);
			// getId must parse as an integer, because this parse is outside the try.
			int id = Integer.parseInt(ls.getId());
			int fav_ID;
			try {
				// A speaker is a favorite when preference SPEAKER_ID_PREF_<id> holds that same id,
				// e.g. SPEAKER_ID_PREF_12 = "12"; a missing or non-numeric value skips it.
				fav_ID = Integer.parseInt(Utils.getPref(m_context, "SPEAKER_ID_PREF_" + id));
				if (id == fav_ID) {
					favorites.add(ls);
				}
			} catch (Exception e) {} // case Utils.getPref returns no parsable value
		}
	}
	
	public ArrayList<Loudspeaker> getFavorites() {
		return favorites;
	}
	
	/**
	 * returns the loudspeaker specified by the id
	 */
	public Loudspeaker getLoudspeakerById(String Id) {
		Loudspeaker retval = null;
		ArrayList<Loudspeaker> allLoudspeaker = getAllLoudspeakers();
		for (Loudspeaker ls : allLoudspeaker) {
			// Ids match case-insensitively and the first match wins.
			if (ls.getId().equalsIgnoreCase(Id)) {
				retval = ls;
				break;
			}
		}
		if (retval != null)
			Log.i("BOSCH", Id + ": " + retval.jsonLength());
		return retval;
	}
	
	/**
	 * Returns the neighbour before the match in sorted order, or null when the id is first or not
	 * found.
	 */
	public Loudspeaker getPreviousLoudspeakerById(String Id) {
		Loudspeaker prev = null;
		ArrayList<Loudspeaker> allLoudspeaker = getAllLoudspeakers();
		for (Loudspeaker ls : allLoudspeaker) {
			if (ls.getId().equalsIgnoreCase(Id)) {
				return prev;
			}
			prev = ls;
		}
		return null;
	}
	
	public Loudspeaker getNextLoudspeakerById(String Id) {
		ArrayList<Loudspeaker> allLoudspeaker = getAllLoudspeakers();
		// Set on the match so the next iteration returns the following speaker; the last speaker
		// or an unknown id gives null.
		boolean yeahSaveThisOne = false;
		for (Loudspeaker ls : allLoudspeaker) {
			if (yeahSaveThisOne)
				return ls;
			if (ls.getId().equalsIgnoreCase(Id)) {
				yeahSaveThisOne = true;
			}
		}
		return null;
	}

}
