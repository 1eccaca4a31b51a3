/*
 * Holds fixed lookup data: a dealer JSON file name, country file names to skip, filter labels in
 * many languages, column definitions for a SQLite dealers table, and four maps from exact English
 * text keys (product categories, tooltip labels, remark footnotes, data-sheet URLs) to Android
 * string resource IDs. Every member is a public static field read directly; there are no methods.
 * The maps are filled once during static initialization. Looking up any key that is not listed
 * returns null.
 */
package com.bosch.lspselect.utils;

import com.bosch.lspselect.R;

import java.util.HashMap;

/**
 * Declares no constructor, so Java supplies a public default one. Only the static members carry
 * data.
 */
public class Constants {
    /**
     * A bare file name with no directory, so whatever opens it has to decide where it is resolved.
     */
    public static final String DEALER_JSON_FILE = "bosch_dealers_1.json";

    /**
     * Entries keep their .xml extension, so a comparison against a country name without the
     * extension finds no match. final fixes only the array reference; any caller can still
     * reassign its elements.
     */
    public static final String[] _SKIP_DEALERS_COUNTRIES = {"Bahrein.xml", "Belgie.xml"};

    /**
     * Labels in several scripts (Latin, Cyrillic, Greek) are written as literals, so the source
     * must be compiled with the encoding it was saved in or these strings change. "Public Address"
     * and "Public address" are both listed, which is what an exact, case-sensitive comparison
     * would need to match either form.
     */
    public static final String[] _FILTERS_ = {"Public Address", "Public address", "Kommunikationssysteme", "Communication Systems",
            "Оповещение и озвучивание", "Оповестителни системи", "Veřejné ozvučení a EVAC rozhlas",
            "Praesideo Partner", "Talevarsling / Lydsystemer (PA)", "Äänentoistojärjestelmät",
            "Μεγαφωνικά Συστήματα", "Audio", "Systemy nagłośnieniowe", "COMUNICAÇÕES",
            "Adresare publică", "Системы громкого оповещения", "Veřejné ozvučení a EVAC rozhlas",
            "Sistemas de Megafonía y Evacuación por Voz", "PA & Talat utrymingslarm", "Kommunikationssysteme",
            "Genel Seslendirme ve Acil Anons Sistemleri", "EasyLine Serisi - Genel Seslendirme", "Оповещение и озвучивание"
    };

    /**
     * Each inner pair is {column name, SQL type and constraints}, and the order of the pairs is
     * the column order. Of the ten columns, only id, country_name, lat and lng are NOT NULL. id
     * autoincrements, so rows can be inserted without it. lat and lng are VARCHAR, so coordinates
     * are kept as text and must be parsed back to numbers before any arithmetic. The trailing
     * comma after the last pair is legal in a Java array initializer.
     */
    public static final String[][] _SQLITE_DB_DEALERS_ROWS = {
            {"id", "integer primary key autoincrement not null"},
            {"country_name", "VARCHAR (100) NOT NULL"},
            {"name", "VARCHAR (100) NULL"},
            {"name2", "VARCHAR (100) NULL"},
            {"lat", "VARCHAR (50) NOT NULL"},
            {"lng", "VARCHAR (50) NOT NULL"},
            {"address", "VARCHAR (100) NULL"},
            {"address2", "VARCHAR (100) NULL"},
            {"phone", "VARCHAR (50) NULL"},
            {"email", "VARCHAR (50) NULL"},


    };

