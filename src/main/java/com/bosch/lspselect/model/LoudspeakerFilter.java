/*
 * Holds app-wide filter settings in one eagerly created singleton and uses them to narrow the
 * loudspeaker list read from a LoudspeakerDataSource. Callers set each group's active flag and its
 * key-to-value map, then call apply or getLoudspeakers. applyFilters runs each speaker through the
 * specification, installation, environment and accessories checks and keeps those that pass all
 * four. In the same pass it stores a coverage result from numberOfSpeakersNeeded, or null, as
 * extra data on every speaker, and the cached filtered list backs the previous and next lookups.
 */
package com.bosch.lspselect.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loudspeakerfilter data manager.
 * The filter functions on speakers that are already stored in the Loudspeaker instances.
 * The filters can be changed by using optional one or more of the filters.
 * For every filter, specific individual fields in the database are checked and compared on the filter values.
 * For every filter, boolean is added to avoid filtering on data that is not set and checked in the menu
 */
public class LoudspeakerFilter {
    /**
     * Created when the class loads; every caller shares this one object, so flags, maps and the
     * cached list stay in place until a setter or apply replaces them.
     */
    private static final LoudspeakerFilter instance = new LoudspeakerFilter();

    public static LoudspeakerFilter getInstance() {
        return instance;
    }

    /**
     * Private, so instance stays the only object of this class.
     */
    private LoudspeakerFilter() {
    }

    /**
     * Source of the unfiltered speakers; it must be set before apply or getLoudspeakers first
     * runs, because apply calls it without a null check.
     */
    private LoudspeakerDataSource dataSource;

    // Fixed filters
    private boolean powerTappingActive;

    // Specification
    private boolean specificationFilterActive;
    /**
     * Keyed by specification name: range keys map to a HashMap with Integer "min" and "max", and
     * "hq_music" maps to an Integer level. It starts empty, so an activated but unfilled filter
     * passes every speaker.
     */
    private HashMap<String,Object> specificationFilter = new HashMap<String, Object>();

    // Accessories
    private boolean accessoriesFilterActive;
    /**
     * Accessory keys such as "backbox", "surface" or "pilot" map to a String; only "y" demands the
     * accessory.
     */
    private HashMap<String,Object> accessoriesFilter = new HashMap<String, Object>();

    // Installation
    private boolean installationFilterActive;
    /**
     * Holds Integer choices under "audiofilter" and "mountingfilter", a min/max map under
     * "mounting_depth", five-entry String lists under "ceilingfilter" and "materialsfilter", and
     * Strings under "paintable" and "supervision_board".
     */
    private HashMap<String,Object> installationFilter = new HashMap<String, Object>();

    // Environment
    private boolean environmentFilterActive;
    /**
     * Holds an Integer "en54filter", an "iprating" map with String digits under "a" and "b", and
     * "y" or other Strings for the resistance keys.
     */
    private HashMap<String,Object> environmentFilter = new HashMap<String, Object>();

    // Ceiling Speaker calculation
    private boolean ceilingSpeakerCalculationActive;
    /**
     * Expects Integer values for "room_height" and "ear_height" in centimetres, plus "room_width",
     * "room_length" and "min_spl"; only numberOfSpeakersNeeded reads it.
     */
    private HashMap<String,Object> ceilingSpeakerCalculationFilter = new HashMap<String, Object>();

    public LoudspeakerDataSource getDataSource() {
        // Null until setDataSource is called.
        return dataSource;
    }
    public void setDataSource(LoudspeakerDataSource dataSource) {
        this.dataSource = dataSource;
    }
    /**
     * When true, the rated power range is checked against each speaker's doubling tap values
     * instead of its single rated_power figure.
     */
    public void setPowerTappingActive(boolean powerTappingActive) {
        this.powerTappingActive = powerTappingActive;
    }
    // isActive:
    public boolean isSpecificationFilterActive() {
        // Every flag starts false, so a filter group does nothing until its flag is set, whatever
        // its map holds.
        return specificationFilterActive;
    }

    public boolean isInstallationFilterActive() {
        return installationFilterActive;
    }

    public boolean isEnvironmentFilterActive() {
        return environmentFilterActive;
    }

    public boolean isPowerTappingActive() {
        return powerTappingActive;
    }

    public boolean isAccessoriesFilterActive() {
        return accessoriesFilterActive;
    }

    public boolean isCeilingSpeakerCalculationActive() {
        return ceilingSpeakerCalculationActive;
    }
    // Set:
    public void setSpecificationFilterActive(boolean specificationFilterActive) {
        this.specificationFilterActive = specificationFilterActive;
    }
    /**
     * Stores the caller's map itself, so later changes to that map change the filter.
     * doesSpecificationsFilterApplyToSpeaker also edits this map briefly while it runs.
     */
    public void setSpecificationFilter(HashMap<String, Object> specificationFilter) {
        this.specificationFilter = specificationFilter;
    }
    public void setAccessoriesFilterActive(boolean accessoriesFilterActive) {
        this.accessoriesFilterActive = accessoriesFilterActive;
    }
    public void setAccessoriesFilter(HashMap<String, Object> accessoriesFilter) {
        // Stores the caller's map itself; passing null makes the accessories check pass every
        // speaker, just like a false flag.
        this.accessoriesFilter = accessoriesFilter;
    }
    public void setInstallationFilterActive(boolean installationFilterActive) {
        this.installationFilterActive = installationFilterActive;
    }
    public void setInstallationFilter(HashMap<String, Object> installationFilter) {
        // A null map turns the installation check off in the same way as a false flag.
        this.installationFilter = installationFilter;
    }
    public void setEnvironmentFilterActive(boolean environmentFilterActive) {
        this.environmentFilterActive = environmentFilterActive;
    }
    public void setEnvironmentFilter(HashMap<String, Object> environmentFilter) {
        // A null map turns the environment check off in the same way as a false flag.
        this.environmentFilter = environmentFilter;
    }
    public void setCeilingSpeakerCalculationActive(boolean ceilingSpeakerCalculationActive) {
        this.ceilingSpeakerCalculationActive = ceilingSpeakerCalculationActive;
    }
    // Set Filters:
    public void setCeilingSpeakerCalculation(HashMap<String, Object> hashMap) {
        // A null map makes numberOfSpeakersNeeded return null for every speaker.
        ceilingSpeakerCalculationFilter = hashMap;
    }
    // Get filters:
    public HashMap<String, Object> getSpecificationFilter() {
        // Returns the live map, so edits made through it change the filter without calling a
        // setter.
        return specificationFilter;
    }
    public HashMap<String, Object> getAccessoriesFilter() {
        return accessoriesFilter;
    }
    public HashMap<String, Object> getInstallationFilter() {
        return installationFilter;
    }
    public HashMap<String, Object> getEnvironmentFilter() {
        return environmentFilter;
    }
    public HashMap<String, Object> getCeilingSpeakerCalculation() {
        return ceilingSpeakerCalculationFilter;
    }


