/*
 * Loads image records from the raw resource images, which holds a JSON array, and looks them up by
 * key. loadFromJson reads the whole resource, builds a LoudspeakerImage for each array element and
 * appends it to images. imageForKey finds nothing until loadFromJson has run. A second load
 * appends duplicates, and the first match wins.
 */
package com.bosch.lspselect.model;

import android.content.Context;
import android.util.Log;

import com.bosch.lspselect.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesDataSource {

    private final Context m_context;

    public ArrayList<LoudspeakerImage> images;

    public ImagesDataSource(Context context){
        m_context = context;
        images = new ArrayList<LoudspeakerImage>();
    }

    public void loadFromJson() throws IOException, JSONException {
        InputStream is = m_context.getResources().openRawResource(R.raw.images);
        // The buffer is sized from available() before the stream is read.
        byte[] buffer = new byte[is.available()];
        // readFully goes on reading until the buffer is full, however the stream splits it.
        new DataInputStream(is).readFully(buffer);
        is.close();
        // The bytes are decoded with the platform default charset.
        String jsontext = new String(buffer);
        JSONArray jsonImages = new JSONArray(jsontext);

        Log.d("BOSCH", "# images loaded as jsonobject: " + jsonImages.length());
        for (int i = 0; i < jsonImages.length(); i++) {
            JSONObject jsonLoudspeaker = jsonImages.getJSONObject(i);
            LoudspeakerImage image = new LoudspeakerImage(jsonLoudspeaker);
            images.add(image);
        }
    }

    /**
     * Linear scan comparing each image's getField with key. Returns null for an unknown key or an
     * empty list.
     */
    public LoudspeakerImage imageForKey(String key){
        for(LoudspeakerImage image : images){
            if(image.getField().equals(key)){
                return image;
            }
        }
        return null;
    }
}
