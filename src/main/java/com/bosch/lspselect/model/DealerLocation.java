/*
 * Holds one dealer's name, coordinates, address, phone, email and country, all as strings set and
 * read through plain accessors. getMarkerOptions turns the stored coordinates into a Google Maps
 * marker titled with the dealer's name.
 */
package com.bosch.lspselect.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DealerLocation {

    String _name;
    String _name2;
    /**
     * Coordinates are kept as text and parsed only when a marker is built.
     */
    String _lat, _lng;
    String _address, _address2;
    String _phone;
    String _email;
    String country_name;

    public void setCountry_name(String country_name){
        this.country_name = country_name;
    }

    public void set_name(String s){
        _name = s;
    }
    public void set_name2(String s){
        _name2 = s;
    }
    public void set_lat(String s){
        _lat = s;
    }
    public void set_lng(String s){
        _lng = s;
    }
    public void set_address(String s){
        _address = s;
    }
    public void set_address2(String s){
        _address2 = s;
    }
    public void set_phone(String s){
        _phone = s;
    }
    public void set_email(String s){
        _email = s;
    }

    public String getCountry_name(){
        return country_name;
    }

    public String get_name(){
        return _name;
    }
    public String get_name2(){
        return _name2;
    }
    public String get_lat(){
        return _lat;
    }
    public String get_lng(){
        return _lng;
    }
    public String get_address(){
        return _address;
    }
    public String get_address2(){
        return _address2;
    }
    public String get_phone(){
        return _phone;
    }
    public String get_email(){
        return _email;
    }

    /**
     * Both _lat and _lng must be set to numeric text first. A null value makes parseDouble throw
     * NullPointerException and other text throws NumberFormatException. For example, "52.1" and
     * "5.3" give a marker at 52.1, 5.3 titled with _name.
     */
    public MarkerOptions getMarkerOptions() {
        MarkerOptions m = new MarkerOptions();
        LatLng pos = new LatLng(Double.parseDouble(_lat), Double.parseDouble(_lng));
        m.position(pos);
        m.title(_name);
        return m;
    }
}