    // returns bool, indication if it is numeric or not
    public boolean isNumeric(String s) {
        // Any text that Double.parseDouble accepts counts as numeric, including signed and
        // exponent forms such as "-1e3"; only NumberFormatException is turned into false.
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    // Main filter function, determines if the speaker should be added to the filtered list:
    private boolean doesFilterApplyToSpeaker(Loudspeaker loudspeaker){
        // The && chain stops at the first group that fails, so later groups are not evaluated for
        // a rejected speaker. Each group returns true when its flag is off or its map is null.
        return doesSpecificationsFilterApplyToSpeaker(loudspeaker) && doesInstallationFilterApplyToSpeaker(loudspeaker)
                && doesEnvironmentFilterApplyToSpeaker(loudspeaker) && doesAccessoriesFilterApplyToSpeaker(loudspeaker);
    }

    // Power rating is based on the tapping option(s)
    private boolean ratedPowerFitsBetweenValues(HashMap<String,Object> filterMap, JSONObject specification, Loudspeaker loudspeaker){

        // Starts false, so the speaker passes only if some tap step lands inside the range. Any
        // JSONException, such as a missing "taps" array, sets the result to true instead.
        boolean returnValue = false;
        try {
            // Get the maximum power rating:
            int maximumPowerRating = 0;
            String driverValue = specification.getString("rated_power");
            // An empty or "n" rated_power leaves the cap at 0, but the only caller reaches this
            // method only after finding a non-zero rated power.
            if (driverValue.length() > 0 && !driverValue.equalsIgnoreCase("n")) {
                maximumPowerRating = specification.getInt("rated_power");
            }

            // get the installation values
            JSONObject installationObject = loudspeaker.getInstallation();
            // get the taps
            JSONArray tapsJsonArray = installationObject.getJSONArray("taps");
            // The taps array holds the number of tap steps at index 0 and the lowest tap power at
            // index 1.
            int numberOfTappings = tapsJsonArray.getInt(0);
            double lowestRatedPower = tapsJsonArray.getDouble(1);
            // Create a copy from the minimum and max values from the filterMap
            HashMap<String,Object> rpMap = (HashMap<String,Object>)filterMap.get("rated_power");
            // The bounds go through toString and parseDouble, so Integer, Double or numeric String
            // values all work here, unlike in fitsBetweenValuesForKey.
            Double rpMin = Double.parseDouble((rpMap.get("min")).toString());
            Double rpMax = Double.parseDouble((rpMap.get("max")).toString());

            // Each tapping doubles the power, capped at the maximum rated power when the speaker has a driver
            Double newMaximumRatedPower = lowestRatedPower;
            // Worked example: taps [3, 1.5], rated_power 6, range 5 to 10. The steps test 1.5, 3
            // and 6; 6 fits, so the result is true. The value doubled after the last step is never
            // tested.
            for (int i = 0; i < numberOfTappings; i++) {
                if (newMaximumRatedPower.compareTo(rpMin) >= 0 && newMaximumRatedPower.compareTo(rpMax) <= 0) {
                    returnValue = true;
                }

                newMaximumRatedPower = newMaximumRatedPower * 2;
                // For a speaker whose driver is not exactly "n", a doubled value above the rated
                // power is cut back to it, e.g. 4 doubles to 8 and becomes 6 with rated_power 6. A
                // driver of "n" keeps doubling.
                if (!loudspeaker.getDriver().equals("n")) {
                    if (newMaximumRatedPower > maximumPowerRating) {
                        newMaximumRatedPower = (double)maximumPowerRating;
                    }
                }
            }
        } catch (JSONException e) {
            returnValue = true;
        }

        return returnValue;
    }

    private boolean fitsBetweenValuesForKey(String paramKey, HashMap<String,Object> filterMap, JSONObject specification, Loudspeaker loudspeaker) {
        // A missing filter entry, a speaker without the key, or any other JSONException leaves the
        // result true. The bounds are inclusive.
        boolean returnValue = true;
        int value = 0; // set to zero
        try {
            String driverValue = specification.getString(paramKey);
            // An empty or "n" value is treated as 0, so any range whose minimum is above 0 rejects
            // such a speaker.
            if (driverValue.length() > 0 && !driverValue.equalsIgnoreCase("n")) {
                value = specification.getInt(paramKey);
            }
            HashMap<String, Object> minmaxMap = (HashMap<String, Object>) filterMap.get(paramKey);
            if (minmaxMap != null) {
                // The bounds must be Integer objects; they are unboxed to compare with the int
                // value.
                Integer min = (Integer) minmaxMap.get("min");
                Integer max = (Integer) minmaxMap.get("max");
                if (value < min || value > max) {
                    returnValue = false;
                }
            }

        } catch (JSONException e) {
        }

        return returnValue;
    }

    private boolean fitsBetweenValuesForKey(String paramKey, HashMap<String,Object> filterMap, Integer value) {
        // The same inclusive range test, for a value that has already been read from the speaker;
        // the mounting depth check uses it.
        boolean returnValue = true;
        HashMap<String,Object> minmaxMap = (HashMap<String,Object>)filterMap.get(paramKey);
        if (minmaxMap != null) {
            Integer min = (Integer)minmaxMap.get("min");
            Integer max = (Integer)minmaxMap.get("max");
            if (value >= min && value <= max) {
                // all ok
            }
            else {
                returnValue = false;
            }
        }
        return returnValue;
    }

    // Sub filter function, determines if the speaker should be added to the filtered list:
    private boolean doesSpecificationsFilterApplyToSpeaker(Loudspeaker loudspeaker) {

        // Only the early returns reject a speaker. Falling through the checks, or a swallowed
        // JSONException such as one from a speaker with no rated_power, leaves true.
        boolean returnValue = true;
        try {
            if (specificationFilterActive) {
                if (specificationFilter != null) {
                    JSONObject speakerSpecifications = loudspeaker.getSpecification();

                    // Sensitivity or SPL depending if it is a vari or non vari
                    if (specificationFilter.containsKey("sensitivity")) {
                        // For vari speakers, the sensitivity range is compared with the speaker's
                        // spl_max value instead of its sensitivity value.
                        if (loudspeaker.isVari()) {
                            // Temporarily check the sensitivity range against spl_max, then restore the spl_max entry
                            Object cachedSplMax = specificationFilter.get("spl_max");
                            // The helper reads its range by key, so the sensitivity range is put
                            // under "spl_max" for this one call. The old entry, or its absence, is
                            // restored before any return, so the separate spl_max check below
                            // still uses the real range.
                            specificationFilter.put("spl_max",specificationFilter.get("sensitivity"));

                            boolean fits = fitsBetweenValuesForKey("spl_max", specificationFilter, speakerSpecifications, loudspeaker);
                            if (cachedSplMax == null) {
                                specificationFilter.remove("spl_max");
                            }
                            else {
                                specificationFilter.put("spl_max",cachedSplMax);
                            }
                            if (fits == false)
                                return false;
                        }
                        else {
                            // Non-vari speakers compare their own sensitivity value with the
                            // sensitivity range.
                            if (fitsBetweenValuesForKey("sensitivity", specificationFilter, speakerSpecifications, loudspeaker) == false)
                                return false;
                        }
                    }

                    // Max SPL
                    if (specificationFilter.containsKey("spl_max")) {
                        // A vari speaker with both filters set therefore has spl_max checked
                        // twice: against the sensitivity range and against its own range.
                        if (fitsBetweenValuesForKey("spl_max", specificationFilter, speakerSpecifications, loudspeaker) == false)
                            return false;
                    }

                    // Opening angle:
                    if (loudspeaker.isVari() == false) {
                        // Non-vari speakers carry separate horizontal angles at 1 kHz and 4 kHz,
                        // and each is checked against its own range.
                        if (specificationFilter.containsKey("opening_angle_1k_h")) {
                            if (fitsBetweenValuesForKey("opening_angle_1k_h", specificationFilter, speakerSpecifications, loudspeaker) == false)
                                return false;
                        }
                        if (specificationFilter.containsKey("opening_angle_4k_h")) {
                            if (fitsBetweenValuesForKey("opening_angle_4k_h", specificationFilter, speakerSpecifications, loudspeaker) == false)
                                return false;
                        }
                    } else  {
                        // Vari angle
                        if (speakerSpecifications.isNull("opening_angle_1k_4k"))
                            return false;
                        // Vari speakers have one opening_angle_1k_4k value. A null value rejects
                        // them even when no angle range is set, and both horizontal ranges are
                        // checked against that single value.
                        Integer openAngle = speakerSpecifications.getInt("opening_angle_1k_4k");
                        if (specificationFilter.containsKey("opening_angle_1k_h")) {
                            HashMap<String, Object> minmaxMap = (HashMap<String, Object>) specificationFilter.get("opening_angle_1k_h");
                            Integer min = (Integer) minmaxMap.get("min");
                            Integer max = (Integer) minmaxMap.get("max");
                            if ((openAngle.compareTo(min) >= 0 && openAngle.compareTo(max) <= 0)) {
                                // all ok
                            } else {
                                return false;
                            }
                        }

                        if (specificationFilter.containsKey("opening_angle_4k_h")) {
                            HashMap<String, Object> minmaxMap = (HashMap<String, Object>) specificationFilter.get("opening_angle_4k_h");
                            Integer min = (Integer) minmaxMap.get("min");
                            Integer max = (Integer) minmaxMap.get("max");
                            if ((openAngle.compareTo(min) >= 0 && openAngle.compareTo(max) <= 0)) {
                                // all ok
                            } else {
                                return false;
                            }
                        }
                    }

                    // Opening angle vertical
                    if (loudspeaker.isVari() == false) {
                        // Vertical angle ranges apply only to non-vari speakers; vari speakers
                        // skip them.
                        if (specificationFilter.containsKey("opening_angle_1k_v")) {
                            if (fitsBetweenValuesForKey("opening_angle_1k_v", specificationFilter, speakerSpecifications, loudspeaker) == false)
                                return false;
                        }

                        if (specificationFilter.containsKey("opening_angle_4k_v")) {
                            if (fitsBetweenValuesForKey("opening_angle_4k_v", specificationFilter, speakerSpecifications, loudspeaker) == false)
                                return false;
                        }
                    }

                    // Hq Music:
                    if (specificationFilter.containsKey("hq_music")) {
                        // With an hq_music filter set, a speaker whose hq_music is null or missing
                        // is rejected.
                        if (speakerSpecifications.isNull("hq_music"))
                            return false;
                        Integer hqMusicIndex = (Integer) specificationFilter.get("hq_music");
                        String hqMusicValueString = speakerSpecifications.getString("hq_music");
                        // The index works as a minimum level: 1 accepts "y", "y+" or "y++", 2
                        // accepts "y+" or "y++", and 3 accepts only "y++", all ignoring case. Any
                        // other index passes every non-null value.
                        if (hqMusicIndex == 1) {
                            if (!hqMusicValueString.equalsIgnoreCase("y") && !hqMusicValueString.equalsIgnoreCase("y+") && !hqMusicValueString.equalsIgnoreCase("y++")) {
                                return false;
                            }
                        } else if (hqMusicIndex == 2) {
                            if (!hqMusicValueString.equalsIgnoreCase("y+") && !hqMusicValueString.equalsIgnoreCase("y++")) {
                                return false;
                            }
                        } else if (hqMusicIndex == 3) {
                            if (!hqMusicValueString.equalsIgnoreCase("y++")) {
                                return false;
                            }
                        }
                    }

                    // power
                    if (specificationFilter.containsKey("rated_power")) {
                        // A speaker whose rated_power is empty or "n" counts as unknown and
                        // passes. Because this is the last check, returning true here skips
                        // nothing.
                        int driverValueInt = 0;
                        String driverValue = speakerSpecifications.getString("rated_power");
                        if (driverValue.length() > 0 && !driverValue.equalsIgnoreCase("n")) {
                            driverValueInt = speakerSpecifications.getInt("rated_power");
                        }
                        if (driverValueInt == 0) {
                            return true; // no rated power known
                        }
                        // With power tapping on, the range is met if any tap step fits; otherwise
                        // the single rated_power value must lie within the range.
                        if (powerTappingActive == true) {
                            if (ratedPowerFitsBetweenValues(specificationFilter,speakerSpecifications,loudspeaker) == false)
                                return false;
                        }
                        else {

                            if (fitsBetweenValuesForKey("rated_power", specificationFilter, speakerSpecifications, loudspeaker) == false)
                                return false;
                        }
                    }

                }
            }

            // Only writes an info log line for vari speakers; it has no effect on the result.
            if (loudspeaker.isVari())
                Log.i("Specifiation", "END");

        } catch (JSONException e) {
        }

        return returnValue;
    }

    private boolean doesAccessoriesFilterApplyToSpeaker(Loudspeaker loudspeaker){
        // An accessories entry set to "y" requires that accessory, while other values or a missing
        // key place no demand. A JSONException is printed and the speaker passes.
        try {
            if (accessoriesFilterActive) {
                if (accessoriesFilter != null) {
                    JSONArray speakerSpecifications = loudspeaker.getAccessoiries();

                    // One flag per accessory; each turns true when any entry's image name matches,
                    // ignoring case.
                    boolean backBoxOk = false;
                    boolean surfaceBoxOk = false;
                    boolean firedomeOk = false;
                    boolean tilebridgeOk = false;
                    boolean pilotboardOk = false;
                    boolean floorstandOk = false;

                    // Check which accessories are available for the speaker
                    for (int i = 0; i < speakerSpecifications.length(); i++) {
                        // Get the individual JSON object from the array
                        JSONObject accessoryObj = speakerSpecifications.getJSONObject(i);
                        String toolTipString = accessoryObj.getString("image");

                        // The guard keeps a flag true once it is found, so a later entry that does
                        // not match cannot reset it to false.
                        if (backBoxOk == false)
                            backBoxOk = (toolTipString.equalsIgnoreCase("Backbox.png"));
                        if (surfaceBoxOk == false) {
                            // Either of the two surface-box image names counts.
                            if (toolTipString.equalsIgnoreCase("Surf box.png") || toolTipString.equalsIgnoreCase("Surf box_1.png")) {
                                surfaceBoxOk = true;
                            }
                        }
                        if (firedomeOk == false)
                            firedomeOk = (toolTipString.equalsIgnoreCase("Firedome.png"));
                        if (tilebridgeOk == false)
                            tilebridgeOk = (toolTipString.equalsIgnoreCase("Tile brid.png"));
                        if (pilotboardOk == false)
                            pilotboardOk = (toolTipString.equalsIgnoreCase("Pilot board.png"));
                        if (floorstandOk == false)
                            floorstandOk = (toolTipString.equalsIgnoreCase("Floorstand.png"));
                    }

                    if (accessoriesFilter.containsKey("backbox")) {
                        String backbox = (String) accessoriesFilter.get("backbox");
                        // Example: backbox "y" with no "Backbox.png" entry rejects the speaker,
                        // while backbox "n" never rejects.
                        if (backbox.equalsIgnoreCase("y") && backBoxOk == false) {
                            return false;
                        }
                    }
                    if (accessoriesFilter.containsKey("surface")) {
                        String surface = (String) accessoriesFilter.get("surface");
                        if (surface.equalsIgnoreCase("y") && surfaceBoxOk == false) {
                            return false;
                        }
                    }
                    if (accessoriesFilter.containsKey("firedome")) {
                        String firedome = (String) accessoriesFilter.get("firedome");
                        if (firedome.equalsIgnoreCase("y") && firedomeOk == false) {
                            return false;
                        }
                    }
                    if (accessoriesFilter.containsKey("tilebridge")) {
                        String tilebridge = (String) accessoriesFilter.get("tilebridge");
                        if (tilebridge.equalsIgnoreCase("y") && tilebridgeOk == false) {
                            return false;
                        }
                    }
                    if (accessoriesFilter.containsKey("pilot")) {
                        String pilot = (String) accessoriesFilter.get("pilot");
                        if (pilot.equalsIgnoreCase("y") && pilotboardOk == false) {
                            return false;
                        }
                    }
                    if (accessoriesFilter.containsKey("floorstand")) {
                        String floorstand = (String) accessoriesFilter.get("floorstand");
                        if (floorstand.equalsIgnoreCase("y") && floorstandOk == false) {
                            return false;
                        }
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    private boolean doesInstallationFilterApplyToSpeaker(Loudspeaker loudspeaker){
        // Checks run in order and the first unmet choice rejects. A JSONException outside the
        // inner ceiling and materials blocks is printed and the speaker passes.
        try {

            if (installationFilterActive) {
                if (installationFilter != null) {
                    JSONObject speakerSpecifications = loudspeaker.getInstallation();

                    // Filter:
                    if (installationFilter.containsKey("audiofilter")) {
                        // Choice 1 needs network_100, 2 needs network_70, 3 needs 8_ohm and 4
                        // needs line_input. A null field rejects, and any other number adds no
                        // audio check.
                        int audioFilter = (int)installationFilter.get("audiofilter");

                        if (audioFilter == 1) {
                            if (speakerSpecifications.isNull("network_100"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("network_100");
                                if (value.equalsIgnoreCase("y") == false) {
                                    return false;
                                }
                            }
                        }
                        if (audioFilter == 2) {
                            if (speakerSpecifications.isNull("network_70"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("network_70");
                                if (value.equalsIgnoreCase("y") == false) {
                                    return false;
                                }
                            }
                        }
                        if (audioFilter == 3) {
                            if (speakerSpecifications.isNull("8_ohm"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("8_ohm");
                                // For 8_ohm only a lower-case "y" prefix is needed, so longer
                                // values that start with y still pass; the other three fields must
                                // equal y, ignoring case.
                                if (value.startsWith("y") == false) {
                                    return false;
                                }
                            }
                        }
                        if (audioFilter == 4) {
                            if (speakerSpecifications.isNull("line_input"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("line_input");
                                if (value.equalsIgnoreCase("y") == false) {
                                    return false;
                                }
                            }
                        }
                    }

                    // MOUNTING FILTER:
                    if (installationFilter.containsKey("mountingfilter")) {
                        // Choice 1 needs flush_mount, 2 needs surface_mount and 3 needs
                        // pendant_mount to be "y", ignoring case; other numbers add no check.
                        int mountingFilter = (int)installationFilter.get("mountingfilter");

                        if (mountingFilter == 1) {
                            if (speakerSpecifications.isNull("flush_mount"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("flush_mount");
                                if (value.equalsIgnoreCase("y") == false) {
                                 return false;
                                }
                            }
                        }
                        if (mountingFilter == 2) {
                            if (speakerSpecifications.isNull("surface_mount"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("surface_mount");
                                if (value.equalsIgnoreCase("y") == false) {
                                    return false;
                                }
                            }
                        }
                        if (mountingFilter == 3) {
                            if (speakerSpecifications.isNull("pendant_mount"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("pendant_mount");
                                if (value.equalsIgnoreCase("y") == false) {
                                    return false;
                                }
                            }
                        }
                    }

                    // Mounting depth:
                    if (installationFilter.containsKey("mounting_depth")) {
                        // With a depth range set, a speaker whose depth is null or missing is
                        // rejected.
                        if (speakerSpecifications.isNull("mounting_depth"))
                            return false;
                        else {
                            String mountingStr = (String)speakerSpecifications.get("mounting_depth");
                            // Asterisks are stripped first, so "85*" is compared as 85. A value
                            // that is still not numeric skips the range test and passes.
                            mountingStr = mountingStr.replaceAll("\\*","");
                            if (isNumeric(mountingStr)) {
                                Double mountingFloat = Double.parseDouble(mountingStr);
                                // A depth that truncates to 0, such as "0.4", rejects. Fractions
                                // are cut off before the inclusive range test, so 99.9 is tested
                                // as 99.
                                if (mountingFloat.intValue() == 0)
                                    return false;

                                if (fitsBetweenValuesForKey("mounting_depth", installationFilter, mountingFloat.intValue()) == false)
                                    return false;
                            }
                        }
                    }


                    // Mounting method for ceiling:
                    if (installationFilter.containsKey("ceilingfilter")) {
                        try {
                            // If the speaker has no "mounting" array, or an entry lacks "tooltip",
                            // the inner catch ends the ceiling check with a pass and the later
                            // checks still run.
                            JSONArray mountingJsonArray = speakerSpecifications.getJSONArray("mounting");

                            // Each slot starts as "n" and becomes "y" when a tooltip matches;
                            // slots 1 to 5 line up with indices 0 to 4 of the filter list.
                            String ceilingstr1 = "n";
                            String ceilingstr2 = "n";
                            String ceilingstr3 = "n";
                            String ceilingstr4 = "n";
                            String ceilingstr5 = "n";

                            // Check which mounting methods are available for the speaker
                            for (int i = 0; i < mountingJsonArray.length(); i++) {
                                // Get the individual JSON object from the array
                                JSONObject mountingObj = mountingJsonArray.getJSONObject(i);
                                String toolTipString = mountingObj.getString("tooltip");

                                if (toolTipString.equalsIgnoreCase("Mounting method: Screws")) {
                                    ceilingstr1 = "y";
                                }
                                if (toolTipString.equalsIgnoreCase("Mounting method: Slider")) {
                                    ceilingstr2 = "y";
                                }
                                if (toolTipString.equalsIgnoreCase("Mounting method: Clips")) {
                                    ceilingstr3 = "y";
                                }
                                if (toolTipString.equalsIgnoreCase("Mounting method: Screw driven clamps")) {
                                    ceilingstr4 = "y";
                                }
                                if (toolTipString.equalsIgnoreCase("Mounting method: Springs")) {
                                    ceilingstr5 = "y";
                                }
                            }

                            // The filter list must hold at least five Strings. Each "y" entry
                            // requires the matching mounting method, so several "y" entries
                            // require all of them.
                            ArrayList<String> ceilingMountingArray = (ArrayList<String>)installationFilter.get("ceilingfilter");

                            if (ceilingMountingArray.get(0).equalsIgnoreCase("y") && ceilingstr1.equalsIgnoreCase("n")) {
                                return false;
                            }
                            if (ceilingMountingArray.get(1).equalsIgnoreCase("y") && ceilingstr2.equalsIgnoreCase("n")) {
                                return false;
                            }
                            if (ceilingMountingArray.get(2).equalsIgnoreCase("y") && ceilingstr3.equalsIgnoreCase("n")) {
                                return false;
                            }
                            if (ceilingMountingArray.get(3).equalsIgnoreCase("y") && ceilingstr4.equalsIgnoreCase("n")) {
                                return false;
                            }
                            if (ceilingMountingArray.get(4).equalsIgnoreCase("y") && ceilingstr5.equalsIgnoreCase("n")) {
                                return false;
                            }
                        } catch (JSONException e) {
                        }
                    }


                    // Paint:
                    if (installationFilter.containsKey("paintable")) {
                        // Only "y" demands that paintable is "y"; any other filter value passes.
                        String paintFilter = (String)installationFilter.get("paintable");
                        if (paintFilter.equalsIgnoreCase("y")) {
                            if (speakerSpecifications.isNull("paintable"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("paintable");
                                if (value.equalsIgnoreCase("y") == false) {
                                    return false;
                                }
                            }
                        }
                    }

                    // Material:
                    if (installationFilter.containsKey("materialsfilter")) {
                        try {
                            // Same scheme as ceiling mounting: five slots are set from image names
                            // and compared index by index with the five-entry materials list. A
                            // missing array or image field passes.
                            JSONArray materialsJsonArray = speakerSpecifications.getJSONArray("materials");

                            String materialsfilter1 = "n";
                            String materialsfilter2 = "n";
                            String materialsfilter3 = "n";
                            String materialsfilter4 = "n";
                            String materialsfilter5 = "n";

                            // Check which materials are used for the speaker
                            for (int i = 0; i < materialsJsonArray.length(); i++) {
                                // Get the individual JSON object from the array
                                JSONObject materialsObj = materialsJsonArray.getJSONObject(i);
                                String imageNameString = materialsObj.getString("image");

                                if (imageNameString.equalsIgnoreCase("Materials_MDF.png")) {
                                    materialsfilter1 = "y";
                                }
                                if (imageNameString.equalsIgnoreCase("Materials_Aluminium.png")) {
                                    materialsfilter2 = "y";
                                }
                                if (imageNameString.equalsIgnoreCase("Materials_Steel.png")) {
                                    materialsfilter3 = "y";
                                }
                                if (imageNameString.equalsIgnoreCase("Materials_ABS.png")) {
                                    materialsfilter4 = "y";
                                }
                                if (imageNameString.equalsIgnoreCase("Materials_Polyester.png")) {
                                    materialsfilter5 = "y";
                                }

                            }

                            ArrayList<String> materialsArray = (ArrayList<String>)installationFilter.get("materialsfilter");
                            if (materialsArray.get(0).equalsIgnoreCase("y") && materialsfilter1.equalsIgnoreCase("n")) {
                                return false;
                            }
                            if (materialsArray.get(1).equalsIgnoreCase("y") && materialsfilter2.equalsIgnoreCase("n")) {
                                return false;
                            }
                            if (materialsArray.get(2).equalsIgnoreCase("y") && materialsfilter3.equalsIgnoreCase("n")) {
                                return false;
                            }
                            if (materialsArray.get(3).equalsIgnoreCase("y") && materialsfilter4.equalsIgnoreCase("n")) {
                                return false;
                            }
                            if (materialsArray.get(4).equalsIgnoreCase("y") && materialsfilter5.equalsIgnoreCase("n")) {
                                return false;
                            }

                        } catch (JSONException e) {
                        }
                    }

                    // Supervision:
                    if (installationFilter.containsKey("supervision_board")) {
                        // Only "y" demands that supervision_board is "y", ignoring case.
                        String supervision2v1 = (String)installationFilter.get("supervision_board");
                        if (supervision2v1.equalsIgnoreCase("y")) {
                            if (speakerSpecifications.isNull("supervision_board"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("supervision_board");
                                if (value.equalsIgnoreCase("y") == false) {
                                    return false;
                                }
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when no check rejected the speaker, or after a printed JSONException.
        return true;
    }



    private boolean doesEnvironmentFilterApplyToSpeaker(Loudspeaker loudspeaker){
        // Most keys below are read with get != null rather than containsKey, so a key mapped to
        // null is ignored. A JSONException outside the IP block is printed and the speaker passes.
        try {
            if (environmentFilterActive) {
                if (environmentFilter != null) {
                    // The environment JSON comes from the jsonObject field of the object returned
                    // by getEnvironment.
                    JSONObject speakerSpecifications = loudspeaker.getEnvironment().jsonObject;


                    // EN 54
                    if (environmentFilter.containsKey("en54filter")) {

                        int en54Filter = (int)environmentFilter.get("en54filter");
                        // 1 needs en54_24 to start with "y" and 2 needs it to start with "y,B";
                        // both prefixes are case-sensitive, and other numbers add no check.
                        if (en54Filter == 1) {
                            if (speakerSpecifications.isNull("en54_24"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("en54_24");
                                if (value.startsWith("y") == false) {
                                    return false;
                                }
                            }
                        }
                        if (en54Filter == 2) {
                            if (speakerSpecifications.isNull("en54_24"))
                                return false;
                            else {
                                String value = speakerSpecifications.getString("en54_24");
                                if (value.startsWith("y,B") == false) {
                                    return false;
                                }
                            }
                        }
                    }

                    // IP RATING
                    if (environmentFilter.containsKey("iprating")) {
                        // Retrieve the value and compare to json
                        HashMap<String,Object> iprate = (HashMap<String,Object>)environmentFilter.get("iprating");
                        // Unlike the other checks, a JSONException here, such as a missing
                        // ip_rating, rejects the speaker.
                        try {
                            String ipString = speakerSpecifications.getString("ip_rating");
                            // Ratings shorter than two characters reject. Only the first two
                            // characters are used: the first for filter "a" and the second for
                            // "b".
                            if (ipString.length() < 2)
                                return false;
                            String ip1EnabledStr = ipString.substring(0, 1);
                            String ip2EnabledStr = ipString.substring(1, 2);

                            // A filter digit of "x", or a missing entry, places no demand.
                            // Otherwise a speaker "x" rejects, and the speaker digit must be at
                            // least the filter digit. Example: "54" with a="4" and b="x" passes,
                            // and "X4" with a="4" fails.
                            String ipFilter1 = (String)iprate.get("a");
                            if (ipFilter1 != null) {
                                if (ipFilter1.equalsIgnoreCase("x") == false) {
                                    if (ip1EnabledStr.equalsIgnoreCase("x")) {
                                        return false;
                                    } else {
                                        if (Integer.parseInt(ip1EnabledStr) < Integer.parseInt(ipFilter1)) {
                                            return false;
                                        }
                                    }
                                }
                            }

                            String ipFilter2 = (String)iprate.get("b");
                            if (ipFilter2 != null) {
                                if (ipFilter2.equalsIgnoreCase("x") == false) {
                                    if (ip2EnabledStr.equalsIgnoreCase("x")) {
                                        return false;
                                    } else {
                                        if (Integer.parseInt(ip2EnabledStr) < Integer.parseInt(ipFilter2)) {
                                            return false;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            return false;
                        }
                    }

                    // Ballproof
                    if (environmentFilter.get("ballproof") != null) {
                        // Filter "y" needs a non-null ball_proof; any speaker value other than
                        // exactly "n" passes, compared with case.
                        String ballProofValue = (String)environmentFilter.get("ballproof");
                        if (ballProofValue.equalsIgnoreCase("y")) {
                            if (speakerSpecifications.isNull("ball_proof"))
                                return false;
                            String ballProofString = speakerSpecifications.getString("ball_proof");
                            if (ballProofString.equals("n")) {
                                return false;
                            }
                        }
                    }

                    // IK rating
                    if (environmentFilter.get("ikrating") != null) {
                        // IK rating, acoustic, salt, wind, UV, swimming pool and explosion follow
                        // the same rule as ball proof, each with its own speaker key.
                        String ikValue = (String)environmentFilter.get("ikrating");
                        if (ikValue.equalsIgnoreCase("y")) {
                            if (speakerSpecifications.isNull("ik_rating"))
                                return false;
                            String ikString = speakerSpecifications.getString("ik_rating");
                            if (ikString.equals("n")) {
                                return false;
                            }
                        }
                    }

                    // Acoustic
                    if (environmentFilter.get("acoustic") != null) {
                        String acousticValue = (String)environmentFilter.get("acoustic");
                        if (acousticValue.equalsIgnoreCase("y")) {
                            if (speakerSpecifications.isNull("esra"))
                                return false;
                            String esraString = speakerSpecifications.getString("esra");
                            if (esraString.equals("n")) {
                                return false;
                            }
                        }
                    }

                    // Salt
                    if (environmentFilter.get("salt") != null) {
                        String saltValue = (String)environmentFilter.get("salt");
                        if (saltValue.equalsIgnoreCase("y")) {
                            if (speakerSpecifications.isNull("salt_resistent"))
                                return false;
                            String saltString = speakerSpecifications.getString("salt_resistent");
                            if (saltString.equals("n")) {
                                return false;
                            }
                        }
                    }

                    // Wind:
                    if (environmentFilter.get("wind") != null) {
                        String windValue = (String)environmentFilter.get("wind");
                        if (windValue.equalsIgnoreCase("y")) {
                            if (speakerSpecifications.isNull("wind_resistent"))
                                return false;
                            String windString = speakerSpecifications.getString("wind_resistent");
                            if (windString.equals("n")) {
                                return false;
                            }
                        }
                    }

                    // Uv:
                    if (environmentFilter.get("uv") != null) {
                        String uvValue = (String)environmentFilter.get("uv");
                        if (uvValue.equalsIgnoreCase("y")) {
                            if (speakerSpecifications.isNull("uv_resistent"))
                                return false;
                            String uvString = speakerSpecifications.getString("uv_resistent");
                            if (uvString.equals("n")) {
                                return false;
                            }
                        }
                    }

                    // Swimming:
                    if (environmentFilter.get("swimming") != null) {
                        String swimmingValue = (String)environmentFilter.get("swimming");
                        if (swimmingValue.equalsIgnoreCase("y")) {
                            if (speakerSpecifications.isNull("swimming_pool"))
                                return false;
                            String swimmingString = speakerSpecifications.getString("swimming_pool");
                            if (swimmingString.equals("n")) {
                                return false;
                            }
                        }
                    }

                    // Explosion:
                    if (environmentFilter.get("explosion") != null) {
                        String explosionValue = (String)environmentFilter.get("explosion");
                        if (explosionValue.equalsIgnoreCase("y")) {
                            if (speakerSpecifications.isNull("explosion_proof"))
                                return false;
                            String explosionString = speakerSpecifications.getString("explosion_proof");
                            if (explosionString.equals("n")) {
                                return false;
                            }
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when no check rejected the speaker, or after a printed JSONException.
        return true;
    }

    // This is a different filter, do not use it with the filter function above
    // This will not filter on the loudspeakers, it returns additional data or null if the loudspeaker is not used
    // It is used to determine how many speakers are needed for the room:
    public HashMap<String, Object> numberOfSpeakersNeeded(Loudspeaker loudspeaker) {
        // Returns null for speakers not in the speaker tool, a zero 4 kHz angle, a missing filter
        // map, a search that does not settle, or a minimum SPL below min_spl. A JSONException is
        // printed and also leaves null.
        HashMap<String, Object> returnDict = null;

        try {
            if (loudspeaker.inSpeakerTool() == true) {

                // Variation
                double EVar = 6.0;


                // Is the calculation allowed? This is done based on the opening angle
                // If not valid angle (e.g. no calculation), do nothing...

                // Opening angle 4khz
                double openingAngle4k =  loudspeaker.getSpecification().getInt("opening_angle_4k_h");
                // getInt throws when the angle is missing, and the catch turns that into null; an
                // angle of 0 ends here with null.
                if (openingAngle4k == 0)
                    return returnDict;


                // At 180degr value, set the opening angle to 140 degr:
                boolean is180AngleValue = false;
                // A 180 degree angle is computed as 140 degrees, and 6 dB is added back to the
                // minimum SPL further down.
                if (openingAngle4k == 180) {
                    openingAngle4k = 140;
                    is180AngleValue = true;
                }


                // Get the filters, if not present (not calculation from speakertool set) no calculation:
                if (ceilingSpeakerCalculationFilter == null)
                    return returnDict;

                // The int cast unboxes an Integer, and the division by 100 then happens in double,
                // so 250 becomes 2.5 m.
                double roomHeight = (double)(int)ceilingSpeakerCalculationFilter.get("room_height") / 100; // cm to m
                double earHeight = (double)(int)ceilingSpeakerCalculationFilter.get("ear_height") / 100; // cm to m

                // Auditorys:
                double AL = (double)(int)ceilingSpeakerCalculationFilter.get("room_width");
                // Room sides are used as given: AL takes room_width and AW takes room_length, and
                // each is later divided by a spacing.
                double AW = (double)(int)ceilingSpeakerCalculationFilter.get("room_length");


                // The allowed 6 dB variation as an energy ratio: 10^(-0.6) ≈ 0.251.
                double Evar = Math.pow(10.0, (-EVar / 10));
                // Half the opening angle in radians: 90 degrees gives π/4 ≈ 0.785.
                double Alpha = Math.PI * openingAngle4k / 360;
                // Height of the speaker above the listener; a 300 cm room with 120 cm ears gives
                // 1.8 m.
                double h = roomHeight - earHeight;

                // The search starts at the cone footprint width at ear height, 2·h·tan(α), which
                // is 3.6 m in the example, and its first step is half of that, 1.8 m.
                float d0 = (float) (2 * h * Math.tan(Alpha)); // Starting point
                float dStep = (float) (d0 / 2.0); // Stepsize
                float Epsilon = 0.001f; // Accuracy needed
                int MaxCount = 100; // Maximum number iterations
                // Ynew and Yprev start equal and positive, so the first pass moves d0 up by a full
                // step before any energy is computed.
                double Ynew = 0.5;
                double Yprev = Ynew;
                double TotEnC;
                double TotEnD;
                int Count = 0;
                // Search the distance where the diagonal to centre energy ratio matches the variation
                while (Math.abs(Ynew) > Epsilon && Count < MaxCount) {
                    Count = Count + 1;
                    // While the error keeps its sign, d0 keeps moving the same way. A sign change
                    // halves the step and reverses it, a bisection-like search that stops when
                    // |Ynew| ≤ 0.001 or after 100 passes.
                    if ((Ynew > 0.0 && Yprev > 0.0) || (Ynew < 0.0 && Yprev < 0.0)) {
                        d0 = d0 + dStep;
                    } else {
                        if ((Ynew > 0.0 && Yprev < 0.0) || (Ynew < 0.0 && Yprev > 0.0)) {
                            dStep = -dStep / 2F;
                            d0 = d0 + dStep;
                        }
                    }

                    // value:
                    Yprev = Ynew;
                    TotEnC = EnergyCen(d0, h, Alpha);
                    TotEnD = EnergyDia(d0, h, Alpha);
                    // Ynew is the diagonal-to-centre energy ratio minus the allowed ratio; it is
                    // zero at the spacing where the diagonal total is 6 dB below the centre total.
                    Ynew = TotEnD / TotEnC - Evar;
                }

                // In case of max loop count:
                if (Count >= MaxCount) {
                    // A search that did not settle logs the last distance and sets it to 0, which
                    // leads to a null result below.
                    Log.i("CSP Tool", String.format("MAX gehaald d0: %s", d0));
                    d0 = 0;
                }

                // Build in a round here for 0.1
                d0 = Math.round(10 * d0) / 10f;
                // d0 was rounded to 0.1 m just above, e.g. 3.46 → 3.5, and is now capped at 25 m.
                if (d0 > 25) {
                    float roundedValue = 25;
                    d0 = roundedValue;
                }


                // Leave the calculation if the calculation is not allowed
                if (d0 == 0)
                    return returnDict;

                // Speakers along each side are the room side divided by the spacing, rounded to
                // the nearest whole number; e.g. 10 / 3.5 → 3. A result of 0 is raised to 1 below.
                float NL = Math.round(AL / d0);
                float NW = Math.round(AW / d0);

                // Ridiculous situation:
                if (NL == 0)
                    NL = 1;
                if (NW == 0)
                    NW = 1;
                // This grid count is replaced further down, but NL and NW themselves still go into
                // the result.
                int speakerNO = (int) (NL * NW);

                // e1 to e6 rebuild the minimum SPL formula step by step; they are only logged, and
                // only for one speaker name.
                double e1 = loudspeaker.getSpecification().getDouble("spl_max") - 6;
                double e2 = Math.toRadians(openingAngle4k / 2);
                double e3 = Math.pow(h / Math.cos(e2),2);
                double e4 = Math.log10(1/e3);
                double e5 = 10 * e4;
                double e6 = e1+e5+3;

                // Log
                if (loudspeaker.getName().equals("LBC 3951/11")) {
                    Log.i("LBC 3951/11", String.format("e1 = %s", e1));
                    Log.i("LBC 3951/11", String.format("e2 = %s", e2));
                    Log.i("LBC 3951/11", String.format("e3 = %s", e3));
                    Log.i("LBC 3951/11", String.format("e4 = %s", e4));
                    Log.i("LBC 3951/11", String.format("e5 = %s", e5));
                    Log.i("LBC 3951/11", String.format("e6 = %s", e6));
                }

                // Minimum SPL at ear height at the cone edge: spl_max − 6 + 10·log10(1/r²) + 3,
                // with r = h / cos(half angle). Example with spl_max 100, h 1.8 and 90 degrees: r²
                // ≈ 6.48, giving about 88.9 dB.
                double minSPLAtEarHeight = loudspeaker.getSpecification().getDouble("spl_max") - 6 + 10 * Math.log10(1 / Math.pow((h / Math.cos(Math.toRadians(openingAngle4k / 2))), 2)) + 3;

                // For the 180 degr value (calculated with 140 degr), add 6 dB
                if (is180AngleValue == true)
                    minSPLAtEarHeight = minSPLAtEarHeight + 6;


                // On-axis SPL is spl_max minus only the 1/h² loss, about 94.9 dB in the example.
                // Only the minimum value is compared with min_spl, which must be an Integer; this
                // maximum is what the result reports.
                double maxSPLAtEarHeight = loudspeaker.getSpecification().getDouble("spl_max") + 10 * Math.log10(1 / Math.pow((h), 2));

                // Check if the minimum SPL is set to a higher value, in that case return null
                if ((Integer)ceilingSpeakerCalculationFilter.get("min_spl") > minSPLAtEarHeight)
                    return null;

                // The spacing for the returned count is the plain cone footprint 2·h·tan(half
                // angle), not the searched d0: 3.6 m in the example.
                double distance = Math.tan(Math.toRadians(openingAngle4k / 2)) * h * 2;

                // Each side is rounded up to whole speakers: a 10 by 8 room with 3.6 m spacing
                // gives 3 × 3 = 9.
                speakerNO = (int) Math.round(Math.ceil(AL / distance) * Math.ceil(AW / distance));


                // Add keys if available
                returnDict = new HashMap<>();
                // numberOfSpeakers and the two grid counts are boxed as Integer, while
                // speakerDistance and splAtEarHeight are boxed as Double.
                returnDict.put("numberOfSpeakers", speakerNO);
                returnDict.put("speakerDistanceWidth", (int)NL);
                returnDict.put("speakerDistanceLength", (int)NW);
                returnDict.put("speakerDistance", distance);
                returnDict.put("splAtEarHeight", maxSPLAtEarHeight);
            }
        }
         catch ( JSONException e) {
             e.printStackTrace();
        }

        return returnDict;
    }

    /**
     * Sums squared pressures over one quadrant's grid positions, each multiplied by its symmetric
     * copies, with 1.0 for the speaker straight above. Positions on an axis or the diagonal count
     * 4 times and the others 8 times, covering a 7 × 7 grid of 49 speakers.
     */
    private double EnergyCen(double d0, double h, double alpha) {
        // This gives the total Energy for the centre configuration
        double E = 0.0;

        E = E + 1.0;
        E = E + Energy(1, 0, d0, h, alpha) * 4;

        E = E + Energy(1, 1, d0, h, alpha) * 4;

        E = E + Energy(2, 0, d0, h, alpha) * 4;
        E = E + Energy(2, 1, d0, h, alpha) * 8;
        E = E + Energy(2, 2, d0, h, alpha) * 4;

        E = E + Energy(3, 0, d0, h, alpha) * 4;
        E = E + Energy(3, 1, d0, h, alpha) * 8;
        E = E + Energy(3, 2, d0, h, alpha) * 8;
        E = E + Energy(3, 3, d0, h, alpha) * 4;

        return E;
    }

    /**
     * The listener sits at the centre of four speakers, so every offset is an odd multiple of half
     * a spacing. Position (1,1) ×4 gives the four nearest speakers, and the sum reaches out to
     * (5,5), covering a 6 × 6 grid of 36 speakers.
     */
    private double EnergyDia(double d0, double h, double alpha) {
        // This gives the total Energy for the diagonal configuration
        double E = 0.0;
        double DH = d0 / 2.0;

        E = E + Energy(1, 1, DH, h, alpha) * 4;

        E = E + Energy(3, 1, DH, h, alpha) * 8;

        E = E + Energy(3, 3, DH, h, alpha) * 4;

        E = E + Energy(5, 1, DH, h, alpha) * 8;
        E = E + Energy(5, 3, DH, h, alpha) * 8;

        E = E + Energy(5, 5, DH, h, alpha) * 4;


        return E;
    }


    /**
     * Theta is the angle off the speaker axis for a listener at grid offset (x, y) times d0, at
     * depth h below the speaker; energy is the squared pressure. Example: x=1, y=0 and d0=h give
     * 45 degrees.
     */
    private double Energy(double x, double y, double d0, double h, double alpha) {
        // This gives the Energy from one speaker. x and y represent the location on the grid.
        double Theta = Math.atan(d0 * Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)) / h);
        double p = Pressure(Theta, alpha);
        return p * p;
    }

    /**
     * Relative pressure at angle theta for a speaker with half angle alpha, both in radians,
     * scaled by cos(theta).
     */
    private double Pressure(double theta, double alpha) {
        // This gives the pressure of as function of the angle from the speaker axis.

        double plim = 0.2804 * Math.log((180.0 * alpha) / Math.PI) - 0.7323;
        // plim comes from the half angle in degrees: 45 gives 0.2804·ln 45 − 0.7323 ≈ 0.335. It is
        // capped at 0.5, which is reached near 81 degrees.
        if (plim > 0.5) {
            plim = 0.5;
        }

        // At theta = alpha the exponent is 0, so the level before the cosine is exactly 1, and it
        // falls towards plim farther off; at 45 degrees Factor ≈ 0.248. With plim capped at 0.5,
        // Factor is 0 and the level is 0.5 everywhere except at theta = alpha.
        double Factor = (0.5 - plim) / (1 - plim);
        double Power = Math.pow((theta - alpha), 2);
        double a = ((1 - plim) * Math.pow(Factor, Power) + plim);
        return (a * Math.cos(theta));
    }


    /// Wrapper:
    private ArrayList<Loudspeaker> applyFilters(ArrayList<Loudspeaker> loudspeakerCollection) {
        // Every speaker from the source is visited, and rejected speakers still get their extra
        // data set or cleared.
        ArrayList<Loudspeaker> filteredCollection = new ArrayList<>();
        for (Loudspeaker loudspeaker : loudspeakerCollection) {
            if (doesFilterApplyToSpeaker(loudspeaker)) {
                filteredCollection.add(loudspeaker);
            }

            if (isCeilingSpeakerCalculationActive()) {
                HashMap<String, Object> returnParam = numberOfSpeakersNeeded(loudspeaker);
                loudspeaker.setExtraData(returnParam);
            }
            else {
                // Clearing with null when the calculation is off removes results left on the
                // speakers by an earlier run.
                loudspeaker.setExtraData(null);
            }
        }

        return filteredCollection;
    }

    // All public filter methods go here!
    public ArrayList<Loudspeaker> apply() {
        // Rebuilds from the full list on each call and replaces the cached list, which the
        // previous and next lookups then use.
        this.loudspeakers = this.applyFilters(dataSource.getAllLoudspeakers());
        return this.loudspeakers;
    }

    /**
     * Get the filtered list of loudspeakers
     * If the filter is not applied, do it now, but it must not be called from the main thread for performance reasons
     */
    private ArrayList<Loudspeaker> loudspeakers;
    public ArrayList<Loudspeaker> getLoudspeakers() {
        // Null means apply has not run yet; the first call then filters synchronously before
        // returning.
        if (this.loudspeakers == null) {
            this.apply();
        }
        return this.loudspeakers;
    }

    /**
     * Return the previous speaker from the list (back button in details view)
     */
    public Loudspeaker getPreviousLoudspeakerById(String id) {
        // Walks the cached list, keeping the last speaker seen, and compares ids ignoring case.
        // Returns null for the first speaker or an unknown id; apply or getLoudspeakers must have
        // filled the list first.
        Loudspeaker result = null;
        Loudspeaker previous = null;
        for (Loudspeaker ls : this.loudspeakers) {
            if (ls.getId().equalsIgnoreCase(id)) {
                result = previous;
                break;
            }

            previous = ls;
        }
        return result;
    }

    /**
     * Return the next speaker from the list (next button in details view)
     */
    public Loudspeaker getNextLoudspeakerById(String id) {
        // Sets gotIt at the match and returns the entry on the next pass; returns null when the id
        // is last or absent. It also reads the cached list directly.
        Loudspeaker result = null;
        boolean gotIt = false;
        for (Loudspeaker ls : this.loudspeakers) {
            if (gotIt == true) {
                result = ls;
                break;
            }
            if (ls.getId().equalsIgnoreCase(id)) {
                gotIt = true;
            }
        }
        return result;
    }

}
