/*
 * Turns a loudspeaker's spec JSON into parallel lists of detail icon filenames and tooltips, then
 * loads those icons as bitmaps from assets. filter removes empty, "0" and "n" values and the
 * network key, strips "y" prefixes, and moves the entries of list-valued keys into additions.
 * mergeAdditions stores those additions back as addition_N keys after the requested keys. The main
 * loop resolves each remaining key through the ImagesDataSource image description, or, for
 * additions, through the entry's own image, remark and tooltip. The singleton keeps the first
 * context and image source it gets.
 */
package com.bosch.lspselect.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bosch.lspselect.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoudspeakerFilterIcons {

	private static LoudspeakerFilterIcons instance = null;
	private final Context context;
	private final ImagesDataSource imageDataSource;

	private LoudspeakerFilterIcons(Context context, ImagesDataSource imageDataSource) {
		this.context = context;
		this.imageDataSource = imageDataSource;
	}

	public static LoudspeakerFilterIcons getInstance(Context context, ImagesDataSource imageDataSource) {
		if (instance == null)
			instance = new LoudspeakerFilterIcons(context, imageDataSource);
		return instance;
	}
	
	/**
	 * Fills iconFilenames and iconTooltips, one pair per shown key, in key order. When detailList
	 * is null, all spec keys are used. specs is changed in place: emptied keys are removed and
	 * additions are stored as addition_0, addition_1 and so on.
	 */
	public void getIconFilenamesAndTooltips(JSONObject specs, ArrayList<String> detailList, ArrayList<String> iconFilenames, ArrayList<String> iconTooltips) throws JSONException {
		// A copy, so appending addition keys leaves the caller's detailList unchanged.
		ArrayList<String> keys = detailList == null ? new ArrayList<String>() : new ArrayList<String>(detailList);
		if (detailList == null) {
			Iterator<String> it = specs.keys();
			while (it.hasNext()) {
				keys.add(it.next());
			}
		}

		// Must run before keys are resolved: it deletes and rewrites values, and keys gathered
		// above that it deletes then fail specs.has below.
		ArrayList<JSONObject> allAdditions = filter(specs);

		mergeAdditions(specs, keys, allAdditions);


		for (String key : keys) {
			// Keys absent from specs still reach the image lookup, because spl_max_continuous
			// falls back to spl_max when that is present.
			if (!specs.has(key) || !(specs.get(key) instanceof JSONObject)) {
				LoudspeakerImage image = imageDataSource.imageForKey(key);
				if (image != null) {
					String filename = image.getFilename();
					if (image.isStatic()) {
						if (specs.has(key)) {
							String value = (String)specs.get(key);
							if (value.startsWith("*")) {
								// A value starting with "*" is placed before the last four
								// characters of the filename, e.g. "icon.png" with "*2" gives
								// "icon*2.png".
								filename = filename.substring(0,filename.length()-4) + value +".png";
							}

							iconFilenames.add(filename);
							iconTooltips.add(image.getTooltip(context));
						}
					} else {
						if (filename != null) {
							if (specs.has(key)) {
								// The two "%@" placeholders take the first and second array
								// entries, the second with dots turned into commas, e.g.
								// ["8","0.5"] fills 8 and 0,5.
								if (image.getField().equalsIgnoreCase("taps")) {
									// taps
									JSONArray value = (JSONArray)specs.get(key);
									filename = filename.replaceFirst("%@", value.getString(0));
									filename = filename.replaceFirst("%@", value.getString(1).replaceAll("\\.", ","));
								} else if (image.getField().equalsIgnoreCase("spl_max_continuous")) {
									// typical_throw must also be present as a string, or the
									// lookup throws.
									filename = filename.replaceFirst("%@", (String)specs.get(key));
									filename = filename.replaceFirst("%@", (String)specs.get("typical_throw"));
								} else
									filename = filename.replaceFirst("%@", (String)specs.get(key));

								
								iconFilenames.add(filename);
								iconTooltips.add(image.getTooltip(context));
							} else if (key.equalsIgnoreCase("spl_max_continuous") && specs.has("spl_max")) {
								// hack for spl; without spl_max (absent or filtered out) no icon is shown
								filename = filename.replaceFirst("%@", (String)specs.get("spl_max"));
								filename = filename.replaceFirst("%@", (String)specs.get("typical_throw"));

								
								iconFilenames.add(filename);
								iconTooltips.add(image.getTooltip(context));

							}

						}
					}
				}
			} else {
				// merged addition with its own image, remark and tooltip
				JSONObject value = (JSONObject)specs.get(key);
				// Each addition object must carry image, remark and tooltip, and the tooltip must
				// have an entry in TOOLTIP_MAP.
				String imageFilename = value.getString("image");
				String remark = value.getString("remark");
				if (remark != null && remark.length() > 0) {
					imageFilename = imageFilename.substring(0, imageFilename.length()-4) + remark + ".png";
				}
				iconFilenames.add(imageFilename);
				String tooltip = value.getString("tooltip");
				iconTooltips.add(context.getString(Constants.TOOLTIP_MAP.get(tooltip)));
			}
		}
	}

	private void mergeAdditions(JSONObject specs, ArrayList<String> keys, ArrayList<JSONObject> allAdditions) {
		int i = 0;
		for (JSONObject addition : allAdditions) {
			try {
				// Numbering restarts at 0 on each call and only advances when the put succeeds.
				specs.put("addition_"+i, addition);
				keys.add("addition_"+i);
				i++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private ArrayList<JSONObject> filter(JSONObject specs) throws JSONException {
		ArrayList<String> toDelete = new ArrayList<String>();
		ArrayList<JSONObject> allAdditions = new ArrayList<JSONObject>();

		Iterator<String> it = specs.keys();
		while (it.hasNext()) {
			String key = it.next();
			Object value = specs.get(key);

			
			// These keys must hold arrays of objects; each object becomes an addition and the key
			// itself is removed.
			if (key.equalsIgnoreCase("materials")||key.equalsIgnoreCase("mounting")||key.equalsIgnoreCase("accessoiries")) {
				// materials
				JSONArray array = (JSONArray)value;
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					allAdditions.add(object);
				}
				toDelete.add(key);
			} else if (key.equalsIgnoreCase("network")) {
				toDelete.add(key);
			} else if (value instanceof String) {
				// check for blank, "0" and "n"
				String stringValue = (String)value;
				// Compared case-insensitively, so "N" is removed as well.
				if (stringValue.equalsIgnoreCase("") || stringValue.equalsIgnoreCase("0") || stringValue.equalsIgnoreCase("n")) {
					// mark for delete
					toDelete.add(key);
				} else {
					// check for y,
					if (stringValue.startsWith("y,")) {
						// Strips a "y," prefix, e.g. "y,12" becomes "12"; the next check then
						// strips a lone "y", so "y12" also becomes "12".
						stringValue = stringValue.substring(2);
						specs.put(key, stringValue);
					}
					if (stringValue.startsWith("y")) {
						stringValue = stringValue.substring(1);
						specs.put(key, stringValue);
					}
				}
			} else if (key.equalsIgnoreCase("taps")) {
				// taps
				JSONArray taps = (JSONArray)specs.get("taps");
				// Taps are removed only when both of the first two entries are empty.
				if (taps != null && taps.length() > 1) {
					if (((String)taps.get(0)).equalsIgnoreCase("")&&((String)taps.get(1)).equalsIgnoreCase("")) {
						toDelete.add(key);
					}
				}
			}
		}

		// lets delete
		for (String key : toDelete) {
			// Removals wait until the key iteration has finished, so the iterator never sees the
			// object change under it.
			specs.remove(key);
		}

		return allAdditions;
	}
	
	/**
	 * Each name is loaded from detail_icons, with _notfound.png in its place when missing. Nothing
	 * is added if the fallback also fails or memory runs out, so the result can be shorter than
	 * filenames.
	 */
	public ArrayList<Bitmap> getIcons(ArrayList<String> filenames) {
		ArrayList<Bitmap> result = new ArrayList<Bitmap>();
		InputStream is;
		AssetManager assets = context.getResources().getAssets();

		for (String filename : filenames) {
			try {
				is = assets.open("detail_icons/" + filename);
				result.add(BitmapFactory.decodeStream(is));
				is.close();
			} catch (IOException e) {
				Log.d("BOSCH", "Image could not be found " + filename);
				
				try {
					is = assets.open("detail_icons/" + "_notfound.png");
					result.add(BitmapFactory.decodeStream(is));
					is.close();
				} catch (IOException e1) {
				}
			} catch (OutOfMemoryError e) {
				Log.e("IMAGE_LOADING","Out of memory error :(");
			}
		}
		
		return result;
	}
}