    /**
     * Built with double-brace initialization: an anonymous HashMap subclass whose instance
     * initializer calls put. Because it is created in a static field, it holds no reference to an
     * enclosing instance. Only final is fixed, so any caller can still put or remove entries.
     */
    public static final HashMap<String, Integer> CATEGORIE_MAP = new HashMap<String, Integer>() {
        // HashMap is Serializable, so the anonymous subclass declares its own version id. The same
        // line repeats in each map below.
        private static final long serialVersionUID = 1L;


        {
            // HashMap.get matches keys exactly and case-sensitively: "Ceiling Loudspeakers" finds
            // its resource, but "ceiling loudspeakers" returns null.
            put("Ceiling Loudspeakers", R.string.ceiling_loudspeakers);
            put("Sound Projectors", R.string.sound_projectors);
            put("Cabinet Loudspeakers", R.string.cabinet_loudspeakers);
            put("Column Loudspeakers", R.string.column_loudspeakers);
            put("Active Line Array", R.string.active_line_array);
            // A category missing from these six keys returns null. Assigning that null to an int
            // unboxes it and throws NullPointerException, so callers must check for null first.
            put("Horn Loudspeakers", R.string.horn_loudspeakers);
        }
    };


    /**
     * Maps the feature, material and accessory labels of a product table to string resources for
     * their tooltip text. Each key is the full label as it appears, units and notes included.
     */
    public static final HashMap<String, Integer> TOOLTIP_MAP = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 1L;

