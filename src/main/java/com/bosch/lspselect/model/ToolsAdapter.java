/*
 * A list adapter for tool entries from ToolsHelper.getTools, each a string array: index 0 is an
 * icon asset name under tools_icons, 1 the title and 2 the subtitle. The constructor adds every
 * array. getView fetches the tool set again, indexes it by position and inflates a fresh row each
 * time without reusing convertView. The context must be an Activity, because getView casts it to
 * get the inflater.
 */
package com.bosch.lspselect.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.lspselect.R;
import com.bosch.lspselect.utils.ToolsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public class ToolsAdapter extends ArrayAdapter<String[]> {
	int m_layoutResourceId;
	Context m_context;
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public ToolsAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);

		this.m_layoutResourceId = layoutResourceId;
		this.m_context = context;
		final String[][] toolsSet = ToolsHelper.getTools(context);
		for (int i = 0; i < toolsSet.length; i++)
			add(toolsSet[i]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity)m_context).getLayoutInflater();
		View view = inflater.inflate(R.layout.listview_tools_item, parent,false);

		// Assumes getTools returns the same entries in the same order as at construction, since
		// position indexes this fresh array.
		String[][] toolsSet = ToolsHelper.getTools(getContext());

		try {
			ImageView imgView = ((ImageView) view.findViewById(R.id.listview_item_image));
			Bitmap bmp = getToolsIconImage(toolsSet[position][0]);
			imgView.setImageBitmap(bmp);
			
			View colorView = view.findViewById(R.id.listview_item_collectionsView);
			// Every row gets the same fixed colour, rgb(0, 59, 101).
			colorView.setBackgroundColor(Color.rgb(0, 59, 101));
			
			TextView textView = ((TextView) view.findViewById(R.id.listview_item_title));
			textView.setText(toolsSet[position][1]);
			
			textView = ((TextView) view.findViewById(R.id.listview_item_subtitle));
			textView.setText(toolsSet[position][2]);
		} catch (IOException e) {
			Log.e("BOSCH", "Error creating list item view", e);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override 
	public boolean isEnabled(int position)
	{
		return true;
	}

	public Bitmap getToolsIconImage(String image) throws IOException, JSONException {

		Bitmap toolsIconImage = null;
		
		try {
		
			BitmapFactory.Options options = new BitmapFactory.Options();
			// BitmapFactory treats values of 1 or less alike, so 0 decodes at full size.
			options.inSampleSize = 0;
			
		    ByteArrayOutputStream stream = new ByteArrayOutputStream();
			
			InputStream ims = m_context.getResources().getAssets().open("tools_icons/"+image);
			Bitmap myBitmap = BitmapFactory.decodeStream(ims, null, options);

			// The decoded bitmap is encoded as PNG at quality 100 and decoded again into a
			// separate bitmap; a missing asset or failed decode lands in the catch and the method
			// returns null.
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] imageInByte = stream.toByteArray();
			
			// close stream
			ims.close();
	
			toolsIconImage = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);

		} catch (Exception ex) {

			System.out.println("tools_icons/" +image + " is "+ ex.toString());
		}  catch( OutOfMemoryError e ){
			Log.e("IMAGE_LOADING","Out of memory error :(");
		}
		
		return toolsIconImage;
	}
}
