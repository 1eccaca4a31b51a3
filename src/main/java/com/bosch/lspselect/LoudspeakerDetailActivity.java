/*
 * Shows one loudspeaker's detail screen. onCreate looks the speaker up by an id passed in the
 * launching intent, and draw builds the whole view tree for it. draw inflates the layout and wires
 * the navigation, share and favorite buttons. It then appends optional configuration and
 * calculation blocks, four icon sections whose placeholder slots are filled from the speaker's
 * JSON data, a remarks block, and finally the header image and labels. The previous and next
 * buttons replace the loudspeaker field and call draw again, so each redraw rebuilds every view.
 * Bitmaps set on section icons and on the header image are collected in one list that onDestroy
 * recycles.
 */
package com.bosch.lspselect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.lspselect.controls.CustomImageView;
import com.bosch.lspselect.controls.CustomTextView;
import com.bosch.lspselect.model.ImagesDataSource;
import com.bosch.lspselect.model.Loudspeaker;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.model.LoudspeakerFilterIcons;
import com.bosch.lspselect.model.LoudspeakerType;
import com.bosch.lspselect.utils.Analytics;
import com.bosch.lspselect.utils.Constants;
import com.bosch.lspselect.utils.ObservableScrollView;
import com.bosch.lspselect.utils.StaticsInfo;
import com.bosch.lspselect.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoudspeakerDetailActivity extends AppCompatActivity {
    /**
     * The speaker currently on screen. The navigation buttons replace it before each redraw, and
     * every populate method reads it, so it must be non-null before draw runs.
     */
    private Loudspeaker loudspeaker;
    /**
     * Each list holds the twelve placeholder buttons of one section (two rows of six) in slot
     * order, as createSection adds them. The populate methods fill slot i with the i-th bitmap,
     * and createIconViews replaces the lists on every draw.
     */
    private ArrayList<ImageButton> specificationIconViews;
    private ArrayList<ImageButton> installationIconViews;
    private ArrayList<ImageButton> environmentIconViews;
    private ArrayList<ImageButton> accessoriesIconViews;
    /**
     * The application context, used to construct every view built in code. It is assigned in
     * onCreate before draw needs it.
     */
    private Context context;
    /**
     * The container that all code-built blocks are appended to, in the order draw calls its steps.
     * It is looked up again on every draw because setContentView inflates a fresh tree.
     */
    private LinearLayout content;
    ImageView en54Icon;
    private TextView title;
    private TextView subtitle;
    private TextView driverLabel;
    ImageButton downButton;
    ImageButton upButton;
    /**
     * Bitmaps set on the header and on section icons across all redraws of this activity. The list
     * only grows until onDestroy recycles its entries and drops it.
     */
    ArrayList<Bitmap> bitmaps;

    ObservableScrollView observableScrollView;
    /**
     * Static, so the values are shared by every instance of the activity. draw scrolls to this
     * position after each layout pass.
     */
    public static int scrollView1_posX= 0;
    public static int scrollView1_posY= 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list is created before the try block because draw's populate steps append to it. If
        // the list were missing, the first icon added would throw.
        Analytics.trackScreen("LoudspeakerDetail");
        bitmaps = new ArrayList<Bitmap>();
        try {


            super.onCreate(savedInstanceState);
            // A 16-bit window pixel format, which halves the memory per pixel compared with 32-bit
            // ARGB on this image-heavy screen.
            getWindow().setFormat(PixelFormat.RGB_565);

            Intent intent = getIntent();
            // The extra carries the speaker id as a string, which the data source resolves below.
            String loudspeakerId = intent.getStringExtra("loudspeaker");

            context = getApplicationContext();

            BoschLSPSelect app = (BoschLSPSelect) this.getApplication();

            // draw dereferences the result immediately, so the id must match a known speaker. An
            // OutOfMemoryError from any step here is caught and ignored, leaving the activity open
            // with whatever views exist.
            loudspeaker = app.getLoudspeakerDataSource().getLoudspeakerById(loudspeakerId);
            draw();
        } catch (OutOfMemoryError ex){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null entries are skipped because populate methods add whatever getIcons or getImage
        // returned without checking it.
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) bitmap.recycle();
        }
        // Drops the list so the recycled bitmaps are no longer referenced.
        bitmaps= null;
    }

    private void draw() {
        try {
            // Inflating the layout again replaces all views from a previous speaker. This is why
            // draw can be reused for previous/next navigation without removing old blocks from
            // content.
            setContentView(R.layout.loudspeaker_detail);

            observableScrollView = (ObservableScrollView) findViewById(R.id.scrollView1);

            en54Icon = (ImageView) findViewById(R.id.detail_en54_icon);


            this.title = (TextView) findViewById(R.id.item_detail_title);
            this.subtitle = (TextView) findViewById(R.id.item_detail_subtitle);
            driverLabel= (TextView) findViewById(R.id.driverLabel);

            FrameLayout detailImageFrame = (FrameLayout) findViewById(R.id.detail_image_frame);
            // Makes the image frame square, with the screen width as both sides; populateHeader
            // then sizes the image inside it 50 pixels shorter.
            detailImageFrame.setLayoutParams(
                    new RelativeLayout.LayoutParams(StaticsInfo.Device.screenWidth, StaticsInfo.Device.screenWidth));


            upButton = (ImageButton) findViewById(R.id.item_detail_up);
            upButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plays the platform fade-out animation on the pressed arrow as feedback, then
                    // redraws the screen for the neighbouring speaker.
                    final android.view.animation.Animation fadeInAnimation = AnimationUtils.loadAnimation(LoudspeakerDetailActivity.this.getBaseContext(), android.R.anim.fade_out);
                    view.startAnimation(fadeInAnimation);

                    showPreviousItem();
                }
            });

            downButton = (ImageButton) findViewById(R.id.item_detail_down);
            downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final android.view.animation.Animation fadeInAnimation = AnimationUtils.loadAnimation(LoudspeakerDetailActivity.this.getBaseContext(), android.R.anim.fade_out);
                    view.startAnimation(fadeInAnimation);

                    showNextItem();
                }
            });

            ImageButton shareButton = (ImageButton) findViewById(R.id.detail_share_btn);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the datasheet name has a string resource in DATASHEET_MAP, the localised
                    // text replaces it; otherwise the raw name goes into the mail.
                    String datasheetName = loudspeaker.getDatasheet();
                    Object datasheetId = Constants.DATASHEET_MAP.get(datasheetName);
                    if (datasheetId != null) {
                        datasheetName = getString((Integer)datasheetId);
                    }

                    // The body template takes two %s arguments: the speaker name and the datasheet
                    // text resolved above.
                    String bodyText = String.format(getString(R.string.hi_this_speaker_might_be_of_interest_to_you_s_s), loudspeaker.getName(), datasheetName);
                    Utils.sendMail(LoudspeakerDetailActivity.this, "", "",String.format(getString(R.string.speaker), loudspeaker.getName()), bodyText);
                }
            });

            ImageButton favButton = (ImageButton) findViewById(R.id.detail_favorite_btn);
            // Favorites live in preferences under "SPEAKER_ID_PREF_" plus the speaker id. The
            // button starts selected only when that value exists and is non-empty, so both null
            // and "" mean "not a favorite".
            String prefValue = Utils.getPref(this, "SPEAKER_ID_PREF_" + loudspeaker.getId());
            boolean isSelected = (prefValue!=null && prefValue.length()>0);
            favButton.setSelected(isSelected);
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The boolean returned by setPref is used as the button's new selected state,
                    // so the button shows whatever the preference write reports rather than
                    // toggling itself.
                    boolean newSelectedValue = Utils.setPref(LoudspeakerDetailActivity.this,"SPEAKER_ID_PREF_" + loudspeaker.getId(), loudspeaker.getId());
                    v.setSelected(newSelectedValue);
                }
            });

            content = (LinearLayout) findViewById(R.id.detail_content);
            // Active line arrays get a configuration block first. It must follow the content
            // lookup above, because makeConfigurationSetup appends to content.
            if (loudspeaker.getTypeId() == LoudspeakerType.ACTIVE_LINE_ARRAY) {
                makeConfigurationSetup();
            }

            // The extra data is expected to hold numberOfSpeakers and, as Doubles, speakerDistance
            // and splAtEarHeight. A missing Double would fail at the cast or unboxing.
            if (loudspeaker.getExtraData() != null) {
                HashMap<String, Object> data = loudspeaker.getExtraData();

                RelativeLayout calculationHeader = new RelativeLayout(context);
                calculationHeader.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                calculationHeader.setBackgroundResource(R.drawable.section_header_lightgray);

                TextView title = new TextView(context);
                title.setText(R.string.calculation);
                title.setTextSize(14);
                title.setTextColor(Color.WHITE);
                title.setTypeface(null, Typeface.BOLD);

                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                textLayoutParams.leftMargin = 10;
                textLayoutParams.topMargin = 2;

                title.setLayoutParams(textLayoutParams);

                TextView calculationText = new TextView(context);
                // Three lines of text: the speaker count as stored, then the two measurements
                // rounded to two places. For example, a speakerDistance of 4.567 prints as 4.57
                // meter, and an SPL of 95.0 prints as 95.00 through the max_spl_at_ear format.
                String calcText =
                        getString( R.string.total_number_of_speakers_) + " " +  data.get("numberOfSpeakers") + "\n" +
                                getString( R.string.distance_between_speakers_) + " " +  round((Double)data.get("speakerDistance"), 2) + " meter" + "\n" +
                                String.format(getString(R.string.max_spl_at_ear), round((Double)data.get("splAtEarHeight"), 2) );

                calculationText.setText(calcText);
                calculationText.setTextColor(Color.parseColor("#404245"));
                calculationText.setTextSize(14);
                calculationText.setTypeface(null, Typeface.BOLD);

                LinearLayout.LayoutParams calculationTextLayoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                calculationText.setLayoutParams(calculationTextLayoutParams);

                float density = context.getResources().getDisplayMetrics().density;
                // Converts 15 dp to pixels. On a density-2 screen this gives 30 pixels of padding
                // on every side.
                int padding = (int)(15 * density);
                calculationText.setPadding(padding, padding, padding, padding);

                calculationHeader.addView(title);
                content.addView(calculationHeader);
                content.addView(calculationText);
            }

            // The sections must be created before populateIconViews, which fills the slot lists by
            // index. The sections and the remarks are appended after any configuration or
            // calculation block.
            createIconViews();

            populateIconViews();

            // The header uses views from the inflated layout, so running it last does not change
            // where anything appears.
            populateHeader();

            // Posting defers the scroll until the new content has been laid out; scrolling
            // immediately would clamp against an empty scroll range.
            observableScrollView.post(new Runnable() {
                public void run() {
                    observableScrollView.scrollTo(scrollView1_posX, scrollView1_posY);
                    observableScrollView.invalidate();
                }
            });

            Utils.playAnim(this, content, R.anim.fadein);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Narrows to float first and shares the float overload. Inputs beyond float precision lose
     * digits before rounding.
     */
    public static BigDecimal round(double d, int decimalPlace){
        return round((float)d,decimalPlace);
    }

    public static BigDecimal round(float d, int decimalPlace){
        // Building the BigDecimal from the float's shortest decimal string, not its binary value,
        // makes half-up act on the printed digits. For example, 2.675f becomes "2.675" and rounds
        // to 2.68, and 3.14159 with two places gives 3.14.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace,BigDecimal.ROUND_HALF_UP);

        return bd;
    }

    private void populateHeader() {
        try {
            // The image is the screen width wide and 50 pixels shorter, inside the square frame.
            // The same params object is reused for driverLabel below.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(StaticsInfo.Device.screenWidth, StaticsInfo.Device.screenWidth - 50);

            ImageView detailImage = (ImageView) findViewById(R.id.detail_image);
            Bitmap image = loudspeaker.getImage();
            // Added before use so that onDestroy recycles it along with the section icons.
            bitmaps.add(image);
            detailImage.setImageBitmap(image);
            detailImage.setLayoutParams(layoutParams);

            if (loudspeaker.getEnvironment().hasEn54()) {
                en54Icon.setVisibility(View.VISIBLE);
                String en54_24 = loudspeaker.getEnvironment().jsonObject.getString("en54_24");
                // Longer star runs are tested first because "*****" also contains "**" and "*".
                // For example, "***" or "****" matches the "**" branch and shows the two-star
                // image, and a string with no star shows the no-stars image.
                if (en54_24.contains("*****")) {
                    en54Icon.setImageResource(R.drawable.en54_5);
                } else if (en54_24.contains("**")) {
                    en54Icon.setImageResource(R.drawable.en54_2);
                } else if (en54_24.contains("*")) {
                    en54Icon.setImageResource(R.drawable.en54_1);
                } else {
                    en54Icon.setImageResource(R.drawable.en54_nostars);
                }
            } else {
                en54Icon.setVisibility(View.INVISIBLE);
            }

            title.setText(loudspeaker.getName());
            // The subtitle is the localised category looked up in CATEGORIE_MAP by the speaker's
            // type.
            subtitle.setText(Constants.CATEGORIE_MAP.get(loudspeaker.getType()));

            driverLabel.setLayoutParams(layoutParams);
            // A driver value other than "n" is shown with a leading plus; for example, "x" becomes
            // "+x". For "n", a lone asterisk appears only when the speaker name contains one;
            // otherwise the label is cleared, which matters because the view may keep text from a
            // previous speaker.
            if (!loudspeaker.getDriver().equals("n")) {
                driverLabel.setText("+" + loudspeaker.getDriver());
            }
            else {
                if (loudspeaker.getName().contains("*"))
                    driverLabel.setText("*");
                else
                    driverLabel.setText("");
            }
        } catch (OutOfMemoryError e) {
            Log.e("populateHeader", "Out of memory error :(");
        } catch ( JSONException e) {
            e.printStackTrace();
        }
    }

    private void makeConfigurationSetup() {

        float density = context.getResources().getDisplayMetrics().density;
        float boxpadding =  15* density;
        // 15 dp in pixels, used as padding around the setup text below.
        int paddingInt = (int)boxpadding;
        RelativeLayout calculationHeader = new RelativeLayout(context);
        calculationHeader.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        calculationHeader.setBackgroundResource(R.drawable.section_header_lightgray);

        TextView title = new TextView(context);
        title.setText(R.string.configuration_setup);
        title.setTextSize(14);
        title.setTextColor(Color.WHITE);
        title.setTypeface(null, Typeface.BOLD);

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.leftMargin = 10;
        textLayoutParams.topMargin = 2;

        title.setLayoutParams(textLayoutParams);

        calculationHeader.addView(title);


        // The configuration row has exactly three icon slots. Icons fill them in order, unused
        // slots keep the placeholder image, and icons beyond the third are left out.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ImageView image1 = getIconImage(metrics);
        ImageView image2 = getIconImage(metrics);
        ImageView image3 = getIconImage(metrics);

        LinearLayout iconLayout = new LinearLayout(context);
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // Indents the icon row by 10 dp on the left and top only.
        iconLayout.setPadding((int)(10 * density), (int)(10 * density), 0, 0);

        iconLayout.addView(image1);

        iconLayout.addView(image2);

        iconLayout.addView(image3);

        StringBuilder strb = new StringBuilder();
        ArrayList<String> iconNames = new ArrayList<String>();
        int baseunits = loudspeaker.getNumberOfBaseUnits();
        int extenders = loudspeaker.getNumberOfBaseExtenders();

        // The first line describes the base unit, with an H suffix for the three named H variants,
        // so "Vari-array H2" gives "1 x BASE: LA3-VARI-BH". The line break is added only when an
        // extender line follows, so no trailing newline remains.
        if (baseunits > 0) {
            strb.append("1 x BASE: LA3-VARI-B");
            String loudSpeakerName = loudspeaker.getName();
            if(loudSpeakerName.equals("Vari-array H1") || loudSpeakerName.equals("Vari-array H2") || loudSpeakerName.equals("Vari-array H3")){
                strb.append("H");
            }
            if (extenders > 0) {
                strb.append("\n");
            }
            iconNames.add("BASE.png");


        }
        if (extenders > 0) {
            // The extender count fills the resource's format argument. With 2 extenders the icon
            // list becomes BASE.png, EXT.png, EXT.png.
            strb.append(String.format(getString(R.string._x_extender_la3_vari_e), extenders));
        }
        for (int i = 0; i < extenders; i++) {
            iconNames.add("EXT.png");
        }

        ImagesDataSource imagesDS = ((BoschLSPSelect) this.getApplication()).getImagesDataSource();
        LoudspeakerFilterIcons filterIcons = LoudspeakerFilterIcons.getInstance(context, imagesDS);

        // The bitmaps come back in the order of iconNames and fill slots left to right. With no
        // base unit and two extenders, for example, the first two slots show EXT.png and the third
        // keeps its placeholder. These bitmaps are not added to the recycled list.
        ArrayList<Bitmap> res = filterIcons.getIcons(iconNames);

        for (int j = 0; j < res.size() && j < iconLayout.getChildCount(); j++) {
            ImageView iconView = (ImageView)iconLayout.getChildAt(j);
            iconView.setImageBitmap(res.get(j));
        }

        TextView calculationText = new TextView(context);
        String calcText = strb.toString();

        calculationText.setText(calcText);
        calculationText.setTextColor(Color.parseColor("#404245"));
        calculationText.setTextSize(14);
        calculationText.setTypeface(null, Typeface.BOLD);

        LinearLayout.LayoutParams calculationTextLayoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        calculationText.setLayoutParams(calculationTextLayoutParams);

        calculationText.setPadding(paddingInt, paddingInt, paddingInt, paddingInt);

        // Order of appending: title bar, icon row, then text.
        content.addView(calculationHeader);
        content.addView(iconLayout);
        content.addView(calculationText);
    }

    private void showPreviousItem() {
        // The shared filter singleton resolves the neighbour by the current id. Null means there
        // is no neighbour, and the current speaker stays on screen without a redraw.
        Loudspeaker ls = LoudspeakerFilter.getInstance().getPreviousLoudspeakerById(loudspeaker.getId());
        if (ls != null) {
            loudspeaker = ls;
            draw();
        }
    }

    private void showNextItem() {
        Loudspeaker ls = LoudspeakerFilter.getInstance().getNextLoudspeakerById(loudspeaker.getId());
        if (ls != null) {
            loudspeaker = ls;
            draw();
        }
    }

    /**
     * Adds the four sections to content in this fixed display order, each backed by a fresh list
     * of twelve slots.
     */
    private void createIconViews() {
        this.specificationIconViews = new ArrayList<ImageButton>();
        createSection(getString(R.string.specifications), this.specificationIconViews);

        this.installationIconViews = new ArrayList<ImageButton>();
        createSection(getString(R.string.installation), this.installationIconViews);

        this.environmentIconViews = new ArrayList<ImageButton>();
        createSection(getString(R.string.environment), this.environmentIconViews);

        this.accessoriesIconViews = new ArrayList<ImageButton>();
        createSection(getString(R.string.accessories), this.accessoriesIconViews);
    }

    /**
     * The key lists fix both which JSON fields can produce icons and the left-to-right order of
     * their slots. Remarks are appended after the accessories section.
     */
    private void populateIconViews() {
        // Specifications icons

        ArrayList<String> icons = getSpecificationIconKeys();
        populateSpecificationIcons(icons);


        // Installation icons

        icons = getInstallationIconKeys();
        populateInstallationIcons(icons);


        // Environment icons

        icons = getEnvironmentIconKeys();
        populateEnvironmentIcons(icons);


        // Accessoiries icons

        populateAccessoiriesIcons();

        // Runs last so the remarks block sits below all four icon sections.
        populateRemarks();
    }

    private void populateRemarks() {

        ArrayList<String> remarks = new ArrayList<String>();
        remarks.clear();

        // Queries remark indices 1 through 5 and keeps only the non-empty ones, in index order.
        // When none remain, no remarks block is added at all.
        for (int loop = 1; loop < 6; loop++) {
            String text = loudspeaker.getRemarks(context, loop);
            if(text == null || text.length() == 0)
                continue;

            remarks.add(text);
        }

        if (remarks.size() > 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            linearLayout.setLayoutParams(layoutParams1);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout remarkLayout = new LinearLayout(context);
            // The remark box is 95 percent of the screen width, centred by the outer vertical
            // layout. On a 1080-pixel screen it is 1026 pixels wide.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    95 * StaticsInfo.Device.screenWidth / 100,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            remarkLayout.setLayoutParams(layoutParams2);
            remarkLayout.setOrientation(LinearLayout.VERTICAL);
            remarkLayout.setGravity(Gravity.CENTER_VERTICAL);
            remarkLayout.setBackgroundResource(R.drawable.remark_background);

            for (int loop = 0; loop < remarks.size(); loop++) {

                // A failure building one remark view is printed and skipped, so the other remarks
                // still appear.
                try {
                    CustomTextView remarkString = new CustomTextView(this);
                    remarkString.set(remarks.get(loop));
                    remarkString.setTextSize(14);
                    remarkString.setTextColor(Color.BLACK);
                    remarkString.setLineSpacing(1.0f, 1.1f);
                    remarkString.setPadding(15, 0, 15, 0);

                    remarkLayout.addView(remarkString);
                }catch (Exception e){
                    System.out.print(e.toString());
                }

            }

            linearLayout.addView(remarkLayout);
            // A transparent image is appended after the remark box, below it in the vertical
            // layout.
            linearLayout.addView((new CustomImageView(this, 1, 20, R.drawable.transparent)));
            content.addView(linearLayout);
        }
    }

    private void populateSpecificationIcons(ArrayList<String> icons) {
        try {
            JSONObject specification = loudspeaker.getSpecification();
            // A speaker without specification data leaves all twelve placeholders untouched.
            if (specification == null) {
                return;
            }

            ArrayList<String> iconFilenames = new ArrayList<String>();
            ArrayList<String> iconTooltips = new ArrayList<String>();

            ImagesDataSource imagesDS = ((BoschLSPSelect) this.getApplication()).getImagesDataSource();
            LoudspeakerFilterIcons filterIcons = LoudspeakerFilterIcons.getInstance(context, imagesDS);
            // Fills the two output lists in step for the keys this speaker has data for, so that
            // filename i and tooltip i describe the same icon.
            filterIcons.getIconFilenamesAndTooltips(specification, icons, iconFilenames, iconTooltips);
            ArrayList<Bitmap> res = filterIcons.getIcons(iconFilenames);
            // Slot i gets bitmap i and tooltip i, so the three lists stay aligned by index. The
            // section offers twelve slots.
            for (int i = 0; i < res.size(); i++) {
                ImageView iconView = specificationIconViews.get(i);
                String tooltip = iconTooltips.get(i);
                Bitmap bitmap = res.get(i);
                bitmaps.add(bitmap);
                setBitmapOnIconView(iconView, bitmap, getString(R.string.specifications), tooltip);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Builds fifteen keys. For Vari speakers, spl_max_continuous takes the place of spl_max.
     */
    private ArrayList<String> getSpecificationIconKeys() {
        ArrayList<String> icons = new ArrayList<String>();
        icons.add("rated_power");
        icons.add("sensitivity");

        if(loudspeaker.isVari()){
            icons.add("spl_max_continuous");
        }
        else {
            icons.add("spl_max");
        }
        icons.add("opening_angle_1k_h");
        icons.add("opening_angle_4k_h");
        icons.add("opening_angle_1k_v");
        icons.add("opening_angle_4k_v");
        icons.add("hq_music");
        icons.add("active_loudspeaker");
        icons.add("dsp");
        icons.add("typical_throw");
        icons.add("min_mounting");
        icons.add("max_mounting");
        icons.add("opening_angle_1k_4k");
        icons.add("opening_angle_ver");

        // For Vari speakers hq_music is removed from its position and re-added, which moves it to
        // the end, after opening_angle_ver.
        if(loudspeaker.isVari()){
            icons.remove("hq_music");
            icons.add("hq_music");
        }
        return icons;
    }

    private void populateInstallationIcons(ArrayList<String> icons) {
        try {
            JSONObject installation = loudspeaker.getInstallation();
            if (installation == null) {
                return;
            }

            ArrayList<String> iconFilenames = new ArrayList<String>();
            ArrayList<String> iconTooltips = new ArrayList<String>();

            ImagesDataSource imagesDS = ((BoschLSPSelect) this.getApplication()).getImagesDataSource();
            LoudspeakerFilterIcons filterIcons = LoudspeakerFilterIcons.getInstance(context, imagesDS);
            filterIcons.getIconFilenamesAndTooltips(installation, icons, iconFilenames, iconTooltips);
            ArrayList<Bitmap> res = filterIcons.getIcons(iconFilenames);

            for (int i = 0; i < res.size(); i++) {
                ImageView iconView = installationIconViews.get(i);
                String tooltip = iconTooltips.get(i);
                Bitmap bitmap = res.get(i);
                bitmaps.add(bitmap);
                setBitmapOnIconView(iconView, bitmap, getString(R.string.installation), tooltip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * The listener captures this exact bitmap, title and tooltip, and it replaces any listener set
     * on the view before.
     */
    private void setBitmapOnIconView(ImageView iconView, final Bitmap icon, final String title, final String tooltip) {
        iconView.setImageBitmap(icon);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTooltip(title, tooltip, icon);
            }
        });
    }

    /**
     * The dialog uses the section name as its title, the tooltip as its message and the icon as
     * its header image, with no buttons.
     */
    private void showTooltip(String title, String tooltip, Bitmap icon) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setMessage(tooltip);
        alertDialog.setCancelable(true);
        // With no buttons, only the back key or a touch outside the dialog closes it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setIcon(new BitmapDrawable(icon));
        alertDialog.show();
    }

    /**
     * Both branches list the same fifteen keys. For Vari speakers, taps, 8_ohm and
     * supervision_board move from after the network keys to the end.
     */
    private ArrayList<String> getInstallationIconKeys() {
        ArrayList<String> icons = new ArrayList<String>();
        if (loudspeaker.isVari()) {
            icons.add("network");
            icons.add("network_70");
            icons.add("network_100");
            icons.add("flush_mount");
            icons.add("surface_mount");
            icons.add("pendant_mount");
            icons.add("cut_out");
            icons.add("mounting_depth");
            icons.add("paintable");
            icons.add("line_input");
            icons.add("failure_relay");
            icons.add("control_voltage_input");
            icons.add("taps");
            icons.add("8_ohm");
            icons.add("supervision_board");
        } else {
            icons.add("network");
            icons.add("network_70");
            icons.add("network_100");
            icons.add("taps");
            icons.add("8_ohm");
            icons.add("supervision_board");
            icons.add("flush_mount");
            icons.add("surface_mount");
            icons.add("pendant_mount");
            icons.add("cut_out");
            icons.add("mounting_depth");
            icons.add("paintable");
            icons.add("line_input");
            icons.add("failure_relay");
            icons.add("control_voltage_input");
        }
        return icons;
    }

    private void populateEnvironmentIcons(ArrayList<String> icons) {
        try {
            // Reads the raw JSON held by the environment object. populateHeader reads its en54_24
            // entry from the same object.
            JSONObject environment = loudspeaker.getEnvironment().jsonObject;
            if (environment == null) {
                return;
            }

            ArrayList<String> iconFilenames = new ArrayList<String>();
            ArrayList<String> iconTooltips = new ArrayList<String>();

            ImagesDataSource imagesDS = ((BoschLSPSelect) this.getApplication()).getImagesDataSource();
            LoudspeakerFilterIcons filterIcons = LoudspeakerFilterIcons.getInstance(context, imagesDS);
            filterIcons.getIconFilenamesAndTooltips(environment, icons, iconFilenames, iconTooltips);
            ArrayList<Bitmap> res = filterIcons.getIcons(iconFilenames);

            for (int i = 0; i < res.size(); i++) {
                ImageView iconView = environmentIconViews.get(i);
                String tooltip = iconTooltips.get(i);
                Bitmap bitmap = res.get(i);
                bitmaps.add(bitmap);
                setBitmapOnIconView(iconView, bitmap, getString(R.string.environment), tooltip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Ten fixed keys, all within the section's twelve slots.
     */
    private ArrayList<String> getEnvironmentIconKeys() {
        ArrayList<String> icons = new ArrayList<String>();
        icons.add("en54_24");
        icons.add("ip_rating");
        icons.add("ball_proof");
        icons.add("ik_rating");
        icons.add("esra");
        icons.add("salt_resistent");
        icons.add("wind_resistent");
        icons.add("swimming_pool");
        icons.add("uv_resistent");
        icons.add("explosion_proof");
        return icons;
    }

    /**
     * Unlike the other sections, the filenames and tooltips come straight from each accessory
     * entry rather than from a key list.
     */
    private void populateAccessoiriesIcons() {
        try {
            JSONArray accessoires = loudspeaker.getAccessoiries();
            if (accessoires == null) {
                return;
            }

            ArrayList<String> iconFilenames = new ArrayList<String>();
            ArrayList<String> iconTooltips = new ArrayList<String>();

            // Each entry must be an object with image, remark and tooltip strings. A missing field
            // throws JSONException, which abandons the whole section, so no accessory icon gets
            // set.
            for (int i = 0; i < accessoires.length(); i++) {

                JSONObject accessory = (JSONObject) accessoires.get(i);

                // The last four characters of the image name are assumed to be its extension. For
                // example, "clip.png" with remark "B" becomes "clipB.png".
                String iconFilename = accessory.getString("image");
                String remark = accessory.getString("remark");

                // a remark selects a variant of the icon: "<name><remark>.png"
                if (remark != null && remark.length() > 0) {
                    iconFilename = iconFilename.substring(0, iconFilename.length() - 4) + remark + ".png";
                }
                Log.i("icon", iconFilename);
                iconFilenames.add(iconFilename);

                String tooltip = accessory.getString("tooltip");
                // A tooltip that names an entry in TOOLTIP_MAP is replaced by that localised
                // string; any other value, including an empty one, is shown as stored.
                if (!TextUtils.isEmpty(tooltip) && Constants.TOOLTIP_MAP.get(tooltip) != null) {
                    iconTooltips.add(context.getString(Constants.TOOLTIP_MAP.get(tooltip)));
                } else {
                    iconTooltips.add(tooltip);
                }
            }

            ImagesDataSource imagesDS = ((BoschLSPSelect) this.getApplication()).getImagesDataSource();
            LoudspeakerFilterIcons filterIcons = LoudspeakerFilterIcons.getInstance(context, imagesDS);
            ArrayList<Bitmap> res = filterIcons.getIcons(iconFilenames);

            // Tooltip i is read in the loop because the tooltips were built in the same order as
            // the filenames.
            for (int i = 0; i < res.size(); i++) {
                ImageView iconView = accessoriesIconViews.get(i);
                Bitmap bitmap = res.get(i);
                bitmaps.add(bitmap);
                setBitmapOnIconView(iconView, bitmap, getString(R.string.accessories), iconTooltips.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Appends one block to content: a grey title bar over two horizontal rows of six icon buttons.
     * The twelve buttons go into iconsArray in order, so indices 0 to 5 are the top row and 6 to
     * 11 the bottom row.
     */
    private void createSection(String title, ArrayList<ImageButton> iconsArray) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Spacing is scaled from 2.5 times the display density. At density 2 that gives 5, so the
        // margins are 20 pixels vertical, 15 pixels horizontal, 10 pixels for the title indent and
        // 5 pixels between the rows.
        float density = metrics.density * 2.5f;
        int paddingTopBottom = (int) (4 * density);
        int paddingLeftRight = (int) (3 * density);
        int paddingLeft = (int) (2 * density);
        int paddingIconContainer = (int) (1 * density);

        LinearLayout v = new LinearLayout(context);
        v.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout header = new RelativeLayout(context);
        header.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        header.setBackgroundResource(R.drawable.section_header_lightgray);

        TextView headertitle = new TextView(context);
        headertitle.setText(title);
        headertitle.setTextSize(14);
        headertitle.setTextColor(Color.WHITE);
        headertitle.setTypeface(null, Typeface.BOLD);

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.leftMargin = paddingLeft;
        // A tenth of the vertical padding, so the title sits just below the top of the bar; at
        // density 2 this is 2 pixels.
        textLayoutParams.topMargin = paddingTopBottom / 10;
        headertitle.setLayoutParams(textLayoutParams);

        LinearLayout icons = new LinearLayout(context);
        icons.setOrientation(LinearLayout.VERTICAL);

        LinearLayout icons1 = new LinearLayout(context);
        LinearLayout.LayoutParams iconsContainerlp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconsContainerlp.setMargins(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingIconContainer);

        icons1.setLayoutParams(iconsContainerlp);
        icons1.setOrientation(LinearLayout.HORIZONTAL);
        // The bottom margin of this row and the top margin of the next are both the small
        // container padding, so the two rows sit close together.
        for (int i = 0; i < 6; i++) {
            createIconView(iconsArray, icons1);
        }

        LinearLayout icons2 = new LinearLayout(context);
        iconsContainerlp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconsContainerlp.setMargins(paddingLeftRight, paddingIconContainer, paddingLeftRight, paddingTopBottom);

        icons2.setLayoutParams(iconsContainerlp);
        icons2.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            createIconView(iconsArray, icons2);
        }

        icons.addView(icons1);
        icons.addView(icons2);

        header.addView(headertitle);

        v.addView(header);
        v.addView(icons);

        content.addView(v);
    }

    private void createIconView(ArrayList<ImageButton> iconsArray, LinearLayout iconLayout) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ImageButton image = getIconImage(metrics);
        iconLayout.addView((image));

        iconsArray.add(image);
    }

    /**
     * Builds one square placeholder button sized so that six fit across the full screen width. It
     * is used both for section slots and for the configuration row.
     */
    private ImageButton getIconImage(DisplayMetrics metrics) {
        int screenWidth = metrics.widthPixels;
        // Ten times the density gives the gap. For example, a 1080-pixel screen at density 3 gives
        // a 30-pixel gap split into 15 pixels on each side, and icons of (1080 - 30) / 6 - 30 =
        // 145 pixels.
        float density = metrics.density * 10;
        int padding = (int) (density);
        int paddingLeftRight = padding / 2;

        // six icons per row
        int imageSize = (screenWidth - padding) / 6 - padding;

        ImageButton image = new ImageButton(context);
        // With no background, only the image is drawn.
        image.setBackgroundDrawable(null);
        image.setImageResource(R.drawable.icon_placeholder);
        image.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
        lp.setMargins(paddingLeftRight, 0, paddingLeftRight, 0);
        image.setLayoutParams(lp);
        // FIT_XY stretches each icon to fill the whole square, whatever the bitmap's own
        // proportions.
        image.setScaleType(ImageView.ScaleType.FIT_XY);


        return image;
    }

    /**
     * Returns the speaker currently shown, which changes after each previous or next navigation.
     */
    public Loudspeaker getLoudspeaker() {
        return loudspeaker;
    }
}
