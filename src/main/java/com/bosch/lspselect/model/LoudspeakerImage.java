/*
 * Reads the field, static flag, filename and tooltip of one image description from JSON. Each
 * getter prints the exception and returns null or false when its key is missing.
 */
package com.bosch.lspselect.model;

import android.content.Context;
import android.util.Log;

import com.bosch.lspselect.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class LoudspeakerImage {
	private JSONObject jsonObject;

	public LoudspeakerImage(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public String getField() {
		String retval = null;
		try {
			retval = jsonObject.getString("field");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retval;
	}
	
	public boolean isStatic() {
		boolean retval = false;
		try {
			// Static only when the value is exactly the integer 1.
			retval = (jsonObject.getInt("static") == 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retval;
	}
	
	public String getFilename() {
		String retval = null;
		try {
			retval = jsonObject.getString("filename");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retval;
	}
	
	public String getTooltip(Context ctx) {
		String retval = null;
		try {
			String tooltip = jsonObject.getString("tooltip");
			// The degree sign is rewritten as an HTML entity before the map lookup; a tooltip with
			// no map entry prints a trace and returns null.
			tooltip = tooltip.replace("[°]", "[&#176;]");
			Log.w("TOOLTIP", tooltip);
	
			Object tooltipId = Constants.TOOLTIP_MAP.get(tooltip);
			if (tooltipId == null)
				throw new NullPointerException("Cannot map: '"+tooltip+"' to translation");
			retval = ctx.getString((Integer)tooltipId);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return retval;
	}
}
