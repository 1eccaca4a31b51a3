/*
 * Wraps one loudspeaker's JSON record, stored as text and parsed again on every accessor call.
 * Most getters read one field, print the stack trace when it is missing or of the wrong type, and
 * return a fallback such as null, 0, -1 or false. Images come from app assets under speakers/,
 * named by the first entry of the images array. extraData is a separate map supplied from outside,
 * and getNumSpeakersNeeded reads "numberOfSpeakers" from it. getColor and isVari build on
 * getTypeId, which maps type_id onto LoudspeakerType.
 */
package com.bosch.lspselect.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.bosch.lspselect.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loudspeaker {

    /**
     * Because only the text is kept, each jsonObject() call returns a new JSONObject, and changes
     * made to it are not stored.
     */
    private String jsonObject;
    private final Context context;
    /**
     * Stays null until setExtraData is called; the caller's map is held by reference.
     */
    private HashMap<String, Object> extraData;

    public Loudspeaker(JSONObject jsonObject, Context context){
        this.jsonObject = jsonObject.toString();
        this.context = context;
    }

    /**
     * Returns null if the text fails to parse, and getters that call a method on the result would
     * then throw NullPointerException.
     */
    public JSONObject jsonObject(){
        JSONObject object;
        try{
            object = new JSONObject(jsonObject);
        } catch (JSONException e){
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    public int getNumSpeakersNeeded() {
        // "numberOfSpeakers" must map to an Integer. A missing key gives null, and unboxing it
        // throws NullPointerException; another type throws ClassCastException.
        return (extraData == null) ? 0 : ((int)extraData.get("numberOfSpeakers"));
    }

    public void setExtraData(HashMap<String, Object> data){
        extraData = data;
    }

    public HashMap<String, Object> getExtraData(){
        return extraData;
    }

    public Bitmap getImage(){
        Bitmap bitmap = null;
        try {
            JSONArray images = jsonObject().getJSONArray("images");
            // Only the first image name is used; an empty array leaves the result null.
            if (images.length() > 0) {
                String image = images.getString(0);
                InputStream is;

                is = context.getResources().getAssets().open("speakers/" + image);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            // Running out of memory while decoding is logged and a null bitmap is returned.
            Log.e("IMAGE_LOADING", "Out of memory error :(");
        }

        return bitmap;
    }

    public int jsonLength() {
        // jsonObject here is the stored String, so this is the length of the record's text.
        return jsonObject.toString().length();
    }

    public Bitmap getIconImage() throws IOException, JSONException {
        Bitmap bitmap = null;
        // Starts as an empty array, so a record without "images" just logs itself and returns null
        // instead of throwing.
        JSONArray images = new JSONArray();
        try{
            images = jsonObject().getJSONArray("images");
        } catch (JSONException e){
            Log.i("OBJECT_ID", jsonObject().toString());
        }

        if (images.length() > 0) {
            String image = images.getString(0);
            InputStream is;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Values below 1 are treated as 1, so the icon is decoded at full size.
                options.inSampleSize = 0;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // assets/speakers/icons
                is = context.getResources().getAssets().open("speakers/icons/icon" + image);
                Bitmap image_bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
                // The decoded icon is encoded again at quality 100 in the format its extension
                // names. Any other extension writes nothing to the stream, so nothing decodes and
                // null comes back.
                if(image.toLowerCase().endsWith(".jpg")){
                    image_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                } else if(image.toLowerCase().endsWith(".png")) {
                    image_bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }

                byte[] imageInByte = stream.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
                // Scales to exactly 120 by 120 pixels without filtering, so the aspect ratio is
                // not kept.
                bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
            } catch (Exception e) {
                System.out.println("speakers/icons/icon" + image + " is " + e.toString());
            } catch (OutOfMemoryError e){
                Log.e("IMAGE_LOADING", "Out of memory error :(");
            }
        }
        return bitmap;
    }

    public String getId(){
        String id;
        try {
            id = jsonObject().getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
            id = null;
        }
        return id;
    }

    public int getOrder(){
        int order;
        try {
            order = jsonObject().getInt("order");
        } catch (JSONException e) {
            e.printStackTrace();
            // -1 marks an unreadable order, and LoudSpeakerSorter places it before records with
            // order 0 or more.
            order = -1;
        }
        return order;
    }

    public String getName(){
        String name;
        try {
            name = jsonObject().getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
            name = null;
        }
        return name;
    }

    public String getType(){
        String type;
        try {
            type = jsonObject().getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
            type = null;
        }
        return type;
    }

    /*
        Returns a LoudSpeakerType enum type based on the type_id field
     */
    public LoudspeakerType getTypeId() {
        LoudspeakerType id;
        try {
            int itype_id = jsonObject().getInt("type_id");
            // type_id is 1-based: 1 selects the first LoudspeakerType constant. A value outside 1
            // to the number of constants throws ArrayIndexOutOfBoundsException, which this catch
            // does not handle.
            id = LoudspeakerType.values()[itype_id-1];
        } catch (JSONException e) {
            e.printStackTrace();
            id = null;
        }
        return id;
    }

    public int getColor(){
        LoudspeakerType type = this.getTypeId();
        // A type with no listed color, or a null type, gives white.
        return (type == LoudspeakerType.CEILING) ? Color.rgb(0, 59, 106) : (type == LoudspeakerType.CABINET) ? Color.rgb(189, 70, 71) : (type == LoudspeakerType.COLUMN) ? Color.rgb(110, 176, 213) : (type == LoudspeakerType.HORN) ? Color.rgb(195, 195, 196) : (type == LoudspeakerType.ACTIVE_LINE_ARRAY) ? Color.rgb(192, 172, 0) : (type == LoudspeakerType.SOUND_PROJECTOR) ? Color.rgb(128, 130, 133) : Color.WHITE;
    }

    public int getType_ID() {
        int id;
        try {
            id = jsonObject().getInt("type_id");
        } catch (JSONException e) {
            e.printStackTrace();
            // 0 is the fallback when type_id is missing or not an int.
            id = 0;
        }
        return id;
    }

    public boolean inSpeakerTool(){
        boolean speakerTool;
        try {
            // True only for exactly "y"; any other value or a missing key gives false.
            speakerTool = jsonObject().getString("csp_support").equals("y");
        } catch (JSONException e) {
            e.printStackTrace();
            speakerTool = false;
        }
        return speakerTool;
    }

    public String getDriver(){
        String driver;
        try {
            driver = jsonObject().getString("driver");
        } catch (JSONException e) {
            e.printStackTrace();
            driver = null;
        }
        return driver;
    }

    public boolean isVari() {
        return this.getTypeId() == LoudspeakerType.ACTIVE_LINE_ARRAY;
    }

    public LoudspeakerEnvironment getEnvironment(){
        LoudspeakerEnvironment environment;
        try {
            JSONObject environment_data = jsonObject().getJSONObject("environment");
            environment = new LoudspeakerEnvironment(environment_data);
        } catch (JSONException e) {
            e.printStackTrace();
            environment = null;
        }
        return environment;
    }

    public JSONObject getSpecification(){
        JSONObject specification;
        try {
            specification = jsonObject().getJSONObject("specification");
        } catch (JSONException e) {
            e.printStackTrace();
            specification = null;
        }
        return specification;
    }

    public int getNumberOfBaseUnits(){
        int units = 0;
        try {
            JSONObject configuration = jsonObject().getJSONObject("configuration");
            // base_units is read only when extenders is non-empty. With extenders "" the result is
            // 0; with extenders "2" and base_units 3 it is 3.
            if(!configuration.getString("extenders").equals("")) {
                units = configuration.getInt("base_units");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return units;
    }
    public int getNumberOfBaseExtenders(){
        int extenders = 0;
        try {
            JSONObject configuration = jsonObject().getJSONObject("configuration");
            // Both "" and "n" count as no extenders and give 0; any other value is read as an int.
            if(!configuration.getString("extenders").equals("") && !configuration.getString("extenders").equals("n")) {
                extenders = configuration.getInt("extenders");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extenders;
    }

    public JSONObject getInstallation(){
        JSONObject installation;
        try {
            installation = jsonObject().getJSONObject("installation");
        } catch (JSONException e) {
            e.printStackTrace();
            installation = null;
        }
        return installation;
    }

    public JSONArray getAccessoiries(){
        JSONArray accessoiries;
        try {
            accessoiries = jsonObject().getJSONArray("accessoiries");
        } catch (JSONException e) {
            e.printStackTrace();
            accessoiries = null;
        }
        return accessoiries;
    }

    /**
     * Reads "remark_" plus no, so no 2 reads "remark_2". A non-empty value is translated through
     * Constants.REMARK_MAP to a string resource. An empty value is returned as it is, and a
     * missing key gives null.
     */
    public String getRemarks(Context ctx, int no){
        String remark = null;
        try {

            remark = jsonObject().getString("remark_"+no);

            if(!TextUtils.isEmpty(remark)){
                Object r = Constants.REMARK_MAP.get(remark);
                if(r == null){
                    // The thrown exception is caught just below, so an unmapped remark comes back
                    // as its raw untranslated text.
                    throw new NullPointerException("Cannot map: '"+remark+"' to translation");
                } else {
                    remark = ctx.getString((Integer)r);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

            remark = null;
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return remark;
    }

    public String getDatasheet(){
        String datasheet;
        try {
            datasheet = jsonObject().getString("datasheet");
        } catch (JSONException e) {
            e.printStackTrace();
            datasheet = null;
        }
        return datasheet;
    }
}
