/*
 * Wraps a loudspeaker's JSON and reports two certification flags, each true unless its field reads
 * "n" in any case, and false when the field is missing.
 */
package com.bosch.lspselect.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * enables getting information about environment certifications from current loudspeaker
 */
public class LoudspeakerEnvironment {

	public final JSONObject jsonObject;

	public LoudspeakerEnvironment(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public boolean hasEn54() {
		try {
			return !jsonObject.getString("en54_24").equalsIgnoreCase("n");
		} catch (JSONException e) {}

		return false;
	}

	public boolean hasUL() {
		try {
			return !jsonObject.getString("ul").equalsIgnoreCase("n");
		} catch (JSONException e) {}
		return false;
	}
}