        {
            // The "Material used in loudspeaker: " prefix is part of each key, so looking up a
            // bare "Steel" returns null.
            put("Material used in loudspeaker: Steel", R.string.tooltip_material_steel);
            put("Material used in loudspeaker: ABS plastic (UL94 V0)", R.string.tooltip_material_abs);
            put("Material used in loudspeaker: Aluminium", R.string.tooltip_material_alu);
            put("Material used in loudspeaker: Glass reinforced polyester", R.string.tooltip_material_grp);
            put("Material used in loudspeaker: MDF", R.string.tooltip_material_mdf);
            put("Metal fire dome", R.string.metal_fire_dome);
            put("Surface mounting box", R.string.surface_mounting_board);
            // Accessory keys keep their own capitalization: "Mounting Support Bracket" and
            // "Mounting bracket" are separate keys with separate resources, and a differently
            // cased spelling matches neither.
            put("Mounting Support Bracket", R.string.tooltip_acc_bracket);
            put("Mounting ring", R.string.tooltip_acc_ring);
            put("Metal Suspension Kit", R.string.tooltip_acc_susp_kit);
            put("Pilot tone indication board", R.string.pilot_tone_indication_board);
            put("Tile bridge / C-ring", R.string.tile_bridge_c_ring);
            put("Back box", R.string.back_box);
            put("Metal suspension bracket adaptor set", R.string.tooltip_acc_metal_susp_kit);
            put("Floorstand", R.string.floorstand);
            put("Mounting bracket", R.string.tooltip_acc_mounting_bracket);
            put("Vari Configuration Set", R.string.tooltip_acc_vari_conf);
            put("Vari CobraNet Module", R.string.tooltip_acc_vari_cobra);
            put("Flush mounting box", R.string.tooltip_acc_flush_mounting);
            // As with materials, the "Mounting method: " prefix is part of each of these five
            // keys.
            put("Mounting method: Clips", R.string.mounting_method_clips);
            put("Mounting method: Screw driven clamps", R.string.mounting_method_screw_driven_clamps);
            put("Mounting method: Slider", R.string.mounting_method_slider);
            put("Mounting method: Springs", R.string.mounting_method_springs);
            put("Mounting method: Screws", R.string.mounting_method_screws);
            // Units in square brackets and notes in parentheses belong to the key, so "Rated power
            // (PHC)" without " [W]" misses.
            put("Rated power (PHC) [W]", R.string.rated_power_phc);
            // The key holds the character entity text itself, not a decoded character, so only
            // input that still carries the entity undecoded matches. The 4kHz and 1kHz variants
            // are separate keys.
            put("Horizontal opening angle [&#176;] (4kHz, -6dB)", R.string.horizontal_opening_4khz);
            put("Horizontal opening angle [&#176;] (1kHz, -6dB)", R.string.horizontal_opening_1khz);
            put("Vertical opening angle [&#176;] (4kHz, -6dB)", R.string.vertical_opening_angle_4khz);
            put("Vertical opening angle [&#176;] (1kHz, -6dB)", R.string.vertical_opening_angle_1khz);
            put("High quality music reproduction (+ is better, ++ is best)", R.string.high_quality_music_repro);
            put("Typical throw [m]", R.string.tooltip_feature_throw);
            put("Sound pressure level [dB] at rated power (1kHz, 1m)", R.string.spl_at_rated_power);
            put("Sound pressure level [dB] at 1W (1kHz, 1m)", R.string.spl_at_1w);
            put("Digital Signal Processing", R.string.tooltip_feature_dsp);
            put("Maximum SPL [dB] at typical throw distance (Continuous)", R.string.tooltip_feature_max_spl);
            put("Active Speaker with built-in amplifier", R.string.tooltip_feature_active_speaker);
            put("Wall Cut-out diameter [mm]", R.string.tooltip_feature_wall_cutout);
            put("Minimum mounting height [m] from the floor", R.string.tooltip_feature_min_mounting);
            put("Surface mounting possible", R.string.surface_mounting_possible);
            put("Rated voltage", R.string.rated_voltage);
            put("Flush mounting possible", R.string.flush_mounting_possoble);
            put("Low impedance audio input", R.string.low_impedance_audio);
            put("Provision for supervision board mounting", R.string.tooltip_feature_provision_for_supervision_board);
            put("Variable vertical opening angle, depending on software settings", R.string.tooltip_feature_var_voa);
            put("Wall Cut-out Sizes [mm]", R.string.tooltip_feature_wall_cutout_sizes);
            put("Pendant mounting possible", R.string.pendant_mounting_possible);
            put("Maximum mounting height [m] from the floor", R.string.tooltip_feature_max_mounting_heigth);
            // A long compound label stays one key; any change in spacing or wording gives null.
            put("Number of taps (right) and rated power of lowest tap [W] (bottom)", R.string.tooltip_feature_taps);
            put("Easy Paintable", R.string.tooltip_feature_paintable);
            put("Minimum required mounting depth [mm]", R.string.tooltip_feature_min_mounting_height);
            // The key has a space before the closing bracket, and a lookup without that space
            // returns null.
            put("Line Input [dBV ]", R.string.tooltip_feature_line_input);
            // The explanatory text after the label is part of the key too.
            put("EN54 certified A = indoor, B = outdoor", R.string.tooltip_feature_en54);
            put("Control voltage input", R.string.tooltip_feature_control_voltage_input);
            put("Explosion Proof (ATEX approved)", R.string.tooltip_feature_explosion);
            // Standard references inside parentheses are matched literally, as in the next key.
            put("IP rating (IEC 60529)", R.string.ip_rating_iec_60529);
            put("Ball Proof (VDE 0710 part 13)", R.string.ball_proof_vde_0710);
        }
    };


    /**
     * Maps footnote remark lines to string resources. The leading asterisks are footnote markers
     * and are part of each key.
     */
    public static final HashMap<String, Integer> REMARK_MAP = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 1L;

        {
            // These two keys differ only in the part number they name, and each maps to its own
            // resource.
            put("* only in combination with the LBC 3081/02 Fire dome", R.string.remark1);
            put("* only in combination with the LBC 3080/01 Fire dome", R.string.remark2);
            put("* In combination with firedome", R.string.remark3);
            put("** To be used with Surface Box", R.string.remark4);
            put("*** To be used with Ring", R.string.remark5);
            put("**** In combination with mounting support bracket", R.string.remark6);
            // Marker count matters: "* Delivered with the speaker" gives remark7, while "**
            // Delivered with the speaker" on the line for remark10 is a different key.
            put("* Delivered with the speaker", R.string.remark7);
            put("** Under EN54 certification - expected Q1/2012", R.string.remark8);
            put("* Subwoofer, to be used in combination with any LC2 full range ceiling loudspeaker.", R.string.remark9);
            put("** Delivered with the speaker", R.string.remark10);
            put("* Bi-Directional", R.string.remark11);
            put("* Under EN54 certification - expected Q1/2012", R.string.remark12);
            put("** Under EN54 certification - expected Q4/2012", R.string.remark13);
            put("* Mounted with bracket", R.string.remark14);
            // Not every key starts with an asterisk: these "x = ..." keys and the "Note:" key
            // below are matched the same way, by exact text.
            put("x = 4 (standard) / 5 (with volume control)", R.string.remark15);
            put("x = D (Black) / x = L (White)", R.string.remark16);
            put("x = D (Black) / x = L (White), y = V (with volume control)", R.string.remark17);
            put("* Corner mounting", R.string.remark18);
            put("x = D (Charcoal) / x = L (White)", R.string.remark19);
            put("* Assuming standing listening height", R.string.remark20);
            put("* The LC3-UC06-LZ has a 4 Ohm connection", R.string.remark21);
            put("* Without firedome", R.string.remark22);
            put("** Under EN54 certification, expected Q2 2012", R.string.remark23);
            put("*** In combination with the backbox or firedome", R.string.remark24);
            // The doubled spaces inside this key must appear in the input too, or the lookup
            // returns null.
            put("** LM1-MSB-1 also  Swimming pool tested  according to  IEC 60068-2-60", R.string.remark25);
            put("* The LB1-SW60 has a 4 Ohm connection", R.string.remark26);
            put("** Under EN54 certification - expected Q2/2013", R.string.remark27);
            // Same text as the remark29 key but with two asterisks, so the two resolve to
            // different resources.
            put("** Under EN54 certification", R.string.remark28);
            put("* Under EN54 certification", R.string.remark29);
            put("** In combination with the backbox or firedome", R.string.remark30);
            put("* In combination with firedome or mounting ring including Back Box", R.string.remark31);
            put("*** Back Box including mounting ring", R.string.remark32);
            put("* Under EN54 certification. Will be released as LC3-UC06E", R.string.remark33);
            put("** The LC3-UC06-LZ has a 4 Ohm connection", R.string.remark34);
            put("Note: until certified the LBC 3430/02 will be delivered", R.string.remark35);
            // Entries with identical text but a different marker count (for example remark28 and
            // remark36) are distinct, so no put here overwrites an earlier one.
            put("** Under certification", R.string.remark36);
        }
    };


    /**
     * Maps data-sheet document URLs to string resources. The whole URL is the key, so a URL
     * differing in any character, scheme included, returns null.
     */
    public static final HashMap<String, Integer> DATASHEET_MAP = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 1L;

        {
            // The enUS entries come first; each resource name repeats the number from its URL.
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1919592971.pdf", R.string.data_sheet_1919592971);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1919836043.pdf", R.string.data_sheet_1919836043);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1921345675.pdf", R.string.data_sheet_1921345675);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1921590411.pdf", R.string.data_sheet_1921590411);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1921837579.pdf", R.string.data_sheet_1921837579);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1924358923.pdf", R.string.data_sheet_1924358923);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1926356491.pdf", R.string.data_sheet_1926356491);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1926546571.pdf", R.string.data_sheet_1926546571);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1926725259.pdf", R.string.data_sheet_1926725259);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1926910475.pdf", R.string.data_sheet_1926910475);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1927096203.pdf", R.string.data_sheet_1927096203);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1927263627.pdf", R.string.data_sheet_1927263627);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1927792139.pdf", R.string.data_sheet_1927792139);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1928034571.pdf", R.string.data_sheet_1928034571);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1928278155.pdf", R.string.data_sheet_1928278155);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1928736779.pdf", R.string.data_sheet_1928736779);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1929180171.pdf", R.string.data_sheet_1929180171);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1929616779.pdf", R.string.data_sheet_1929616779);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1930054155.pdf", R.string.data_sheet_1930054155);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1930493195.pdf", R.string.data_sheet_1930493195);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1930931083.pdf", R.string.data_sheet_1930931083);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1931451531.pdf", R.string.data_sheet_1931451531);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1901186443.pdf", R.string.data_sheet_1901186443);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1900219147.pdf", R.string.data_sheet_1900219147);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1901270283.pdf", R.string.data_sheet_1901270283);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1902186891.pdf", R.string.data_sheet_1902186891);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1903304459.pdf", R.string.data_sheet_1903304459);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1903956747.pdf", R.string.data_sheet_1903956747);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1904647179.pdf", R.string.data_sheet_1904647179);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1905297675.pdf", R.string.data_sheet_1905297675);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1909181707.pdf", R.string.data_sheet_1909181707);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1906817803.pdf", R.string.data_sheet_1906817803);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1911093771.pdf", R.string.data_sheet_1911093771);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1911721995.pdf", R.string.data_sheet_1911721995);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1912202635.pdf", R.string.data_sheet_1912202635);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1913023243.pdf", R.string.data_sheet_1913023243);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1913355403.pdf", R.string.data_sheet_1913355403);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1913631755.pdf", R.string.data_sheet_1913631755);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1914883595.pdf", R.string.data_sheet_1914883595);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1932599307.pdf", R.string.data_sheet_1932599307);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1933714827.pdf", R.string.data_sheet_1933714827);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1933988747.pdf", R.string.data_sheet_1933988747);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1934231179.pdf", R.string.data_sheet_1934231179);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1936609035.pdf", R.string.data_sheet_1936609035);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1937572235.pdf", R.string.data_sheet_1937572235);
            put("http://resource.boschsecurity.com/documents/Data_sheet_enUS_1935213067.pdf", R.string.data_sheet_1935213067);
            // The ptPT keys reuse numbers that also appear in enUS keys but map to resources with
            // a _pt suffix; for example, the enUS and ptPT URLs carrying the same number resolve
            // to two different resources.
            put("http://resource.boschsecurity.com/documents/Data_sheet_ptPT_1928278155.pdf", R.string.data_sheet_1928278155_pt);
            put("http://resource.boschsecurity.com/documents/Data_sheet_ptPT_1928736779.pdf", R.string.data_sheet_1928736779_pt);
            put("http://resource.boschsecurity.com/documents/Data_sheet_ptPT_1929180171.pdf", R.string.data_sheet_1929180171_pt);
            put("http://resource.boschsecurity.com/documents/Data_sheet_ptPT_1929616779.pdf", R.string.data_sheet_1929616779_pt);
            put("http://resource.boschsecurity.com/documents/Data_sheet_ptPT_1930054155.pdf", R.string.data_sheet_1930054155_pt);
            put("http://resource.boschsecurity.com/documents/Data_sheet_ptPT_1930493195.pdf", R.string.data_sheet_1930493195_pt);
            put("http://resource.boschsecurity.com/documents/Data_sheet_ptPT_1930931083.pdf", R.string.data_sheet_1930931083_pt);
            put("http://resource.boschsecurity.com/documents/Data_sheet_ptPT_1931451531.pdf", R.string.data_sheet_1931451531_pt);
            put("http://resource.boschsecurity.com/documents/Data_sheet_ptPT_1901186443.pdf", R.string.data_sheet_1901186443_pt);
            put("http://resource.boschsecurity.com/documents/Data_sheet_ptPT_1900219147.pdf", R.string.data_sheet_1900219147_pt);
            // The enEN variant is a separate key from the enUS URL with the same number and
            // resolves to a resource with an _enEN suffix.
            put("http://resource.boschsecurity.com/documents/Data_sheet_enEN_1927792139.pdf", R.string.data_sheet_1927792139_enEN);
        }
    };

}
